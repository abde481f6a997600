package com.garbebex.sharkey.ble.device.cmd;

/**
 * One frame from the band: its command, flag and data.
 */
public class BtResponse {

    private final int cmd;
    private final int flag;
    private final byte[] data;

    public BtResponse(int cmd, int flag, byte[] data) {
        this.cmd = cmd;
        this.flag = flag;
        this.data = data;
    }

    public int getCmd() {
        return cmd;
    }

    public int getFlag() {
        return flag;
    }

    public byte[] getData() {
        return data;
    }
}
