package com.garbebex.sharkey.ble.api;

/**
 * One BLE link to a device: connect, disconnect, write a command, hear the device's data.
 */
public interface BleInterface {

    void connect();

    void disconnect();

    /**
     * Writes one packet to the write characteristic.
     * @return whether the write was confirmed
     */
    boolean sendCommand(byte[] command, int writeType);

    void setDataListener(DataListener dataListener);

    /**
     * @return 0 disconnected, 1 connecting, 2 connected, 3 notifications ready
     */
    int getConnectionState();
}
