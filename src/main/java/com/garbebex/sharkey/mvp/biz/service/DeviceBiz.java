package com.garbebex.sharkey.mvp.biz.service;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * One bound band's detail: finding it, its link, its picture and unbinding it at the server.
 */
public interface DeviceBiz {

    DeviceInfo findDevice(String mac);

    void connectDevice(DeviceInfo device);

    void disconnectDevice();

    Bitmap loadDeviceImage(DeviceInfo device);

    /**
     * @return the server's result code ("0000" unbound)
     */
    String unbindDevice(DeviceInfo device) throws Throwable;
}
