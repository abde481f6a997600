/*
 * Loads a Bitmap from a string and fetches an OtaCheckInfo; only the fetch declares Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.net.bean.ota.ResultHolder;

public interface ImageLoader {
    Bitmap loadImage(String getHead);
    ResultHolder.OtaCheckInfo fetchResult(String accountId, String path, String nonces) throws Throwable;
}
