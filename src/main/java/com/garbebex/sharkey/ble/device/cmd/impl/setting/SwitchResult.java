package com.garbebex.sharkey.ble.device.cmd.impl.setting;

/**
 * The band's answer to a switch: its first byte is the switch's value with the switch's number
 * in the low bits (2 notifications, 3 calls).
 */
public class SwitchResult {

    private final byte[] data;

    public SwitchResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
