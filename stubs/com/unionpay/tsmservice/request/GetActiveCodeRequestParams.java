/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class GetActiveCodeRequestParams {
    private String activeType;
    private String mPanId;

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }
}
