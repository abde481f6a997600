/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class SmsAuthCode implements java.io.Serializable {
    private final String expireNote;

    public SmsAuthCode(String expireNote) {
        this.expireNote = expireNote;
    }

    public String getExpireNote() {
        return expireNote;
    }
}
