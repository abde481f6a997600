/*
 * Shows the store page in an embedded WebView with JavaScript and zoom turned on, and keeps every
 * followed link inside that WebView. A progress bar tracks loading: it is hidden when progress
 * reaches 100 and shown again when a later load starts. initViews must run before initWebView,
 * which uses the WebView and bar that initViews finds.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

/**
 * 商城界面
 */

public class StoreActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Loaded once, at the end of initWebView.
     */
    private String storeUrl = "http://store.example/v2/showcase/feature?alias=shop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        initViews();
        initWebView();
    }

    private void initViews() {
        TextView textview = (TextView) findViewById(R.id.tv_title_name);
        textview.setText(R.string.main_shop_title);
        ((LinearLayout) findViewById(R.id.ll_title_back)).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view_store);
        progressBar = (ProgressBar) findViewById(R.id.progress_store);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The bar was hidden when the previous load finished, so a new load makes it
                    // visible again before updating its value.
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // Runs last, after both clients and the settings are in place, so the first page already
        // uses them.
        webView.loadUrl(storeUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        default:
            break;
        }
    }
}
