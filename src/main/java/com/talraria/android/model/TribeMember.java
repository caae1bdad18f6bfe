/*
 * Holds one group member entry. App key, avatar, user id and user name are fixed at construction,
 * and the chosen flag is the only field that can change, through setChoosed.
 */
package com.talraria.android.model;

public class TribeMember {
    private String appKey;
    private boolean isChoosed;
    private String avatar;
    private String userId;
    private String userName;

    /**
     * Argument order differs from field order: the flag comes third.
     */
    public TribeMember(String appKey, String avatar, boolean isChoosed, String userId, String userName) {
        this.appKey = appKey;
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

    public String getAppKey() {
        return appKey;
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
