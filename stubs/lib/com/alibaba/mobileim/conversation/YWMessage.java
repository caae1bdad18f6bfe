// Stand-in for the Alibaba OpenIM SDK's YWMessage: a message, its author and body.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final YWMessageBody body;
    private final boolean tribeMessage;
    private String authorUserId;

    YWMessage(YWMessageBody body, boolean tribeMessage) {
        this.body = body;
        this.tribeMessage = tribeMessage;
    }

    public String getContent() {
        return body.getContent();
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    /** True for messages made for a tribe conversation. */
    public boolean isTribeMessage() {
        return tribeMessage;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    /** Set by the IM service when the message is sent. */
    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }
}
