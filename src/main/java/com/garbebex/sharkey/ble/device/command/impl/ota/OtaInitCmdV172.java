package com.garbebex.sharkey.ble.device.command.impl.ota;

/**
 * Init for firmware 1.72 on: size(8) crc(2) then the image's info bytes, if any.
 */
public class OtaInitCmdV172 extends OtaInitCmdBase {

    private final byte[] data;

    public OtaInitCmdV172(byte[] size, byte[] crc, byte[] firmwareInfo) {
        this.data = concat(size, crc, firmwareInfo);
    }

    @Override
    protected byte[] encode() {
        return data;
    }
}
