package com.garbebex.sharkey.ble.api;

/**
 * Link events of a {@link BleInterface}.
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected();

    /**
     * Every notification descriptor is written: commands can be sent from now on.
     */
    void onNotificationsReady();
}
