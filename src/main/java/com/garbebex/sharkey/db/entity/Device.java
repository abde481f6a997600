package com.garbebex.sharkey.db.entity;
import java.util.Date;
/**
 * Entity mapped to table "device".
 */
public class Device {
    private Long id;
    private String sn;
    private String deviceId;
    private String name;
    private String mac;
    private String version;
    private String firmwareVersion;
    private int firmwareVersionCode;
    private int otaStatus;
    private String cityCode;
    private String cardNum;
    private Date bindTime;
    private String remark;
    private String extInfo;
    private String extText;
    private int extFlag;
    private int extState;
    private String extData;
    private int extSwitch;
    private String extDesc;
    private String extAttr;
    private Integer extType;
    private String manufacturer;
    private Integer goalReached;
    private Integer goalPageShown;

    public Device() {
    }

    public Device(Long id, String sn, String deviceId, String name, String mac, String version, String firmwareVersion, int firmwareVersionCode, int otaStatus, String cityCode, String cardNum, Date bindTime, String remark, String extInfo, String extText, int extFlag, int extState, String extData, int extSwitch, String extDesc, String extAttr, Integer extType, String manufacturer, Integer goalReached, Integer goalPageShown) {
        this.id = id;
        this.sn = sn;
        this.deviceId = deviceId;
        this.name = name;
        this.mac = mac;
        this.version = version;
        this.firmwareVersion = firmwareVersion;
        this.firmwareVersionCode = firmwareVersionCode;
        this.otaStatus = otaStatus;
        this.cityCode = cityCode;
        this.cardNum = cardNum;
        this.bindTime = bindTime;
        this.remark = remark;
        this.extInfo = extInfo;
        this.extText = extText;
        this.extFlag = extFlag;
        this.extState = extState;
        this.extData = extData;
        this.extSwitch = extSwitch;
        this.extDesc = extDesc;
        this.extAttr = extAttr;
        this.extType = extType;
        this.manufacturer = manufacturer;
        this.goalReached = goalReached;
        this.goalPageShown = goalPageShown;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getFirmwareVersionCode() {
        return firmwareVersionCode;
    }

    public void setFirmwareVersionCode(int firmwareVersionCode) {
        this.firmwareVersionCode = firmwareVersionCode;
    }

    public int getOtaStatus() {
        return otaStatus;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public Date getBindTime() {
        return bindTime;
    }

    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtText() {
        return extText;
    }

    public void setExtText(String extText) {
        this.extText = extText;
    }

    public int getExtFlag() {
        return extFlag;
    }

    public void setExtFlag(int extFlag) {
        this.extFlag = extFlag;
    }

    public int getExtState() {
        return extState;
    }

    public void setExtState(int extState) {
        this.extState = extState;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getExtSwitch() {
        return extSwitch;
    }

    public void setExtSwitch(int extSwitch) {
        this.extSwitch = extSwitch;
    }

    public String getExtDesc() {
        return extDesc;
    }

    public void setExtDesc(String extDesc) {
        this.extDesc = extDesc;
    }

    public String getExtAttr() {
        return extAttr;
    }

    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
    }

    public Integer getExtType() {
        return extType;
    }

    public void setExtType(Integer extType) {
        this.extType = extType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public Integer getGoalReached() {
        return goalReached;
    }

    public void setGoalReached(Integer goalReached) {
        this.goalReached = goalReached;
    }

    public Integer getGoalPageShown() {
        return goalPageShown;
    }

    public void setGoalPageShown(Integer goalPageShown) {
        this.goalPageShown = goalPageShown;
    }

}
