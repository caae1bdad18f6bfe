// Stand-in for the Alibaba OpenIM SDK's app contact: an IM user with an optional name and avatar.
package com.alibaba.mobileim.contact;

public class YWAppContact implements IYWContact {
    private final String userId;
    private final String appKey;
    private final String showName;
    private final String avatarPath;

    public YWAppContact(String userId, String appKey, String showName, String avatarPath) {
        this.userId = userId;
        this.appKey = appKey;
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }
}
