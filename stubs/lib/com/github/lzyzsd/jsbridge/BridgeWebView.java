// Stand-in for JsBridge's BridgeWebView: pages call window.WebViewJavascriptBridge.callHandler(name, data, callback).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * After each page load a small script defines window.WebViewJavascriptBridge (callHandler, init)
 * and fires the document event "WebViewJavascriptBridgeReady". A call reaches the registered
 * BridgeHandler on the main thread; its answer goes to the page's callback.
 */
public class BridgeWebView extends WebView {
    private static final String JS_NAME = "AndroidJsBridge";
    /**
     * The page-side init does nothing here and the page gets no registerHandler, since nothing in
     * this stub calls into the page from Java; in the library, init stores the page's default
     * handler for such calls.
     */
    private static final String SHIM = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},seq=0;window.WebViewJavascriptBridge={"
            + "init:function(){},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb'+(++seq);cbs[id]=cb;}"
            + JS_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_onResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Receiver(), JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(SHIM, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    private class Receiver {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A name with no registered handler is dropped here and the page's callback
                    // never fires; the library hands such a call to its default handler instead.
                    BridgeHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                respond(callbackId, answer);
                            }
                        });
                    }
                }
            });
        }
    }

    private void respond(final String callbackId, final String answer) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("WebViewJavascriptBridge._onResponse(" + JSONObject.quote(callbackId)
                        + "," + JSONObject.quote(answer == null ? "" : answer) + ");", null);
            }
        });
    }
}
