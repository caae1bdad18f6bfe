// Stand-in for the Alibaba OpenIM SDK's YWMessageChannel: makes messages for one-to-one or tribe conversations.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(body, false);
    }

    public static YWMessage createTribeCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(body, true);
    }

    /** A plain text message, as typed in the chat screen. */
    public static YWMessage createTextMessage(String text, boolean tribe) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        return new YWMessage(body, tribe);
    }
}
