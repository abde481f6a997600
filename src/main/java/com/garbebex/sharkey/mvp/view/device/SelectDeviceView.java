/*
 * The scan-and-pair screen: titles and messages set by resource id or as text, the pair image as a
 * bitmap or a drawable resource, rescan and scanning states, a switch among the list, device-info
 * and code-pair fragments, and the pair result.
 */
package com.garbebex.sharkey.mvp.view.device;

import android.graphics.Bitmap;

/**
 * The screen that scans for bands and pairs the chosen one.
 */
public interface SelectDeviceView {

    void showDeviceListFrag();

    void setHeadTitle(int resid);

    void setScanTitle(int resid);

    void setScanMsg(int resid);

    void setScanTitleText(String t);

    void setScanMsgText(String e);

    void showPairImage(Bitmap bt);

    void showPairImageRes(int drawable);

    void showRescanView();

    void showScanningView();

    void hideRescanAndScanning();

    void goBack();

    void changeSelectDevInfoFrag();

    void showCodePairFrag();

    void onPairOk();

    void showProgressDialog();

    void showAlertDialog(int strResId);

    boolean isListFragShowing();

    void showB3Animation();

    void showMessageDialog(int resid);
}
