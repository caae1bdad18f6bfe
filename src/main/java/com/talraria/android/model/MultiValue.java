/*
 * Plain holder for two parallel groups of values, each an int id, a tag, a memo and a value
 * string, exposed through getters and setters with no checks or links between the fields.
 */
package com.talraria.android.model;

public class MultiValue {

    /**
     * Int fields start at 0 and string fields at null until set.
     */
    private int id1;
    private String tag1;
    /**
     * Memo of the first group; its partner in the second group is memo2, and no memo1 field
     * exists.
     */
    private String memo;
    private int id2;
    private String tag2;
    private String memo2;
    private String value1;
    private String value2;

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getMemo2() {
        return memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
