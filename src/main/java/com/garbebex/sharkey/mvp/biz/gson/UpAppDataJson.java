/*
 * Holds the record of one card applied on a device, as string fields only, read and written as a
 * plain bean; UpCardApplyInfos keeps a list of these.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * One UnionPay card applied on a device.
 */
public class UpAppDataJson {
    private String appAid;
    /**
     * Status, card type and the default-card flag are strings, not enums or booleans, so
     * comparisons must match the exact stored text.
     */
    private String status;
    private String mpanId;
    private String mpan;
    /**
     * The icon field holds only text; turning it into an image is left to the caller.
     */
    private String appIcon;
    private String appName;
    private String appProviderName;
    private String cardType;
    private String defCard;
    private String issuerName;
    /**
     * Kept as a string, so leading zeros of the last digits survive.
     */
    private String lastDigits;

    /**
     * Each field is null when its key is missing from the JSON; getters return it as is.
     */
    public String getAppAid() {
        return appAid;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMpanId() {
        return mpanId;
    }

    public void setMpanId(String mpanId) {
        this.mpanId = mpanId;
    }

    public String getMpan() {
        return mpan;
    }

    public void setMpan(String mpan) {
        this.mpan = mpan;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppProviderName() {
        return appProviderName;
    }

    public void setAppProviderName(String appProviderName) {
        this.appProviderName = appProviderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getDefCard() {
        return defCard;
    }

    public void setDefCard(String defCard) {
        this.defCard = defCard;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }
}
