package com.garbebex.sharkey.ble.device.cmd.impl;

import java.util.Calendar;

/**
 * Sets the band's clock to the phone's: year(2) month day hour minute second.
 */
public class TimeSyncCommand extends CommandRequest {

    @Override
    protected int getCmd() {
        return Cmds.TIME_SYNC;
    }

    @Override
    protected byte[] encode() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return new byte[] {(byte) (year >> 8), (byte) year, (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
    }
}
