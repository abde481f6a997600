/*
 * Displays a help page inside a WebView. onCreate binds the back control, the WebView and the
 * progress bar, and then loads the address passed in the launching intent under HELP_URL_KEY.
 * loadHelpPage installs a client that keeps link navigation inside the WebView and passes
 * certificate errors to WebViewSSLHandle. It also installs a chrome client that drives the
 * progress bar and turns on JavaScript and zoom before the load starts. HELP_URLS is a static
 * table from four-character codes to help addresses, filled once when the class loads.
 */
package com.garbebex.sharkey.main.activity.card;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.WebViewSSLHandle;
import com.garbebex.sharkeyII.R;

import java.util.HashMap;
import java.util.Map;

public class RechargeHelpActivity extends BaseActivity {

    private WebView webView;
    /**
     * Several codes map to the same page. This class never reads the table itself; the page it
     * loads always comes from the intent extra.
     */
    public static final Map<String, String> HELP_URLS = new HashMap<String, String>();

    static {
        HELP_URLS.put("0000", "https://help.example:28443/help_Beijing");
        HELP_URLS.put("0007", "https://help.example:28443/help_Yangchengtong");
        HELP_URLS.put("0019", "https://help.example:28443/help_Yangchengtong");
        HELP_URLS.put("0001", "http://e.eqxiu.com/s/RrnY8KOA");
        HELP_URLS.put("0010", "https://help.example:28443/help_Beijing");
        HELP_URLS.put("0003", "https://help.example:28443/help_Shanghai/index.html");
        HELP_URLS.put("0011", "https://help.example:28443/help_Beijing");
        HELP_URLS.put("001F", "https://help.example:28443/help_Beijing");
    }

    /**
     * key of help url
     */
    public static final String HELP_URL_KEY = "help_url";
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficcard_recharge_help);
        // initViews must run before loadHelpPage, which uses the webView and progressBar fields
        // that initViews assigns.
        initViews();
        Intent intent = getIntent();
        String url = intent.getStringExtra(HELP_URL_KEY);
        loadHelpPage(url);
    }


    public void initViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view_help);
        progressBar = (ProgressBar) findViewById(R.id.help_webview_progress);
    }

    /**
     * webView 加载地址
     *
     * @param url
     */
    private void loadHelpPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //webview加载返回的url链接 不跳入浏览器
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A new handler bound to this activity is created for each certificate error, and
                // the decision to proceed or cancel is left to it.
                WebViewSSLHandle sslHandle = new WebViewSSLHandle(RechargeHelpActivity.this);
                sslHandle.handleSslError(view, handler, error);
            }
        });

        // 设置webView 进度条显示
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again if it was
                // hidden: a link opened after a finished page reports, say, 10, so the bar
                // reappears at 10 and hides again once that page reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The wide viewport together with zoom support lets pages laid out for wider screens be
        // pinched to fit.
        settings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }
}
