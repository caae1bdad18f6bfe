/*
 * Checks that WebViewActivity loads the given URL under the given title and that calls from the
 * page's script bridge reach the app: the login cookie request, share, the verification routes and
 * the invite sheet. pageCalls acts as the page script does, invoking send on the object registered
 * as AndroidJsBridge with the callback id cb1 every time. Replies are read from the last
 * JavaScript evaluated in the web view.
 */
package com.talraria.android.web;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.WebViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A campaign page in WebViewActivity; its bridge calls reach the app's handlers. */
public class WebViewTest extends AppTest {

    /** What the page's script does: window.WebViewJavascriptBridge.callHandler(name, data, callback). */
    static void pageCalls(WebView web, String handler, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
        // send is looked up by its three String parameters, and setAccessible lets it be invoked
        // even if the bridge class is not public.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "cb1");
    }

    @Test
    public void pageBridgeCallsReachTheApp() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_.class)
                .putExtra(WebViewActivity_.URL, backend.getBaseUrl() + "/campaign").putExtra(WebViewActivity_.TITLE, "理财节活动"));
        assertTrue(screen(page).contains("理财节活动"));
        WebView web = view(page, R.id.wvBannerContent);
        assertEquals(backend.getBaseUrl() + "/campaign", shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "getLoginCookie", "");
        // The reply is passed back to the bridge's response function with the same callback id,
        // and a length over 40 characters shows that data follows the id.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("WebViewJavascriptBridge._onResponse(\"cb1\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().length() > 40);

        pageCalls(web, "share", "{\"title\":\"理财节\"}");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("理财节"));

        pageCalls(web, "verifySales", "{\"type\":\"bizcard\"}");
        // Each verification type opens a different screen: bizcard opens an activity, idcard and
        // article open fragments named in the extra, and bankcard opens a screen for binding a
        // bank card.
        assertEquals("com.talraria.android.activity.sales.account.MyCardActivity_", nextIntent().getComponent().getClassName());
        pageCalls(web, "verifySales", "{\"type\":\"idcard\"}");
        assertTrue(nextIntent().getStringExtra("FragmentActivity.FRAGMENT_NAME").endsWith("SalesCertificationFragment_"));
        pageCalls(web, "verifySales", "{\"type\":\"bankcard\"}");
        assertTrue(screen(next()).contains("绑定银行卡"));
        pageCalls(web, "verifySales", "{\"type\":\"article\"}");
        assertTrue(nextIntent().getStringExtra("FragmentActivity.FRAGMENT_NAME").endsWith("ArticleEditFragment_"));

        pageCalls(web, "inviteSales", "");
        // The invite sheet is waited for until the latest dialog is a BottomSheetDialog that is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvShareInfo);
        assertEquals("邀请理财师", title.getText().toString());
    }
}
