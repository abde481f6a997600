/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class AppStatus implements java.io.Serializable {
    private final String status;

    public AppStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
