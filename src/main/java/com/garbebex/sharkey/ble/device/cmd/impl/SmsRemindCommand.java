/*
 * Builds the message data: three one-byte header fields followed by the UTF-8 text.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Shows a message on the band: style(1) count(1) type(1) then the text, which may be empty.
 */
public class SmsRemindCommand extends CommandRequest {

    private final int style;
    private final int count;
    private final int type;
    private final String content;

    public SmsRemindCommand(int style, int count, int type, String content) {
        this.style = style;
        this.count = count;
        this.type = type;
        this.content = content;
    }

    @Override
    protected int getCmd() {
        return Cmds.SMS_REMIND;
    }

    @Override
    protected byte[] encode() {
        byte[] text = Cmds.text(content);
        // Each header int keeps only its low byte, so a count of 300 goes out as 44; a null text
        // leaves three bytes of data.
        byte[] data = new byte[3 + text.length];
        data[0] = (byte) style;
        data[1] = (byte) count;
        data[2] = (byte) type;
        System.arraycopy(text, 0, data, 3, text.length);
        return data;
    }
}
