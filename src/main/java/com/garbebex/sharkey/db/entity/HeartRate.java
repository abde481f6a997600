/*
 * Holds one reading made of a Long time, a textual value, a device id string and a three-state
 * sync flag. Either constructor or the setters fill it, and getters return the values as stored.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "heartrate".
 */
public class HeartRate {
    private Long time;
    private String value;
    private String deviceId;
    /**
     * May be null as well as true or false; unboxing it with a plain if throws
     * NullPointerException when unset.
     */
    private Boolean synced;

    public HeartRate() {
    }

    public HeartRate(Long time, String value, String deviceId, Boolean synced) {
        this.time = time;
        this.value = value;
        this.deviceId = deviceId;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

}
