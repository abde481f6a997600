package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.DialogCallback;

/**
 * One bound band's detail screen: the band, its link and its unbinding.
 */
public interface DeviceDetailView {

    void onNetworkAvailable();

    void showMessage(int resId);

    void showDeviceInfo(String name, String mac);

    void showDialog(DialogCallback callback);

    void refreshView();

    void showDeviceNotFound();

    void showDevice(DeviceInfo device);

    void hideProgress();

    void onUnbindSuccess();

    void showTokenError();

    void showOtaFailed();
}
