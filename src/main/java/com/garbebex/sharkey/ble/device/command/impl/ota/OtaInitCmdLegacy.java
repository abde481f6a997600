package com.garbebex.sharkey.ble.device.command.impl.ota;

import java.util.Arrays;

/**
 * Init for firmware before 1.72: size(4, the low bytes of the 8 given) crc(2).
 */
public class OtaInitCmdLegacy extends OtaInitCmdBase {

    private final byte[] data;

    public OtaInitCmdLegacy(byte[] size, byte[] crc, byte[] firmwareInfo) {
        this.data = concat(Arrays.copyOfRange(size, size.length - 4, size.length), crc);
    }

    @Override
    protected byte[] encode() {
        return data;
    }
}
