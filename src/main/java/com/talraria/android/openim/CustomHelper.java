/*
 * Binds the app's customisation classes to the IM SDK pointcuts for the conversation list UI and
 * operations, the chatting page UI and operations, and notifications. AliHelper.initYWSDK calls it
 * right after SDK init, so the bindings are in place before initDataBeforeLogin runs.
 */
package com.talraria.android.openim;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * Desc : 云旺sdk定制化修改的入口
 */
public class CustomHelper {

    private static String TAG = "CustomHelper";

    /**
     * 初始化Custom相关功能代码
     */
    public static void initCustom() {
        //UI定制
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT, IMConversationListUICustom.class);
        //行为定制
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperationCustom.class);

        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUICustom.class);

        //通知栏定制
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotificationUICustom.class);


        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperationCustom.class);

    }
}
