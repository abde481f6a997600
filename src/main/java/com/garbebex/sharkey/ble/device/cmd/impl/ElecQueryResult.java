/*
 * Carries the first byte of the band's battery answer as a signed byte, exactly as it was
 * received.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The band's charge in percent.
 */
public class ElecQueryResult {

    private final byte batteryLevel;

    public ElecQueryResult(byte batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public byte getBatteryLevel() {
        return batteryLevel;
    }
}
