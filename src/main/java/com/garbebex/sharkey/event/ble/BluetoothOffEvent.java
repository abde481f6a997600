package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.events.ble.BleEvent;

/**
 * Bluetooth was switched off.
 */
public class BluetoothOffEvent extends BleEvent {
}
