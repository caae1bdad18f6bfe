// Stand-in for the Alibaba OpenIM SDK's YWTribeMember: a member's ids and role (1 is the owner).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
    private final String userId;
    private final String appKey;
    private final int tribeRole;

    public YWTribeMember(String userId, String appKey, int tribeRole) {
        this.userId = userId;
        this.appKey = appKey;
        this.tribeRole = tribeRole;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getTribeRole() {
        return tribeRole;
    }
}
