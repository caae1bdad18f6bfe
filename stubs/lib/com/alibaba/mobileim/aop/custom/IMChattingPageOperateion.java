// Stand-in for the Alibaba OpenIM SDK's IMChattingPageOperateion: chat screen behaviour; defaults keep the SDK's own.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageOperateion {
    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    /** True when the app handled the click; the SDK itself does nothing more with a click. */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /** The reply bar's extra items; the SDK adds none. */
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> replyBarItemList) {
        return replyBarItemList;
    }
}
