package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * The secure pairing screen: the band found, its pairing outcome, the timeout and the pairing
 * status.
 */
public interface SafePairView {

    void showNoConnectDialogSafe();

    void showDevice(DeviceInfo deviceInfo);

    void showPairedDevice(DeviceInfo deviceInfo);

    void closePage();

    void showTimeout();

    int getPairStatus();

    void setPairStatus(int status);

    DeviceInfo getDevice();
}
