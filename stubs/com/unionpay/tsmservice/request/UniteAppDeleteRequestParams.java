/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class UniteAppDeleteRequestParams {
    private String mPanId;

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }
}
