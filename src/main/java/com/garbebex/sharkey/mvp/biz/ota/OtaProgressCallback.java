package com.garbebex.sharkey.mvp.biz.ota;

/**
 * Hears an OTA task: code 2 failed before the transfer, 3 progress, 4 failed during it, 5 done.
 */
public interface OtaProgressCallback {

    void onOtaStatus(int code, String msg, OtaTaskHost host);
}
