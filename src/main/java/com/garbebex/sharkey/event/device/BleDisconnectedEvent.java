package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.events.ble.BleEvent;

/**
 * The band disconnected.
 */
public class BleDisconnectedEvent extends BleEvent {
}
