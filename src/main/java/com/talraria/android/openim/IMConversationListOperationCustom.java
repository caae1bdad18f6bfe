/*
 * Gives tribe conversations in the conversation list a group icon as their default head. Every
 * other conversation type gets 0.
 */
package com.talraria.android.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.talraria.android.R;

public class IMConversationListOperationCustom extends IMConversationListOperation {
    public IMConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getConversationDefaultHead(android.support.v4.app.Fragment aliFragment, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return R.mipmap.im_group;
        }
        return 0;
    }
}
