/*
 * Asks the band for the SpO2 samples after a given index and reads them into a
 * BloodOxygenResponse.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Reads the SpO2 samples after lastIndex, in the form of HeartRateCmd.
 */
public class BloodOxygenCmd extends BleRequest<BloodOxygenResponse> {

    private final int lastIndex;
    private final String now;

    public BloodOxygenCmd(int lastIndex, String now) {
        this.lastIndex = lastIndex;
        this.now = now;
    }

    @Override
    protected int getCmd() {
        return Cmds.BLOOD_OXYGEN;
    }

    @Override
    protected byte[] encode() {
        byte[] time = Cmds.text(now);
        // Four bytes of index come first, then the time text; a null time adds no bytes, because
        // text gives an empty array for null.
        byte[] data = new byte[4 + time.length];
        System.arraycopy(Cmds.int32(lastIndex), 0, data, 0, 4);
        System.arraycopy(time, 0, data, 4, time.length);
        return data;
    }

    @Override
    protected BloodOxygenResponse decode(byte[] data) {
        BloodOxygenResponse resp = new BloodOxygenResponse();
        // Each sample is index(4) then value(1), with the value read unsigned; a tail shorter than
        // five bytes is dropped, so 12 bytes give two samples and an empty answer gives an empty
        // response.
        for (int i = 0; i + 5 <= data.length; i += 5) {
            resp.getItems().add(new BloodOxygenResponse.BloodOxygenItem(Cmds.int32(data, i), data[i + 4] & 0xFF));
        }
        return resp;
    }
}
