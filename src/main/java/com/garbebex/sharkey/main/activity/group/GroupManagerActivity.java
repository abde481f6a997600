/*
 * Shows a web page in a JavaScript-bridge WebView under a title bar whose back button closes the
 * screen. The page address and the group id come from the starting intent, and the id is appended
 * as a query parameter. Nothing loads when "jumpAddress" is absent.
 */
package com.garbebex.sharkey.main.activity.group;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkeyII.R;

/**
 * The group's management page, which the server serves at the group's manage URL; the group it
 * acts on goes with it as the "groupId" parameter.
 */
public class GroupManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmanager);
        ((TextView) findViewById(R.id.tv_title_name)).setText(
                StringUtils2.truncate(getIntent().getStringExtra("titleName"), 8));
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BridgeWebView webView = (BridgeWebView) findViewById(R.id.webView);
        // DefaultHandler receives bridge messages the page sends without a handler name.
        // JavaScript must be enabled for the page's bridge script to run at all.
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this view.
        webView.setWebViewClient(new WebViewClient());
        String address = getIntent().getStringExtra("jumpAddress");
        String groupId = getIntent().getStringExtra("groupId");
        if (address != null) {
            Uri uri = Uri.parse(address);
            if (groupId != null) {
                // appendQueryParameter encodes the id and keeps any query already in the address.
                // For example, "…/manage?x=1" with id 42 becomes "…/manage?x=1&groupId=42".
                uri = uri.buildUpon().appendQueryParameter("groupId", groupId).build();
            }
            webView.loadUrl(uri.toString());
        }
    }
}
