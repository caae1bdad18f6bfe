// Stand-in for the Alibaba OpenIM SDK's IMConversationListOperation: conversation list behaviour (the app never opens that list).
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {
    public IMConversationListOperation(Pointcut pointcut) {
    }

    /** The default avatar resource of a conversation, 0 for the SDK's own. */
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }
}
