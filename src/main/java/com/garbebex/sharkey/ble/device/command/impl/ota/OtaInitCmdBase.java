package com.garbebex.sharkey.ble.device.command.impl.ota;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

import java.util.Arrays;

/**
 * Announces a firmware image: its size and CRC. The band answers status(4) and the offset it
 * holds the image up to (4), from an earlier transfer of the same image or 0.
 */
public abstract class OtaInitCmdBase extends BleRequest<OtaInitCmdBase> {

    private byte[] statusCode;
    private byte[] lastOffset;

    protected OtaInitCmdBase() {
        setTimeout(10000);
    }

    @Override
    protected int getCmd() {
        return Cmds.OTA_INIT;
    }

    @Override
    protected OtaInitCmdBase decode(byte[] data) {
        if (data.length < 8) {
            return null;
        }
        statusCode = Arrays.copyOfRange(data, 0, 4);
        lastOffset = Arrays.copyOfRange(data, 4, 8);
        return this;
    }

    public byte[] getStatusCode() {
        return statusCode;
    }

    public byte[] getLastOffset() {
        return lastOffset;
    }

    protected static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p == null ? 0 : p.length;
        }
        byte[] all = new byte[len];
        int off = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, all, off, p.length);
                off += p.length;
            }
        }
        return all;
    }
}
