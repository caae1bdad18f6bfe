// Stand-in for the Alibaba OpenIM SDK's YWConversation: one user's view of a chat with a peer or a tribe.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    private final String ownerId;
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;

    protected YWConversation(String ownerId, String conversationId, YWConversationType type, YWConversationBody body) {
        this.ownerId = ownerId;
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    /** The user who sees this conversation and sends through it. */
    public String getOwnerId() {
        return ownerId;
    }

    /** The peer's user id, or "tribe" followed by the tribe id. */
    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public YWMessageSender getMessageSender() {
        return new YWMessageSender(this);
    }
}
