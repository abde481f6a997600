/*
 * Holds one device's full stored state as a large mutable bean: identity strings, version text and
 * codes, many int and Integer flags, a bind Date and several text fields. Values enter either
 * through setters after the empty constructor or all at once through the positional constructor,
 * and getters return them as stored. No method checks, converts or links fields, so related values
 * such as a version and its matching changed flag must be kept consistent by whoever sets them.
 */
package com.garbebex.sharkey.db.entity;
import java.util.Date;
/**
 * Entity mapped to table "device".
 */
public class Device {
    /**
     * Null until assigned, and unboxing a null getId() into a long throws NullPointerException.
     */
    private Long id;
    /**
     * sn, deviceId, name and mac are plain strings, with no format, case or uniqueness check made
     * here.
     */
    private String sn;
    private String deviceId;
    private String name;
    private String mac;
    private String version;
    private String firmwareVersion;
    /**
     * This int code and the firmwareVersion string are stored independently; setting one never
     * updates the other.
     */
    private int firmwareVersionCode;
    /**
     * Primitive, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int otaStatus;
    private String cityCode;
    private String cardNum;
    /**
     * bindTime is a java.util.Date held by reference: the setter keeps the caller's object and the
     * getter hands back that same instance, so calling setTime on it from outside changes this
     * bean's value too. It is separate from the bindDate string, and setting one leaves the other
     * as it was.
     */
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
    /**
     * Unlike the neighbouring ext fields, which are int or String, this one is a boxed Integer. It
     * stays null until set, and assigning getExtType() to an int throws NullPointerException in
     * that case.
     */
    private Integer extType;
    private String manufacturer;
    /**
     * goalReached and goalPageShown are boxed Integer, so each has three states: null when never
     * set, 0, or another number.
     */
    private Integer goalReached;
    private Integer goalPageShown;
    /**
     * hwUploadFlag through protocolFlag are five primitive ints; each defaults to 0 and is set on
     * its own, with no field derived from another.
     */
    private int hwUploadFlag;
    private int jsonInfoFlag;
    private int appInfoFlag;
    private int btProtocolFlag;
    private int protocolFlag;
    /**
     * hwVersion, swVersion and btProtocolVersion are kept as raw strings and never parsed or
     * compared here, and btProtocolFlag changes independently of btProtocolVersion.
     */
    private String hwVersion;
    private String swVersion;
    private String btProtocolVersion;
    private String deviceCode;
    private String bootVersion;
    /**
     * bootChanged, firmwareChanged, hardwareChanged and snChanged are plain ints. Nothing in this
     * class sets them when the matching version or sn field changes, so setFirmwareVersion leaves
     * firmwareChanged untouched.
     */
    private int bootChanged;
    private int firmwareChanged;
    private int hardwareChanged;
    private int snChanged;
    private String kind;
    private String number;
    /**
     * Stored as a string alongside the Date bindTime; the two are not kept in step.
     */
    private String bindDate;
    private String rawCustomData;
    private String customName;
    /**
     * An ordinary int with a default of 0. The bean puts no limit on how many Device objects carry
     * the same mainFlag value.
     */
    private int mainFlag;
    /**
     * timestamp and lastSyncTime are strings, so nothing here parses them or orders them as times.
     */
    private String timestamp;
    private String userId;
    private String lastSyncTime;
    /**
     * pedoOne, pedoTwo and syncTarget each have a matching flag, but the flag types differ:
     * pedoOneFlag and pedoTwoFlag are ints that read 0 when unset, while syncTargetFlag is an
     * Integer that reads null.
     */
    private String pedoOne;
    private String pedoTwo;
    private String syncTarget;
    private int pedoOneFlag;
    private int pedoTwoFlag;
    private Integer syncTargetFlag;

    /**
     * Leaves every reference and boxed field null and every int at 0, so callers must set whatever
     * they later read as non-null.
     */
    public Device() {
    }

