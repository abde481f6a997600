/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.request;

public class OpenUniteCardApplyActivityWithRiskInfoRequestParams {
    private String bankName;
    private String span;
    private String tcUrl;
    private String cardType;
    private String captureMethod;
    private String fullDeviceNumber;
    private String chntUsrId;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public void setTCUrl(String tcUrl) {
        this.tcUrl = tcUrl;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCaptureMethod(String captureMethod) {
        this.captureMethod = captureMethod;
    }

    public void setFullDeviceNumber(String fullDeviceNumber) {
        this.fullDeviceNumber = fullDeviceNumber;
    }

    public void setChntUsrId(String chntUsrId) {
        this.chntUsrId = chntUsrId;
    }
}
