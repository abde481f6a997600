/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

import com.unionpay.tsmservice.data.SmsAuthCode;

public class GetSMSAuthCodeResult implements java.io.Serializable {
    private final SmsAuthCode smsAuthCode;

    public GetSMSAuthCodeResult(SmsAuthCode smsAuthCode) {
        this.smsAuthCode = smsAuthCode;
    }

    public SmsAuthCode getSmsAuthCode() {
        return smsAuthCode;
    }
}
