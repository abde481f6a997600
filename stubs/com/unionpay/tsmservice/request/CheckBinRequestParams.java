/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class CheckBinRequestParams {
    private String sPan;

    public void setSPan(String sPan) {
        this.sPan = sPan;
    }
}
