package com.garbebex.sharkey.events.ble;

/**
 * Bluetooth was switched on.
 */
public class BluetoothOnEvent extends BleEvent {
}
