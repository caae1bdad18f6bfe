// Stand-in for the Alibaba OpenIM SDK's tribe conversation: a group chat.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class TribeConversation extends YWConversation {
    private final long tribeId;

    public TribeConversation(String ownerId, YWTribe tribe) {
        super(ownerId, "tribe" + tribe.getTribeId(), YWConversationType.Tribe, new YWTribeConversationBody(tribe));
        this.tribeId = tribe.getTribeId();
    }

    public long getTribeId() {
        return tribeId;
    }
}
