/*
 * Asks the band for the heart-rate samples after a given index and decodes the answer into a
 * HeartRateResponse.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Reads the heart-rate samples after lastIndex: lastIndex(4) then the phone's time as text.
 * The answer is index(4) value(1) per sample.
 */
public class HeartRateCmd extends BleRequest<HeartRateResponse> {

    private final int lastIndex;
    private final String now;

    public HeartRateCmd(int lastIndex, String now) {
        this.lastIndex = lastIndex;
        this.now = now;
    }

    @Override
    protected int getCmd() {
        return Cmds.HEART_RATE;
    }

    @Override
    protected byte[] encode() {
        byte[] time = Cmds.text(now);
        // The time text follows the index with no length field, so it runs to the end of the data.
        byte[] data = new byte[4 + time.length];
        System.arraycopy(Cmds.int32(lastIndex), 0, data, 0, 4);
        System.arraycopy(time, 0, data, 4, time.length);
        return data;
    }

    @Override
    protected HeartRateResponse decode(byte[] data) {
        HeartRateResponse resp = new HeartRateResponse();
        // Walks the data in five-byte samples and skips any tail under five bytes, so 11 bytes
        // give two items; an empty answer gives an empty response, not null.
        for (int i = 0; i + 5 <= data.length; i += 5) {
            resp.getItems().add(new HeartRateResponse.HeartRateItem(Cmds.int32(data, i), data[i + 4] & 0xFF));
        }
        return resp;
    }
}
