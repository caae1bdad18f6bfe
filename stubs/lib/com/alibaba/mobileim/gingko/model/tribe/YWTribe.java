// Stand-in for the Alibaba OpenIM SDK's YWTribe: a tribe's name, notice and size.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;
    private final String tribeName;
    private final String tribeNotice;
    private final int memberCount;

    public YWTribe(long tribeId, String tribeName, String tribeNotice, int memberCount) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeNotice = tribeNotice;
        this.memberCount = memberCount;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getTribeNotice() {
        return tribeNotice;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
