package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The band's link speed: 0 fast, 1 normal.
 */
public class SpeedResult {

    private final int speedType;

    public SpeedResult(int speedType) {
        this.speedType = speedType;
    }

    public int getSpeedType() {
        return speedType;
    }
}
