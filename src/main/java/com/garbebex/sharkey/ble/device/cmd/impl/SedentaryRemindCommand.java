package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Sets the sedentary reminder: query(1) on(1) interval minutes(2), then the text fields start
 * time, end time and repeat days. A query only asks for the band's setting.
 */
public class SedentaryRemindCommand extends CommandRequest {

    private final boolean query;
    private final boolean switchOn;
    private final int interval;
    private final String startTime;
    private final String endTime;
    private final String repeat;

    public SedentaryRemindCommand(boolean query, boolean switchOn, int interval, String startTime,
            String endTime, String repeat) {
        this.query = query;
        this.switchOn = switchOn;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
    }

    @Override
    protected int getCmd() {
        return Cmds.SEDENTARY;
    }

    @Override
    protected byte[] encode() {
        byte[] text = Cmds.fields(startTime, endTime, repeat);
        byte[] data = new byte[4 + text.length];
        data[0] = (byte) (query ? 1 : 0);
        data[1] = (byte) (switchOn ? 1 : 0);
        data[2] = (byte) (interval >> 8);
        data[3] = (byte) interval;
        System.arraycopy(text, 0, data, 4, text.length);
        return data;
    }
}
