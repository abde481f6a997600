/*
 * Result of CardService.checkBin. The four-field constructor marks success and carries bankName,
 * tcUrl, cardType and issuerUrl; AddCardPresenter passes the first three on to the card
 * application.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class CheckBinResult extends BaseResult<Void> {
    public String bankName;
    public String tcUrl;
    public String cardType;
    public String issuerUrl;

    public CheckBinResult(String bankName, String tcUrl, String cardType, String issuerUrl) {
        this.bankName = bankName;
        this.tcUrl = tcUrl;
        this.cardType = cardType;
        this.issuerUrl = issuerUrl;
    }

    public CheckBinResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
