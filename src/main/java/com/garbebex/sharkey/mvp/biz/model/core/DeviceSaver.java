package com.garbebex.sharkey.mvp.biz.model.core;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

/**
 * Binds a band, or makes a bound band current by its MAC.
 */
public class DeviceSaver {

    public static void save(DeviceInfo dev) {
        DeviceManager.getInstance().save(dev);
    }

    public void saveDevice(String mac) {
        DeviceManager.getInstance().setCurrentMac(mac);
    }
}
