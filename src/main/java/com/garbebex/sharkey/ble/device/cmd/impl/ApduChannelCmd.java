package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Opens or closes the band's secure-element channel, or sends one APDU over it.
 * <pre>
 * request = type(1) id(1) multi(1) apdu
 * answer  = status(1) id(1) response; status 0 is ok, any other gives error code -1000 - status
 *           (-1006: the channel is closed)
 * </pre>
 * The band gives each APDU part it takes an id; the tail of a split APDU carries the head's id.
 */
public class ApduChannelCmd extends BleRequest<ApduResp> {

    public static final int ERR_CHANNEL_CLOSED = -1006;

    public enum Type {
        OPEN_CHANNEL, CLOSE_CHANNEL, SEND_APDU
    }

    private final Type type;
    private final byte[] apdu;
    private final boolean multi;
    private byte id;
    private int errorCode;

    public ApduChannelCmd(Type type, byte[] apdu, boolean multi) {
        this.type = type;
        this.apdu = apdu;
        this.multi = multi;
        setTimeout(10000);
        setRetryTimes(0);
    }

    @Override
    protected int getCmd() {
        return Cmds.APDU;
    }

    @Override
    protected byte[] encode() {
        int len = apdu == null ? 0 : apdu.length;
        byte[] data = new byte[3 + len];
        data[0] = (byte) type.ordinal();
        data[1] = id;
        data[2] = (byte) (multi ? 1 : 0);
        if (len > 0) {
            System.arraycopy(apdu, 0, data, 3, len);
        }
        return data;
    }

    @Override
    protected ApduResp decode(byte[] data) {
        if (data.length < 2) {
            errorCode = -1;
            return null;
        }
        id = data[1];
        if (data[0] != 0) {
            errorCode = -1000 - data[0];
            return null;
        }
        errorCode = 0;
        byte[] resp = new byte[data.length - 2];
        System.arraycopy(data, 2, resp, 0, resp.length);
        return new ApduResp(resp);
    }

    public byte[] getApdu() {
        return apdu;
    }

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
