/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class InitRequestParams {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
