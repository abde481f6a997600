/*
 * Input of CardService.downloadApp: mPanId names the card whose application is downloaded.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class AppDownloadParams {
    public String mPanId;
}
