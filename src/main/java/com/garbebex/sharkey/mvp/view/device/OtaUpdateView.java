/*
 * Each outcome has its own call, so the presenter names a result instead of passing text; only
 * tips and update failures take a String.
 */
package com.garbebex.sharkey.mvp.view.device;


/**
 * The firmware update in progress and its outcome.
 */
public interface OtaUpdateView {

    void showTip(String s);

    void showTipRes(int resId);

    void returnToMain();

    void showProcessing();

    void showSuccess();

    void showDownloadFail();

    void showNoConnectDialog();

    void showBackDataFail();

    void showUpdateFail(String msg);

    void showRestartPrompt();

    void showRestartFail();

    void showRestartSuccess();

    void showOtaStatusFail();
}
