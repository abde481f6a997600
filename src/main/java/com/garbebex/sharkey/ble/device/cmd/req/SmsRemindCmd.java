package com.garbebex.sharkey.ble.device.cmd.req;

import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandRequest;

/**
 * Answers the band's request for a part of a reminder: serial number(1) total parts(1)
 * part index(1) then the text (empty when the band may not show it).
 */
public class SmsRemindCmd extends CommandRequest {

    private final int serialNo;
    private final int total;
    private final int index;
    private final String content;

    public SmsRemindCmd(int serialNo, int total, int index, String content) {
        this.serialNo = serialNo;
        this.total = total;
        this.index = index;
        this.content = content;
    }

    @Override
    protected int getCmd() {
        return Cmds.SMS_REMIND;
    }

    @Override
    protected byte[] encode() {
        byte[] text = Cmds.text(content);
        byte[] data = new byte[3 + text.length];
        data[0] = (byte) serialNo;
        data[1] = (byte) total;
        data[2] = (byte) index;
        System.arraycopy(text, 0, data, 3, text.length);
        return data;
    }
}
