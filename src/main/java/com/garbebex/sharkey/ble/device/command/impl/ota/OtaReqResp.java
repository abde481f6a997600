package com.garbebex.sharkey.ble.device.command.impl.ota;

/**
 * The mode the band runs in: "APP" or "BL" (its boot loader, which takes firmware).
 */
public class OtaReqResp {

    private final String mode;

    public OtaReqResp(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
