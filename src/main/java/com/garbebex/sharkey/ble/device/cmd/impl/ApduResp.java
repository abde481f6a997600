package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The secure element's answer to one channel command.
 */
public class ApduResp {

    public static final String SW_OK = "9000";

    private byte[] data;

    public ApduResp(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
