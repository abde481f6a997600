package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkeyII.R;

public class WebViewShareActivity extends BaseActivity {

    /**
     * Request code that openImagePicker passes to startActivityForResult and that onActivityResult
     * matches.
     */
    int fileChooserRequestCode = 0;

    private BridgeWebView webView;

    private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmanager);
		final Intent intent = getIntent();
		String titleName =  intent.getStringExtra("titleName");
		String jumpAddress = intent.getStringExtra("jumpAddress");
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// The title is passed through StringUtils2.truncate with a limit of 8 before display.
		tv_title_name.setText(StringUtils2.truncate(titleName, 8));
		((LinearLayout) findViewById(R.id.ll_title_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Built in code and added as a child of the WebView, full width and 10 pixels tall, so it
        // sits on top of the page.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal); // 设置进度条
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
		Drawable drawable=getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);//更改ProgressBar样式（type=Horizontal）

        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.addView(progressBar);//添加进度条
        // Handles messages the page sends over the bridge without naming a registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge and the page's scripts to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//打开h5的window.open()
        // Wide viewport plus overview mode lay the page out at its own viewport width and zoom out
        // to fit; text zoom 100 keeps the system font scale from resizing page text.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true); // 支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient(){
            // 拨号链接和微信支付链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
            {
                // Any URL beginning with "tel" opens the dialer with that URI; returning true
                // stops the WebView from navigating there.
                if (paramAnonymousString.startsWith("tel"))
                {
                    Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse(paramAnonymousString));
                    WebViewShareActivity.this.webView.getContext().startActivity(localIntent);
                    return true;
                }
                else if (paramAnonymousString.startsWith("weixin://wap/pay?"))
                {
                    // Pay links go to whichever app handles a VIEW intent for that scheme, and the
                    // WebView does not load them.
                    Intent localIntent2 = new Intent();
                    localIntent2.setAction("android.intent.action.VIEW");
                    Uri localUri = Uri.parse(paramAnonymousString);
                    localIntent2.setData(localUri);
                    WebViewShareActivity.this.startActivity(localIntent2);
                    return true;
                }
                return super.shouldOverrideUrlLoading(paramAnonymousWebView, paramAnonymousString);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with the error page bundled in assets.
                view.loadUrl("file:///android_asset/error.html");//网页加载失败时加载本地
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView paramAnonymousWebView, int progress) {
                // Hides the bar at 100 and shows it again once a later load reports less, so each
                // navigation gets its own bar.
                if(progress==100)
                    progressBar.setVisibility(View.GONE);//加载完隐藏进度条
                else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);}
                super.onProgressChanged(paramAnonymousWebView, progress);
            }

            // These unannotated overloads are found by name by older WebView versions; all three
            // funnel into the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> paramAnonymousValueCallback, String paramAnonymousString)
            {
                openFileChooser(paramAnonymousValueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> paramAnonymousValueCallback)
            {
                // Kept for onActivityResult, which answers it once, with null on cancel, so the
                // page can open the chooser again.
                filePathCallback = paramAnonymousValueCallback;
                openImagePicker();
            }

            @Override
            public boolean onShowFileChooser(WebView paramAnonymousWebView, ValueCallback<Uri[]> paramAnonymousValueCallback, FileChooserParams paramAnonymousParams)
            {
                // Newer WebViews call this with an array callback; returning true tells the
                // WebView the chooser request is being handled here.
                filePathCallbacks = paramAnonymousValueCallback;
                openImagePicker();
                return true;
            }

        });
            // Loading starts only after both clients are set, so progress and errors from the
            // first load reach them.
            webView.loadUrl(jumpAddress);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Back walks the page history first; only when there is none does the default key handling
		// run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
		{
			this.webView.goBack();
			bool = true;
		}
		else
		{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

    /**
     * Holds the single-Uri callback from the openFileChooser path; filePathCallbacks below holds
     * the array callback from onShowFileChooser.
     */
    ValueCallback<Uri> filePathCallback;

    private ValueCallback<Uri[]> filePathCallbacks;

    public void openImagePicker()
    {
        // Picks from the internal images collection, limited to image MIME types.
        Intent localIntent = new Intent("android.intent.action.PICK");
        localIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(localIntent, fileChooserRequestCode);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        // Runs only for the chooser request, and only while at least one callback is waiting.
        if ((paramInt1 == fileChooserRequestCode) && (this.filePathCallback != null || this.filePathCallbacks != null))
        {
            Uri localUri;
            // A cancelled pick or a missing result gives null, which still answers the callbacks.
            if ((paramIntent != null) && (paramInt2 == RESULT_OK)) {
                localUri = paramIntent.getData();
            } else {
                localUri = null;
            }
            System.out.println("Result = " + localUri);
            if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(localUri);
                this.filePathCallback = null;
            }
            if (this.filePathCallbacks != null) {
                // The array callback gets null rather than an empty array when nothing was picked;
                // each callback is cleared after its answer so a later result cannot reach it
                // twice.
                this.filePathCallbacks.onReceiveValue(localUri == null ? null : new Uri[]{localUri});
                this.filePathCallbacks = null;
            }
        }
    }

}
