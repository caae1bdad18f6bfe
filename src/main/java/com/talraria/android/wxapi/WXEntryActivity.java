/*
 * Empty subclass of Umeng's WXCallbackActivity; all behaviour is inherited.
 */
package com.talraria.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
