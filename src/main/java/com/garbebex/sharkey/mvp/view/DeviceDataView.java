/*
 * Declares the calls for a device screen: its name and raw byte data, connection and scanning
 * control, and sync and data-received callbacks.
 */
package com.garbebex.sharkey.mvp.view;

public interface DeviceDataView
{
    void setDeviceName(String name);

    void setDeviceData(byte[] data);

    void onSync();

    boolean isConnected();

    void connect();

    void disconnect();

    void startScan();

    void stopScan();

    void onDataReceived();

    byte[] getDeviceData();
}
