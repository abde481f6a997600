/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

public class UniteCardActiveResult implements java.io.Serializable {
    private final String activeResult;

    public UniteCardActiveResult(String activeResult) {
        this.activeResult = activeResult;
    }

    public String getActiveResult() {
        return activeResult;
    }
}
