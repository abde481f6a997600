/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class UniteAppDetail implements java.io.Serializable {
    private final String mPan;
    private final String sPan;
    private final String mPanId;
    private final AppStatus status;
    private final String appID;
    private final String appName;
    private final String appProviderName;
    private final String cardType;

    public UniteAppDetail(String mPan, String sPan, String mPanId, AppStatus status, String appID, String appName, String appProviderName, String cardType) {
        this.mPan = mPan;
        this.sPan = sPan;
        this.mPanId = mPanId;
        this.status = status;
        this.appID = appID;
        this.appName = appName;
        this.appProviderName = appProviderName;
        this.cardType = cardType;
    }

    public String getMPan() {
        return mPan;
    }

    public String getSPan() {
        return sPan;
    }

    public String getMPanId() {
        return mPanId;
    }

    public AppStatus getStatus() {
        return status;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppProviderName() {
        return appProviderName;
    }

    public String getCardType() {
        return cardType;
    }
}
