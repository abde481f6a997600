/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class CardTypeListItem implements java.io.Serializable {
    private final String bankLogoUrl;
    private final String cardType;
    private final String bankName;

    public CardTypeListItem(String bankLogoUrl, String cardType, String bankName) {
        this.bankLogoUrl = bankLogoUrl;
        this.cardType = cardType;
        this.bankName = bankName;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankName() {
        return bankName;
    }
}
