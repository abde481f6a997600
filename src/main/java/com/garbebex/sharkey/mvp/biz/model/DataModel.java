package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * The app's bands: the current one, the bound ones kept in the database, and the link to them.
 */
public interface DataModel {

    /**
     * @return the current band, or null
     */
    DeviceInfo getDevice();

    /**
     * @return the current band when it has this MAC, else the bound band with it, or null
     */
    DeviceInfo getDevice(String mac);

    /**
     * @return the band bound last, or null
     */
    DeviceInfo getDefaultDevice();

    void setCurrentMac(String mac);

    void connect(DeviceInfo dev);

    /**
     * Binds the band: keeps it in the database and makes it current.
     */
    void save(DeviceInfo dev);

    /**
     * Unbinds the band from the user at the server; the caller then ends its link and forgets it.
     * @return the server's result code ("0000" unbound, "0029" token invalid)
     */
    String unbindDevice(DeviceInfo dev) throws Throwable;

    /**
     * Forgets the band without touching its link.
     * @return whether it was bound
     */
    boolean removeDevice(DeviceInfo dev);

    void remove(DeviceInfo dev);

    /**
     * Drops the current band after a failed safe pairing.
     */
    void reset();

    /**
     * @return the code the band shows for pairing
     */
    String getBleCode(DeviceInfo dev) throws Throwable;
}
