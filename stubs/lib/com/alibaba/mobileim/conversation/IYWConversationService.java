// Stand-in for the Alibaba OpenIM SDK's IYWConversationService: the logged-in account's unread message count.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    /** Unread messages over all conversations of the logged-in account; 0 when nobody is logged in. */
    int getAllUnreadCount();
}
