package com.garbebex.btc.se.channel.request;

import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;

/**
 * One step on the band's secure-element channel: open it, close it, or send an APDU through it.
 * {@link #build()} checks the request and makes it ready for SeManager.sendBtcRequest.
 */
public class BtcRequest {

    private final ApduChannelCmd.Type type;
    private byte[] apdu;
    private int timeout = 10000;

    public BtcRequest(ApduChannelCmd.Type type, byte[] apdu) {
        this.type = type;
        this.apdu = apdu;
    }

    public BtcRequest build() {
        if (type == ApduChannelCmd.Type.SEND_APDU && (apdu == null || apdu.length < 4)) {
            throw new IllegalArgumentException("apdu shorter than a header");
        }
        return this;
    }

    /**
     * @return the band command that carries this request
     */
    public ApduChannelCmd toCmd() {
        ApduChannelCmd cmd = new ApduChannelCmd(type, apdu, false);
        cmd.setTimeout(timeout);
        return cmd;
    }

    public ApduChannelCmd.Type getType() {
        return type;
    }

    public byte[] getApdu() {
        return apdu;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
