/*
 * Captures one trade for a user and a device serial: a card number, a merchant, raw data, a trade
 * time, an amount, a trade type, a save hour, a status and a balance. Money and time values go in
 * and come out as Strings; the class does no parsing, formatting or checking.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "tradeRecord".
 */
public class TradeRecord {
    /**
     * The key is named recordId rather than id and is a boxed Long, so it may be null.
     */
    private Long recordId;
    private String userId;
    private String deviceSn;
    private String cardNo;
    private String merchant;
    private String rawData;
    private String tradeTime;
    /**
     * amount and balance are text, so adding "1.50" and "2.25" as Strings concatenates them;
     * numeric work needs parsing first.
     */
    private String amount;
    private String tradeType;
    /**
     * getSaveHour can return null, and unboxing that into a long throws NullPointerException,
     * whereas the primitive status reads 0 if never set.
     */
    private Long saveHour;
    private int status;
    private String balance;

    public TradeRecord() {
    }

    /**
     * Nine of the twelve parameters are Strings, with adjacent ones such as tradeTime and amount,
     * so a swapped pair compiles and is stored unnoticed.
     */
    public TradeRecord(Long recordId, String userId, String deviceSn, String cardNo, String merchant, String rawData, String tradeTime, String amount, String tradeType, Long saveHour, int status, String balance) {
        this.recordId = recordId;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.cardNo = cardNo;
        this.merchant = merchant;
        this.rawData = rawData;
        this.tradeTime = tradeTime;
        this.amount = amount;
        this.tradeType = tradeType;
        this.saveHour = saveHour;
        this.status = status;
        this.balance = balance;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public Long getSaveHour() {
        return saveHour;
    }

    public void setSaveHour(Long saveHour) {
        this.saveHour = saveHour;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
