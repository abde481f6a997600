/*
 * Holds one reading: a Long time, the value as text, a device serial string and a nullable sync
 * flag. It is filled through either constructor or the setters and read back unchanged.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "bloodOxygen".
 */
public class BloodOxygen {
    private Long time;
    private String value;
    private String deviceSn;
    /**
     * A boxed Boolean has three states; testing getSynced() directly in an if throws
     * NullPointerException when it was never set.
     */
    private Boolean synced;

    public BloodOxygen() {
    }

    public BloodOxygen(Long time, String value, String deviceSn, Boolean synced) {
        this.time = time;
        this.value = value;
        this.deviceSn = deviceSn;
        this.synced = synced;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

}
