package com.garbebex.sharkey.main.custom.view.statusView;

/**
 * What the connection bar on the main tab tells: nothing (IDLE, DEVICE_CONNECTED), or a state
 * the user may act on.
 */
public enum StatusType {
    IDLE,
    NETWORK_ERROR,
    BLE_CLOSE,
    DEVICE_DISCONNECT,
    DEVICE_CONNECTING,
    DEVICE_CONNECTED
}
