/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class CheckBinCodeInfo implements java.io.Serializable {
    private final String bankName;
    private final String tcUrl;
    private final String cardType;
    private final String issuerUrl;

    public CheckBinCodeInfo(String bankName, String tcUrl, String cardType, String issuerUrl) {
        this.bankName = bankName;
        this.tcUrl = tcUrl;
        this.cardType = cardType;
        this.issuerUrl = issuerUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getTCUrl() {
        return tcUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIssuerUrl() {
        return issuerUrl;
    }
}
