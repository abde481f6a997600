/*
 * Result of CardService.initTsm. The four-field constructor marks success and carries
 * clientDigest, type, downloadUrl and desc. BankCardApplyPresenter calls initTsm after a
 * successful start and does not read this result.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class UpdateInfoResult extends BaseResult<Void> {
    public String clientDigest;
    public String type;
    public String downloadUrl;
    public String desc;

    public UpdateInfoResult(String clientDigest, String type, String downloadUrl, String desc) {
        this.clientDigest = clientDigest;
        this.type = type;
        this.downloadUrl = downloadUrl;
        this.desc = desc;
    }

    public UpdateInfoResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
