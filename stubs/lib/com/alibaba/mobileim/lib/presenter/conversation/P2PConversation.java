// Stand-in for the Alibaba OpenIM SDK's P2PConversation: a one-to-one conversation.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

public class P2PConversation extends YWConversation {
    public P2PConversation(String ownerId, IYWContact peer) {
        super(ownerId, peer.getUserId(), YWConversationType.P2P, new YWP2PConversationBody(peer));
    }
}
