/*
 * showNewVersion and showVersionInfo take the same five strings: a version and its description,
 * the same pair in a Bt variant, and the binary size. Asking for confirmation and starting the
 * update are separate calls.
 */
package com.garbebex.sharkey.mvp.view.device;


/**
 * The firmware versions of the band and of the update offered.
 */
public interface OtaUpdateView2 {

    void showNewVersion(String newVersion, String newVersionDesc, String newVersionBt, String newVersionDescBt, String binSize);

    void showNoUpdate();

    void showVersionInfo(String newVersion, String newVersionDesc, String newVersionBt, String newVersionDescBt, String binSize);

    void showLoadingDialog(int strId);

    void showInfoDialog(int strId);

    void showErrorDialog(int strId);

    void dismissLoadingDialog();

    void startUpdateProcess();

    void showUpdateConfirm();
}
