/*
 * Sends the query type as one byte and reads the first answer byte into a SpeedResult; an empty
 * answer gives null.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Asks the band its link speed.
 */
public class QuerySpeedCmd extends BleRequest<SpeedResult> {

    public enum Type {
        QUERY_SPEED
    }

    private final Type type;

    public QuerySpeedCmd(Type type) {
        this.type = type;
    }

    @Override
    protected int getCmd() {
        return Cmds.SPEED;
    }

    @Override
    protected byte[] encode() {
        // The enum's ordinal is the value on the wire, so reordering the enum changes what the
        // band receives.
        return new byte[] {(byte) type.ordinal()};
    }

    @Override
    protected SpeedResult decode(byte[] data) {
        return data.length < 1 ? null : new SpeedResult(data[0]);
    }
}
