/*
 * Stores one card entry tied to a device and a city: an aid, card and display numbers, a card
 * type, bank and card names, a balance, a card image string, a status and a default flag. Values
 * pass straight through the getters and setters with no validation or conversion.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "deviceCardInfo".
 */
public class TrafficRecord {
    private Long id;
    private String deviceId;
    private String cityCode;
    private String aid;
    private String cardNo;
    /**
     * displayNo is separate from cardNo; this class never derives one from the other, so each must
     * be set on its own.
     */
    private String displayNo;
    private int cardType;
    private String bankName;
    private String cardName;
    private String balance;
    private String cardImage;
    /**
     * status is the only boxed Integer, so it can be null while cardType and defaultFlag default
     * to 0; a caller writing int s = getStatus() throws NullPointerException when it is null.
     */
    private Integer status;
    /**
     * defaultFlag is a plain int, and this class enforces no uniqueness of its value across the
     * records for a device.
     */
    private int defaultFlag;

    public TrafficRecord() {
    }

    /**
     * Assigns thirteen arguments in order; status is declared Integer, so passing null for it
     * compiles, whereas a null for an int parameter such as cardType does not.
     */
    public TrafficRecord(Long id, String deviceId, String cityCode, String aid, String cardNo, String displayNo, int cardType, String bankName, String cardName, String balance, String cardImage, Integer status, int defaultFlag) {
        this.id = id;
        this.deviceId = deviceId;
        this.cityCode = cityCode;
        this.aid = aid;
        this.cardNo = cardNo;
        this.displayNo = displayNo;
        this.cardType = cardType;
        this.bankName = bankName;
        this.cardName = cardName;
        this.balance = balance;
        this.cardImage = cardImage;
        this.status = status;
        this.defaultFlag = defaultFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

}
