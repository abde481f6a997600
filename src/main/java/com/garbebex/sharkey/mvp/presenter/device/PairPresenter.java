package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * Pairing by the code the band shows: the code screen asks it to check the code the user typed
 * and, once it matched, to keep the band.
 */
public interface PairPresenter {

    /**
     * Hears whether the band accepted the code.
     */
    interface PairCallback {
        void onPairResult(boolean succ);
    }

    int getCodeLength();

    int getMaxRetryCount();

    void showNetworkError();

    /**
     * Checks the code in the background and answers on the UI thread.
     */
    void submitCode(String code, PairCallback callback);

    DeviceInfo getDeviceInfo();

    void saveDeviceInfo(DeviceInfo device);

    void onRetryLimitReached();

    void onRetryDialogDismissed();
}
