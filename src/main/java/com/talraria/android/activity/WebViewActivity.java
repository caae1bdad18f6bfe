/*
 * Hosts a bridge-enabled WebView that loads a URL taken from the launching intent and lets the
 * page call native code through named handlers. initViews fills in the toolbar from the TITLE
 * extra once views are injected. onResume turns on storage and cache settings, registers the
 * "share", "inviteSales", "getLoginCookie" and "verifySales" handlers, and loads the URL last so
 * the handlers exist before page scripts can call them. The "verifySales" handler opens native
 * screens for card, identity, bank and article steps, reading state from UserManager.
 */
package com.talraria.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.client.PersistentCookieStore;
import com.talraria.android.fragment.sales.account.SalesCertificationFragment_;
import com.talraria.android.fragment.sales.article.ArticleEditFragment_;
import com.talraria.android.fragment.sales.commission.AddBankCardFragment_;
import com.talraria.android.fragment.sales.commission.AuthenticateRealNameFragment_;
import com.talraria.android.fragment.sales.commission.WithdrawPasswordSettingFragment_;
import com.talraria.android.helper.ShareHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.SalesPerformance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";
    /**
     * Intent extra keys: callers put the page address under URL and the toolbar text under TITLE.
     */
    public static final String URL = "WebViewActivity.URL";
    public static final String TITLE = "WebViewActivity.TITLE";

    @ViewById Toolbar toolbar;
    @ViewById BridgeWebView wvBannerContent;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @AfterViews void initViews(){
        toolbar.initDefaultLeft(this);
        toolbar.initCenterTitle(getIntent().getStringExtra(TITLE));
    }


    @Override
    protected void onResume() {
        // This runs on every resume, so settings are reapplied, handlers re-registered and the
        // page reloaded each time the activity returns to the foreground.
        super.onResume();

        String url = getIntent().getStringExtra(URL);
        WebSettings ws = wvBannerContent.getSettings();

        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Each setting is looked up by name and invoked reflectively; they share one try
            // block, so the first failure is logged and skips every setting after it.
            try {
                Log.d(TAG, "Enabling HTML5-Features");
                Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                m1.invoke(ws, Boolean.valueOf(true));

                Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
                m2.invoke(ws, Boolean.valueOf(true));

                Method m3 = WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class});
                // The database and cache paths are built from the package name under the app's own
                // data directory.
                m3.invoke(ws, new Object[]{"/data/data/" + getPackageName() + "/databases/"});

                Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE});
                // 1048576*8 is 8,388,608 bytes (8 MiB); Method.invoke unwraps the Integer and
                // widens it to the long parameter.
                m4.invoke(ws, new Object[]{Integer.valueOf(1048576*8)});

                Method m5 = WebSettings.class.getMethod("setAppCachePath", new Class[]{String.class});
                m5.invoke(ws, new Object[]{"/data/data/" + getPackageName() + "/cache/"});

                Method m6 = WebSettings.class.getMethod("setAppCacheEnabled", new Class[]{Boolean.TYPE});
                m6.invoke(ws, new Object[]{Boolean.valueOf(true)});

                Log.d(TAG, "Enabled HTML5-Features");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "Reflection fail", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Reflection fail", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Reflection fail", e);
            }
        }

        // Parses the page's data as JSON and echoes it back; if parsing fails, jsonObject stays
        // null and a fixed text reply is sent instead. Example: data {"a":1} is answered with
        // {"a":1}.
        wvBannerContent.registerHandler("share", new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                function.onCallBack(jsonObject==null?"submitFromWeb exe, response data from Java":jsonObject.toString());
            }

        });

        // Ignores the page's data and never calls function, so the page gets no reply.
        wvBannerContent.registerHandler("inviteSales",new BridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                ShareHelper.inviteSales(WebViewActivity.this);
            }
        });

        // Reads the persistent cookie store and replies with the value of the first cookie named
        // laravel_session; if there is no such cookie, no callback is made.
        wvBannerContent.registerHandler("getLoginCookie", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CookieManager cookieManager = new CookieManager(
                        new PersistentCookieStore(getApplicationContext()),
                        CookiePolicy.ACCEPT_ALL);
                if (cookieManager != null) {
                    CookieStore cs = cookieManager.getCookieStore();
                    if (cs != null) {
                        List<HttpCookie> cookies = cs.getCookies();
                        if (cookies != null && cookies.size() >= 1) {
                            for (int i = 0; i < cookies.size(); i++) {
                                String name = cookies.get(i).getName();
                                if (name.equals("laravel_session")) {
                                    String cookie = cookies.get(i).getValue();
                                    function.onCallBack(cookie);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        wvBannerContent.registerHandler("verifySales", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // status starts empty, so bad JSON or a missing "type" key (get throws
                // JSONException) leaves it "" and the switch falls to default, opening nothing.
                String status = "";

                try{
                    JSONObject jsonObj = new JSONObject(data);
                    status = jsonObj.get("type").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = null;

                // Each known type opens one screen; FragmentActivity chooses the fragment to show
                // from the class name in the FRAGMENT_NAME extra.
                switch(status){
                    case "bizcard":
                        intent = new Intent(WebViewActivity.this, MyCardActivity_.class);
                        startActivity(intent);
                        break;
                    case "idcard":
                        intent = new Intent(WebViewActivity.this,FragmentActivity.class);

                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SalesCertificationFragment_.class.getName());
                        intent.putExtra("SalesCertificationFragment.IS_EDIT", true);
                        // The certification screen opens in edit mode with the current
                        // authentication status from the cached sales performance.
                        intent.putExtra("SalesCertificationFragment.STATUS", UserManager.getInstance().getSalesPerformance().getAuthenticateStatus());

                        startActivity(intent);
                        break;
                    case "bankcard":
                        intent = new Intent(WebViewActivity.this,FragmentActivity.class);
                        // Opens the first unmet step in order: real-name identity, then bank card,
                        // then withdrawal password; when all are met it opens the add-bank-card
                        // screen. Example: hasIdentity true, hasCard false gives
                        // AddBankCardFragment_.
                        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
                        if (!salesPerformance.getHasIdentity()) {
                            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AuthenticateRealNameFragment_.class.getName());
                        } else if (!salesPerformance.getHasCard()) {
                            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
                        } else if (!salesPerformance.getHasWithdrawPassword()) {
                            intent.putExtra("FragmentActivity.FRAGMENT_NAME", WithdrawPasswordSettingFragment_.class.getName());
                        } else {
                            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
                        }
                        startActivity(intent);
                        break;
                    case "article":
                        intent = new Intent(WebViewActivity.this,FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME",ArticleEditFragment_.class.getName());
                        // The article editor opens with both its publish and updated flags set to
                        // false.
                        intent.putExtra("ArticleEditFragment.is_publish_article",false);
                        intent.putExtra("ArticleEditFragment.is_updated",false);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });

        // Loaded only after every handler is registered, so calls the page makes at load time find
        // their handler.
        wvBannerContent.loadUrl(url);
    }


}
