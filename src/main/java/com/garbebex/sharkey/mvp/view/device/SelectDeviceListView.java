package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * The bands found by the scan, to pick one to pair.
 */
public interface SelectDeviceListView {

    void addDevice(DeviceInfo device);

    void enableItemClick();

    void showEmptyView();

    void showWaitDialog();

    void dismissWaitDialog();
}
