package com.garbebex.sharkey.mvp.biz.service;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;

/**
 * A band's reminder settings kept in the account (trade, balance, SMS and call reminders, the
 * balance threshold), pushed to the band while it is connected, and the band's link.
 */
public interface AccountBiz {

    /**
     * @return the reminder settings as stored now, to tell later whether they changed
     */
    ConfigItem getConfigItem();

    /**
     * @return whether the stored settings differ from the given snapshot
     */
    boolean saveAccount(ConfigItem snapshot);

    boolean isConnected(DeviceInfo device);

    void connectDevice(DeviceInfo device);

    void disconnectDevice(DeviceInfo device);

    /**
     * Sends the balance threshold (yuan) to the band.
     */
    boolean uploadBalanceThreshold(int threshold);

    void saveBalanceThreshold(int threshold);

    /**
     * Stores the call reminder: 2 off, 0 at once, 5 or 10 seconds delay.
     */
    void applyBalanceThreshold(int delay);

    /**
     * Stores the SMS reminder: 1 on, 2 off.
     */
    void setTradeRemindOption(int option);

    /**
     * Sends a reminder switch to the band: option 2 trade, 3 balance.
     */
    boolean saveRemindOption(byte option, boolean enabled);

    /**
     * Stores a reminder switch: option 2 trade, 3 balance.
     */
    void setRemindOption(byte option, boolean enabled);

    String queryAccountName();

    String readAccountName();

    Bitmap loadDeviceImage(DeviceInfo device);

    DeviceInfo getCurrentDevice();

    DeviceInfo findByMac(String mac);
}
