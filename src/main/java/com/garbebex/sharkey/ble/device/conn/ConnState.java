package com.garbebex.sharkey.ble.device.conn;

/**
 * The state of the device manager's link. This base state is no usable link; its subclasses
 * are the ready links, and a ready link is posted on the EventBus as it begins.
 */
public class ConnState {

    /**
     * @return 0 disconnected, 1 connected
     */
    public int getStatus() {
        return 0;
    }
}
