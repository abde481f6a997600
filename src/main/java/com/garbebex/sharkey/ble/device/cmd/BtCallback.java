package com.garbebex.sharkey.ble.device.cmd;

/**
 * Hears the band's answer to a command sent without waiting; null when none came.
 */
public interface BtCallback {

    void onResponse(BtResponse response);
}