    /**
     * Takes one parameter per field, 54 in all, in declaration order. Long runs share one type,
     * such as the five Strings hwVersion through bootVersion and the four ints bootChanged through
     * snChanged, so two swapped arguments compile and silently land in the wrong fields.
     */
    public Device(Long id, String sn, String deviceId, String name, String mac, String version, String firmwareVersion, int firmwareVersionCode, int otaStatus, String cityCode, String cardNum, Date bindTime, String remark, String extInfo, String extText, int extFlag, int extState, String extData, int extSwitch, String extDesc, String extAttr, Integer extType, String manufacturer, Integer goalReached, Integer goalPageShown, int hwUploadFlag, int jsonInfoFlag, int appInfoFlag, int btProtocolFlag, int protocolFlag, String hwVersion, String swVersion, String btProtocolVersion, String deviceCode, String bootVersion, int bootChanged, int firmwareChanged, int hardwareChanged, int snChanged, String kind, String number, String bindDate, String rawCustomData, String customName, int mainFlag, String timestamp, String userId, String lastSyncTime, String pedoOne, String pedoTwo, String syncTarget, int pedoOneFlag, int pedoTwoFlag, Integer syncTargetFlag) {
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
        this.hwUploadFlag = hwUploadFlag;
        this.jsonInfoFlag = jsonInfoFlag;
        this.appInfoFlag = appInfoFlag;
        this.btProtocolFlag = btProtocolFlag;
        this.protocolFlag = protocolFlag;
        this.hwVersion = hwVersion;
        this.swVersion = swVersion;
        this.btProtocolVersion = btProtocolVersion;
        this.deviceCode = deviceCode;
        this.bootVersion = bootVersion;
        this.bootChanged = bootChanged;
        this.firmwareChanged = firmwareChanged;
        this.hardwareChanged = hardwareChanged;
        this.snChanged = snChanged;
        this.kind = kind;
        this.number = number;
        this.bindDate = bindDate;
        this.rawCustomData = rawCustomData;
        this.customName = customName;
        this.mainFlag = mainFlag;
        this.timestamp = timestamp;
        this.userId = userId;
        this.lastSyncTime = lastSyncTime;
        this.pedoOne = pedoOne;
        this.pedoTwo = pedoTwo;
        this.syncTarget = syncTarget;
        this.pedoOneFlag = pedoOneFlag;
        this.pedoTwoFlag = pedoTwoFlag;
        this.syncTargetFlag = syncTargetFlag;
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

    /**
     * Stores the new serial only; snChanged keeps its old value unless setSnChanged is also
     * called.
     */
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

    /**
     * Returns the stored Date instance itself rather than a copy, so changes to the result also
     * change this bean.
     */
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

    /**
     * May return null; check it before unboxing.
     */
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

    public int getHwUploadFlag() {
        return hwUploadFlag;
    }

    public void setHwUploadFlag(int hwUploadFlag) {
        this.hwUploadFlag = hwUploadFlag;
    }

    public int getJsonInfoFlag() {
        return jsonInfoFlag;
    }

    public void setJsonInfoFlag(int jsonInfoFlag) {
        this.jsonInfoFlag = jsonInfoFlag;
    }

    public int getAppInfoFlag() {
        return appInfoFlag;
    }

    public void setAppInfoFlag(int appInfoFlag) {
        this.appInfoFlag = appInfoFlag;
    }

    public int getBtProtocolFlag() {
        return btProtocolFlag;
    }

    public void setBtProtocolFlag(int btProtocolFlag) {
        this.btProtocolFlag = btProtocolFlag;
    }

    public int getProtocolFlag() {
        return protocolFlag;
    }

    public void setProtocolFlag(int protocolFlag) {
        this.protocolFlag = protocolFlag;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getBtProtocolVersion() {
        return btProtocolVersion;
    }

    public void setBtProtocolVersion(String btProtocolVersion) {
        this.btProtocolVersion = btProtocolVersion;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public int getBootChanged() {
        return bootChanged;
    }

    public void setBootChanged(int bootChanged) {
        this.bootChanged = bootChanged;
    }

    public int getFirmwareChanged() {
        return firmwareChanged;
    }

    public void setFirmwareChanged(int firmwareChanged) {
        this.firmwareChanged = firmwareChanged;
    }

    public int getHardwareChanged() {
        return hardwareChanged;
    }

    public void setHardwareChanged(int hardwareChanged) {
        this.hardwareChanged = hardwareChanged;
    }

    public int getSnChanged() {
        return snChanged;
    }

    public void setSnChanged(int snChanged) {
        this.snChanged = snChanged;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBindDate() {
        return bindDate;
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }

    public String getRawCustomData() {
        return rawCustomData;
    }

    public void setRawCustomData(String rawCustomData) {
        this.rawCustomData = rawCustomData;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public String getPedoOne() {
        return pedoOne;
    }

    public void setPedoOne(String pedoOne) {
        this.pedoOne = pedoOne;
    }

    public String getPedoTwo() {
        return pedoTwo;
    }

    public void setPedoTwo(String pedoTwo) {
        this.pedoTwo = pedoTwo;
    }

    public String getSyncTarget() {
        return syncTarget;
    }

    public void setSyncTarget(String syncTarget) {
        this.syncTarget = syncTarget;
    }

    public int getPedoOneFlag() {
        return pedoOneFlag;
    }

    public void setPedoOneFlag(int pedoOneFlag) {
        this.pedoOneFlag = pedoOneFlag;
    }

    public int getPedoTwoFlag() {
        return pedoTwoFlag;
    }

    public void setPedoTwoFlag(int pedoTwoFlag) {
        this.pedoTwoFlag = pedoTwoFlag;
    }

    /**
     * Returns null when never set, unlike getPedoOneFlag and getPedoTwoFlag, which return 0 in
     * that case.
     */
    public Integer getSyncTargetFlag() {
        return syncTargetFlag;
    }

    public void setSyncTargetFlag(Integer syncTargetFlag) {
        this.syncTargetFlag = syncTargetFlag;
    }

}
