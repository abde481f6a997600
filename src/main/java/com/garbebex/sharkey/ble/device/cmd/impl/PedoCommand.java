package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Reads the steps of the last days (1 to 7): days(1) type(1), type 1 all steps, 2 running,
 * 3 walking. The answer is 4 bytes of steps per day, today first.
 */
public class PedoCommand extends BleRequest<PedoResult> {

    public static final int TYPE_ALL = 1;
    public static final int TYPE_RUN = 2;
    public static final int TYPE_WALK = 3;

    private final int days;
    private final int type;

    public PedoCommand(int days, int type) {
        this.days = days;
        this.type = type;
    }

    @Override
    protected int getCmd() {
        return Cmds.PEDO;
    }

    @Override
    protected byte[] encode() {
        return new byte[] {(byte) days, (byte) type};
    }

    @Override
    protected PedoResult decode(byte[] data) {
        PedoResult result = new PedoResult();
        for (int i = 0; i + 4 <= data.length; i += 4) {
            result.getDataList().add(new PedoResult.PedoItem(Cmds.int32(data, i)));
        }
        return result;
    }
}
