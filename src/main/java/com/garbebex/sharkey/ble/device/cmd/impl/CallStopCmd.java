package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Tells the band the call stopped ringing.
 */
public class CallStopCmd extends CommandRequest {

    @Override
    protected int getCmd() {
        return Cmds.CALL_STOP;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }
}
