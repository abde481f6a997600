package com.garbebex.sharkey.ble.callback;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * Hears the bands a scan finds, and why a scan ended without one.
 */
public interface DeviceListener {

    int ERR_BLUETOOTH_OFF = 1;
    int ERR_SCAN_FAILED = 2;
    int ERR_SCAN_TIMEOUT = 3;

    void onDevice(DeviceInfo dev);

    void onError(int code);
}
