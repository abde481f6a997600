package com.garbebex.sharkey.ble.device.cmd.impl.setting;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

/**
 * Sets the pause between two reminder vibrations, in ms (2 bytes); the band echoes it.
 */
public class IntervalCommand extends BleRequest<SwitchResult> {

    private final int interval;

    public IntervalCommand(int interval) {
        this.interval = interval;
    }

    @Override
    protected int getCmd() {
        return Cmds.INTERVAL;
    }

    @Override
    protected byte[] encode() {
        return new byte[] {(byte) (interval >> 8), (byte) interval};
    }

    @Override
    protected SwitchResult decode(byte[] data) {
        return new SwitchResult(data);
    }
}
