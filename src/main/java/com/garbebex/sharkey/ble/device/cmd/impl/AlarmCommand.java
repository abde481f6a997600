package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Writes the alarms (5 bytes each, [index, enabled, hour, minute, repeat]); the two bytes FFFF
 * only read them. Either way the band answers with the alarms it holds.
 */
public class AlarmCommand extends BleRequest<AlarmResponse> {

    private final byte[] data;

    public AlarmCommand(byte[] data) {
        this.data = data;
    }

    @Override
    protected int getCmd() {
        return Cmds.ALARM;
    }

    @Override
    protected byte[] encode() {
        return data;
    }

    @Override
    protected AlarmResponse decode(byte[] answer) {
        return new AlarmResponse(answer);
    }
}
