// Stand-in for the Alibaba OpenIM SDK's IMChattingPageUI: chat screen look; defaults keep the SDK's own.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI {
    public IMChattingPageUI(Pointcut pointcut) {
    }

    /** A title view replacing the SDK's, or null for the SDK's own. */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public void onResume(Fragment fragment, YWConversation conversation) {
    }

    /** True when the back press was handled and the chat screen must stay. */
    public boolean onBackPressed(Fragment fragment) {
        return false;
    }

    public void onActivityResult(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data) {
    }
}
