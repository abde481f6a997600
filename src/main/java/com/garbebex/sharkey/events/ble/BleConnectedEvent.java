package com.garbebex.sharkey.events.ble;

/**
 * The band connected.
 */
public class BleConnectedEvent extends BleEvent {
}
