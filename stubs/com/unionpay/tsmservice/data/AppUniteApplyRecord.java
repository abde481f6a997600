/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class AppUniteApplyRecord implements java.io.Serializable {
    private final String appIcon;
    private final String mPanId;
    private final String appId;
    private final String mPan;
    private final String sPan;
    private final String result;
    private final String idvMethod;

    public AppUniteApplyRecord(String appIcon, String mPanId, String appId, String mPan, String sPan, String result, String idvMethod) {
        this.appIcon = appIcon;
        this.mPanId = mPanId;
        this.appId = appId;
        this.mPan = mPan;
        this.sPan = sPan;
        this.result = result;
        this.idvMethod = idvMethod;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getMPanId() {
        return mPanId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMPan() {
        return mPan;
    }

    public String getSPan() {
        return sPan;
    }

    public String getResult() {
        return result;
    }

    public String getIDVMethod() {
        return idvMethod;
    }
}
