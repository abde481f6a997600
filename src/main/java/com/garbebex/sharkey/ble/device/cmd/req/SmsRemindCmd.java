package com.garbebex.sharkey.ble.device.cmd.req;

import com.garbebex.sharkey.ble.device.cmd.impl.SmsRemindCommand;

/**
 * Answers the band's request for a part of a reminder: serial number(1) total parts(1)
 * part index(1) then the text (empty when the band may not show it); the same frame as
 * SmsRemindCommand.
 */
public class SmsRemindCmd extends SmsRemindCommand {

    public SmsRemindCmd(int serialNo, int total, int index, String content) {
        super(serialNo, total, index, content);
    }
}
