/*
 * Member entry whose avatar, user id and user name are fixed at construction. The chosen flag is
 * the only field with a setter, so selection can be toggled on the same object without rebuilding
 * it.
 */
package com.talraria.android.model;

public class EditTribeMember {

    private String avatar;
    private boolean isChoosed;
    private String userId;
    private String userName;

    public EditTribeMember(String avatar, boolean isChoosed, String userId, String userName) {
        this.avatar = avatar;
        this.isChoosed = isChoosed;
        this.userId = userId;
        this.userName = userName;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
