package com.garbebex.sharkey.ble.device.bean;

/**
 * Names a picture of a band model: the model's program id (its type in hex) and the size.
 */
public class DeviceImageKey {

    private final String programId;
    private final boolean big;

    public DeviceImageKey(String programId, boolean big) {
        this.programId = programId;
        this.big = big;
    }

    public static DeviceImageKey ofType(int type, boolean big) {
        return new DeviceImageKey(String.format("%02X", type), big);
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isBig() {
        return big;
    }
}
