package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Asks whether the band accepted the pairing: status 0 is paired.
 */
public class QueryCommand extends CommandRequest {

    @Override
    protected int getCmd() {
        return Cmds.QUERY;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }
}
