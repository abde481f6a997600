/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

public class GetDefaultCardResult implements java.io.Serializable {
    private final String defaultCard;

    public GetDefaultCardResult(String defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getDefaultCard() {
        return defaultCard;
    }
}
