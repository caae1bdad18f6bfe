// Stand-in for the Alibaba OpenIM SDK's IYWConversationUnreadChangeListener: the app only declares a field of this type.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
}
