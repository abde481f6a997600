package com.garbebex.sharkey.mvp.biz.gson;

/**
 * A device's extra data (JSON): the pairing code entered and the UnionPay UUID.
 */
public class UpExtraData {
    private String pincode;
    private String uuid;

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
