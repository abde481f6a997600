package com.garbebex.sharkey.mvp.view;

/**
 * finish shares its signature with Activity's own method, so an Activity meets it without extra
 * code.
 */
public interface FinishableView
{
    void setTargetSteps(String steps);

    void showLoadingDialog(int msgId);

    void showNetworkError();

    void showSaveFailed();

    boolean isFromUserInfo();

    void showBluetoothOffDialog();

    void openSelectDevice();

    void showProgress();

    void finish();
}
