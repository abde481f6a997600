/*
 * Holds one card entry as a bean in which every column except the Long id is a String, including
 * status and the default flag. Values go in through the full constructor or setters and come back
 * unchanged. No field is parsed, trimmed or checked, so empty or null strings are kept as they
 * are.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "upAppData".
 */
public class CardInfo {
    /**
     * Null until set, whether through setId or the full constructor; unboxing a null id throws
     * NullPointerException.
     */
    private Long id;
    private String code;
    private String appAid;
    private String appIcon;
    private String mpan;
    private String lastDigits;
    private String cardType;
    private String issuerName;
    private String name;
    private String appProviderName;
    /**
     * Kept as text, not as a number, so comparing it needs String.equals; == checks identity and
     * an int literal never matches it.
     */
    private String status;
    /**
     * Like status, this is a free-form string; the bean does not stop several instances from
     * carrying the same flag value.
     */
    private String defaultFlag;
    private String key;

    public CardInfo() {
    }

    /**
     * The twelve String parameters after id share one type, so the compiler cannot catch two of
     * them swapped; the argument order must follow the field order exactly.
     */
    public CardInfo(Long id, String code, String appAid, String appIcon, String mpan, String lastDigits, String cardType, String issuerName, String name, String appProviderName, String status, String defaultFlag, String key) {
        this.id = id;
        this.code = code;
        this.appAid = appAid;
        this.appIcon = appIcon;
        this.mpan = mpan;
        this.lastDigits = lastDigits;
        this.cardType = cardType;
        this.issuerName = issuerName;
        this.name = name;
        this.appProviderName = appProviderName;
        this.status = status;
        this.defaultFlag = defaultFlag;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppAid() {
        return appAid;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getMpan() {
        return mpan;
    }

    public void setMpan(String mpan) {
        this.mpan = mpan;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppProviderName() {
        return appProviderName;
    }

    public void setAppProviderName(String appProviderName) {
        this.appProviderName = appProviderName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
