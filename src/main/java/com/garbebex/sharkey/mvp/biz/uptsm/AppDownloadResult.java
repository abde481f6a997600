/*
 * Result of CardService.downloadApp, with no data: the empty constructor marks success, and the
 * other carries a code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class AppDownloadResult extends BaseResult<Void> {

    public AppDownloadResult() {
    }

    public AppDownloadResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
