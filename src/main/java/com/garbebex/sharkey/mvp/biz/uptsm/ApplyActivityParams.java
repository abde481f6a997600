/*
 * Input of CardService.openCardApply; AddCardPresenter fills bankName, tcUrl and cardType from the
 * BIN check, and span with the typed number.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class ApplyActivityParams {
    public String bankName;
    public String span;
    public String tcUrl;
    public String cardType;
    public String captureMethod;
    public String fullDeviceNumber;
    public String chntUsrId;
}
