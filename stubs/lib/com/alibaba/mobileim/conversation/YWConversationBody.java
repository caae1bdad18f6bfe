// Stand-in for the Alibaba OpenIM SDK's conversation body: the peer or tribe a conversation is with.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
