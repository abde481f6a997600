package com.garbebex.sharkey.ble.protocol.base.cmd;

import com.garbebex.sharkey.ble.device.cmd.impl.ApduResp;

/**
 * The band's answer to one numbered packet sent over the APDU channel, with its result code:
 * the status word of the answer (0x9000 ok), or the channel's error code (below 0) when the band
 * refused the packet.
 */
public class ApduResponse extends ApduResp {

    private final int resultCode;

    public ApduResponse(byte[] data, int resultCode) {
        super(data);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
