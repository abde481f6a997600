package com.garbebex.sharkey.mvp.biz.model;

/**
 * Told by the service's app download: idle (check again), progress, the downloaded version, or a
 * failure with its status and message.
 */
public interface UpdateListener {

    void checkNewVersion();

    void onNewVersion(AppUpDateInfo appInfo);

    void onProgress(AppUpDateInfo appInfo, int progress);

    void onStatusChanged(AppUpDateInfo appInfo, int status, String extra);
}
