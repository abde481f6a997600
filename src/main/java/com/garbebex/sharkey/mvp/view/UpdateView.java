/*
 * Declares an app update screen. It shows the found update, download progress and result, install
 * readiness with the file to install, and check failures or a no-update notice.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;

import java.io.File;

public interface UpdateView
{
    void showUpdateInfo(AppUpDateInfo updateInfo);

    void showDownloadProgress(AppUpDateInfo updateInfo, int current);

    /**
     * Takes a version number and a path along with the update info, while showInstall takes a
     * File.
     */
    void showDownloadResult(AppUpDateInfo updateInfo, int version, String path);

    void showInstall(File file);

    void showInstallReady(AppUpDateInfo packageInfo);

    void showCheckFailed(int msgId);

    void showDownloading();

    void showCheckingDialog();

    void hideDialog();

    void showNoUpdateNeeded();
}
