package com.garbebex.sharkey.ble.device.conn.state;

import com.garbebex.sharkey.ble.device.conn.ConnState;

/**
 * A ready link made while a firmware update runs: only OTA commands go over it.
 */
public class OtaConnState extends ConnState {

    @Override
    public int getStatus() {
        return 1;
    }
}
