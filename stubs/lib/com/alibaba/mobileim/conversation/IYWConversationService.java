// Stand-in for the Alibaba OpenIM SDK's IYWConversationService: the app only holds a reference to it.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
}
