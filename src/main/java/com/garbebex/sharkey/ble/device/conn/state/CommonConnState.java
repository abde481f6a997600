package com.garbebex.sharkey.ble.device.conn.state;

import com.garbebex.sharkey.ble.device.conn.ConnState;

/**
 * A ready link for the app's commands.
 */
public class CommonConnState extends ConnState {

    @Override
    public int getStatus() {
        return 1;
    }
}
