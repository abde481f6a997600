package com.garbebex.sharkey.ble.device.conn.state;

/**
 * Asks the device manager to end the link; see DeviceManager.handle.
 */
public class DisconnectCmd {
}
