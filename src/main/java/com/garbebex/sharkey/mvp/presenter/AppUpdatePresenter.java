/*
 * Checks a server for a newer app version and drives the download and install steps through an
 * UpdateView. checkNewVersion shows a checking dialog, queries BankInfoQuery on the background
 * executor, builds an AppUpDateInfo from the reply and picks a screen by its status string. As an
 * UpdateListener registered with ApkInstaller, it receives download callbacks, stores the info
 * each one carries and forwards it to the view on the UI thread. downloadUpdate and installUpdate
 * both use the stored updateInfo, so a check or a callback must have set it first.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.net.server.ota.BankInfoQuery;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.mvp.biz.model.ApkInstaller;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.UpdateListener;
import com.garbebex.sharkey.mvp.view.UpdateView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APP升级
 */
public class AppUpdatePresenter extends BasePresenter implements UpdateListener {

    private static final Logger logger = LoggerFactory.getLogger(AppUpdatePresenter.class.getSimpleName());

    private UpdateView view;
    private AppUpDateInfo updateInfo;

    public AppUpdatePresenter(UpdateView view) {
        this.view = view;
    }

    /**
     * 检测新版本
     */
    @Override
    public void checkNewVersion() {

        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.showCheckingDialog();
            }
        });

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    String currVer = SharkeyApplication.getVersionName();
                    // The business code is fixed; the environment code is "01" unless AppContext
                    // reports a test environment, then "00".
                    String bussinessNo = "00";
                    String env = "01";

                    if (AppContext.isTestEnv()) {
                        env = "00";
                    }

                    ResultHolder.OtaCheckInfo checkInfo = BankInfoQuery.query(bussinessNo, currVer, env, "");
                    // The size text comes from a string resource formatted with the server's bin
                    // size.
                    String binSize = String.format(AppContext.getContext().getString(R.string.ota_update_update_bin_size),
                            checkInfo.getBinSize());

                    // Stored in the field so downloadUpdate, installUpdate and the posted Runnable
                    // all see the same info.
                    updateInfo = new AppUpDateInfo();
                    updateInfo.setCurrentVersion(currVer);
                    updateInfo.setLatestVersion(checkInfo.getLatestVersion());
                    updateInfo.setSizeText(binSize);
                    updateInfo.setDownloadUrl(checkInfo.getDownloadUrl());
                    updateInfo.setDescription(checkInfo.getDescription());
                    updateInfo.setStatus(checkInfo.getStatus());

                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the checking dialog; the failure path's showCheckFailed
                            // dismisses it itself.
                            view.hideDialog();

                            // "0"	需要升级
                            // “1”	不需要升级
                            // “2”	下载中

                            if (StringUtils.equals(updateInfo.getStatus(), "1")) {
                                // 不需要升级
                                view.showNoUpdateNeeded();
                            } else if (StringUtils.equals(updateInfo.getStatus(), "0")) {
                                // 需要升级
                                if (ApkInstaller.isDownloaded(updateInfo)) {
                                    // 需要安装
                                    view.showInstallReady(updateInfo);
                                } else {
                                    // 需要下载
                                    view.showUpdateInfo(updateInfo);
                                }
                            } else if (StringUtils.equals(updateInfo.getStatus(), "2")) {
                                // 下载中
                                view.showDownloading();

                                // Status "2" first shows the downloading state and then, as for
                                // "0", either the install-ready screen when ApkInstaller reports
                                // the update downloaded, or the update info.
                                if (ApkInstaller.isDownloaded(updateInfo)) {
                                    // 需要安装
                                    view.showInstallReady(updateInfo);
                                } else {
                                    // 需要下载
                                    view.showUpdateInfo(updateInfo);
                                }
                            } else {
                                // Any other status, null included since StringUtils.equals accepts
                                // null, is only logged; the dialog was already hidden, so no
                                // screen follows.
                                logger.error("unknow up status: {}", updateInfo.getStatus());
                            }
                        }
                    });

                } catch (Throwable ex) {
                    // Any Throwable from the query or from building the info ends with
                    // showCheckFailed posted to the UI thread.
                    logger.error("APP CHECK NEW VER EXP!", ex);
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showCheckFailed(R.string.app_update_check_fail);
                        }
                    });
                }
            }
        });

    }

    /**
     * Registers this presenter with ApkInstaller as the listener whose callbacks follow below.
     */
    public void registerListener() {
        ApkInstaller.register(this);
    }

    public void downloadUpdate() {
        ApkInstaller.download(updateInfo);
    }

    public void installUpdate() {
        view.showInstall(ApkInstaller.getApkFile(updateInfo));
    }

    @Override
    public void onNewVersion(final AppUpDateInfo appInfo) {
        // Each callback replaces updateInfo, so a later installUpdate uses the info it carried,
        // and posts its view update to the UI thread.
        this.updateInfo = appInfo;
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.showInstallReady(appInfo);
            }
        });
    }

    @Override
    public void onProgress(final AppUpDateInfo appInfo, final int progress) {
        this.updateInfo = appInfo;
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.showDownloadProgress(appInfo, progress);
            }
        });
    }

    @Override
    public void onStatusChanged(final AppUpDateInfo appInfo, final int status, final String extra) {
        this.updateInfo = appInfo;
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.showDownloadResult(appInfo, status, extra);
            }
        });
    }

}
