// Stand-in for the Alibaba OpenIM SDK's message sender of a conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {
    private final YWConversation conversation;

    YWMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    /** Delivers the message; the callback (may be null) gets the outcome. No timeout applies in memory. */
    public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
        IMServer.send(conversation, message, callback);
    }
}
