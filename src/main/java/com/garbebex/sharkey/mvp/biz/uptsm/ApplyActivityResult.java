/*
 * Result of CardService.openCardApply. The seven-field constructor marks success. AddCardPresenter
 * keeps appId as the card's AID and name, mPanId as its code for later activation calls, and also
 * keeps mPan and appIcon. The two-string constructor carries a failure code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class ApplyActivityResult extends BaseResult<Void> {
    public String appIcon;
    public String mPanId;
    public String appId;
    public String mPan;
    public String sPan;
    public String result;
    public String idvMethod;

    public ApplyActivityResult(String appIcon, String mPanId, String appId, String mPan, String sPan,
            String result, String idvMethod) {
        this.appIcon = appIcon;
        this.mPanId = mPanId;
        this.appId = appId;
        this.mPan = mPan;
        this.sPan = sPan;
        this.result = result;
        this.idvMethod = idvMethod;
    }

    public ApplyActivityResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
