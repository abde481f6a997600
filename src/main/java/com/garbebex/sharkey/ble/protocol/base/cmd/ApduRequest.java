package com.garbebex.sharkey.ble.protocol.base.cmd;

import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduResp;

import org.apache.commons.lang3.ArrayUtils;

/**
 * One numbered packet of a longer script sent over the APDU channel: the packet number (with
 * the last-packet bit 0x80 in its last byte) followed by the body. Every packet but the last is
 * sent as part of a multi-part APDU.
 */
public class ApduRequest extends ApduChannelCmd {

    public ApduRequest(byte[] packetNum, byte[] body) {
        super(Type.SEND_APDU, ArrayUtils.addAll(packetNum, body),
                (packetNum[packetNum.length - 1] & 0x80) == 0);
    }

    @Override
    protected ApduResponse decode(byte[] data) {
        ApduResp resp = super.decode(data);
        if (resp == null) {
            return new ApduResponse(null, getErrorCode());
        }
        byte[] sw = resp.getData();
        int code = sw.length < 2 ? 0 : ((sw[sw.length - 2] & 0xFF) << 8) | (sw[sw.length - 1] & 0xFF);
        return new ApduResponse(sw, code);
    }

    @Override
    public ApduResponse sendSync() {
        return (ApduResponse) super.sendSync();
    }
}
