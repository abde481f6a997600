package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Tells the band a call is ringing; the text (name, time, number) may be null.
 */
public class IncomingCallCmd extends CommandRequest {

    private final String content;

    public IncomingCallCmd(String content) {
        this.content = content;
    }

    @Override
    protected int getCmd() {
        return Cmds.INCOMING_CALL;
    }

    @Override
    protected byte[] encode() {
        return Cmds.text(content);
    }
}
