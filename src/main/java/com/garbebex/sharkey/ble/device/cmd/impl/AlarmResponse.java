package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The alarms the band holds: 5 bytes each, [enabled, hour, minute, repeat, extra].
 */
public class AlarmResponse {

    private final byte[] data;

    public AlarmResponse(byte[] data) {
        this.data = data;
    }

    public boolean isError() {
        return data == null || data.length == 0;
    }

    public byte[] getData() {
        return data;
    }
}
