/*
 * Sends one chunk of a firmware image, prefixed by its offset and CRC, and keeps the band's
 * four-byte status from the answer for the caller to read.
 */
package com.garbebex.sharkey.ble.device.command.impl.ota;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

import java.util.Arrays;

/**
 * One chunk of the image: offset(4) crc(2) bytes. The band answers status(4).
 */
public class OtaDataCmd extends BleRequest<OtaDataCmd> {

    private final byte[] data;
    private byte[] statusCode;

    public OtaDataCmd(byte[] offset, byte[] crc, byte[] chunk) {
        // Joins the offset, CRC and chunk in that order; concat skips a null part.
        this.data = OtaInitCmdBase.concat(offset, crc, chunk);
        setTimeout(10000);
    }

    @Override
    protected int getCmd() {
        return Cmds.OTA_DATA;
    }

    @Override
    protected byte[] encode() {
        return data;
    }

    @Override
    protected OtaDataCmd decode(byte[] answer) {
        // An answer shorter than four bytes yields null and leaves statusCode unset.
        if (answer.length < 4) {
            return null;
        }
        statusCode = Arrays.copyOf(answer, 4);
        return this;
    }

    public byte[] getStatusCode() {
        return statusCode;
    }
}
