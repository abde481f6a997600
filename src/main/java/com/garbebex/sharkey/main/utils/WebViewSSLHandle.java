package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * <url应用层实现证书验证>
 * 
 */
public final class WebViewSSLHandle {
	private Context context = null;

	public WebViewSSLHandle(Context context) {
		this.context = context;
	}

	/**
	 * 处理方法
	 * 
	 * @param view
	 *            the WebView that should handle the error.
	 * @param handler
	 *            an SslErrorHandler object that will handle the user's
	 *            response.
	 * @param error
	 *            the SSL error object.
	 */
	public void handleSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Whatever the primary error is, this method always ends in handler.cancel(). The page
		// with the bad certificate is never loaded, and proceed() is never called. Keep that rule
		// when changing the type checks below.
		if (error.getPrimaryError() == SslError.SSL_EXPIRED
				|| error.getPrimaryError() == SslError.SSL_IDMISMATCH
				|| error.getPrimaryError() == SslError.SSL_NOTYETVALID
				|| error.getPrimaryError() == SslError.SSL_UNTRUSTED
				|| error.getPrimaryError() == SslError.SSL_DATE_INVALID
				|| error.getPrimaryError() == SslError.SSL_INVALID) {
			if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
			} else if (error.getPrimaryError() == SslError.SSL_EXPIRED) {
			} else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) {
			} else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {
			} else if (error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
			} else if (error.getPrimaryError() == SslError.SSL_INVALID) {
			}
		}
		// 证书有误时不继续加载
		handler.cancel();
	}
}
