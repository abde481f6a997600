/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class GetUniteAppListRequestParams {
    private String[] status;

    public void setStatus(String[] status) {
        this.status = status;
    }
}
