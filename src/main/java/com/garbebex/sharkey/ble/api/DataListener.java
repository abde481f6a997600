package com.garbebex.sharkey.ble.api;

/**
 * Receives each notification packet of a {@link BleInterface}.
 */
public interface DataListener {

    void onData(byte[] data);
}
