/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class UniteCardActiveRequestParams {
    private String activeCode;
    private String mPanId;

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }
}
