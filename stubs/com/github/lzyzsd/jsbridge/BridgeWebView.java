// Stand-in for the jsbridge library (com.github.lzyzsd), which no registry serves: a WebView whose
// page can call window.WebViewJavascriptBridge.send(data, callbackName); the message goes to the
// default handler, and its answer is passed to the page's function callbackName.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Unlike the library, which injects its own script and passes messages through URL loads
        // with named handlers, this stub exposes a Java object to the page and sends every message
        // to the default handler, on the WebView's JavaScript thread rather than the main thread.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String data, final String callbackName) {
                defaultHandler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(final String answer) {
                        if (callbackName == null || callbackName.isEmpty()) {
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(answer) + ")");
                            }
                        });
                    }
                });
            }
        }, "WebViewJavascriptBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }
}
