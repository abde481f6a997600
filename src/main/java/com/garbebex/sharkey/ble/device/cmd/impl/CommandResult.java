package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The band's answer to a setting: status byte 0 is success.
 */
public class CommandResult {

    private final byte[] data;

    public CommandResult(byte[] data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return data != null && data.length > 0 && data[0] == 0;
    }

    public byte[] getData() {
        return data;
    }
}
