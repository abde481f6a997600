package com.garbebex.sharkey.events.ble;

/**
 * Base of Bluetooth events.
 */
public class BleEvent {
}
