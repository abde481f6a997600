package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "account".
 */
public class Account {
    private Long id;
    private int status;
    private String userId;
    private int defaultFlag;
    private Integer cityCode;
    private int paymentFlag;
    private int balanceFlag;
    private int loadFlag;
    private int cityFlag;
    private int cityVersion;
    private Integer extFlag;
    private Integer extType;
    private String extInfo;
    private String extData;
    private String extRemark;

    public Account() {
    }

    public Account(Long id, int status, String userId, int defaultFlag, Integer cityCode, int paymentFlag, int balanceFlag, int loadFlag, int cityFlag, int cityVersion, Integer extFlag, Integer extType, String extInfo, String extData, String extRemark) {
        this.id = id;
        this.status = status;
        this.userId = userId;
        this.defaultFlag = defaultFlag;
        this.cityCode = cityCode;
        this.paymentFlag = paymentFlag;
        this.balanceFlag = balanceFlag;
        this.loadFlag = loadFlag;
        this.cityFlag = cityFlag;
        this.cityVersion = cityVersion;
        this.extFlag = extFlag;
        this.extType = extType;
        this.extInfo = extInfo;
        this.extData = extData;
        this.extRemark = extRemark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public int getPaymentFlag() {
        return paymentFlag;
    }

    public void setPaymentFlag(int paymentFlag) {
        this.paymentFlag = paymentFlag;
    }

    public int getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(int balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public int getLoadFlag() {
        return loadFlag;
    }

    public void setLoadFlag(int loadFlag) {
        this.loadFlag = loadFlag;
    }

    public int getCityFlag() {
        return cityFlag;
    }

    public void setCityFlag(int cityFlag) {
        this.cityFlag = cityFlag;
    }

    public int getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(int cityVersion) {
        this.cityVersion = cityVersion;
    }

    public Integer getExtFlag() {
        return extFlag;
    }

    public void setExtFlag(Integer extFlag) {
        this.extFlag = extFlag;
    }

    public Integer getExtType() {
        return extType;
    }

    public void setExtType(Integer extType) {
        this.extType = extType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtRemark() {
        return extRemark;
    }

    public void setExtRemark(String extRemark) {
        this.extRemark = extRemark;
    }

}
