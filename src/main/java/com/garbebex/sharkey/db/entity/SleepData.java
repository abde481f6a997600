/*
 * Stores a sleep row made of a key, a timeId, int type and state, a String data payload and an int
 * syncStatus, all exposed through plain getters and setters that neither check nor convert.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "sleepData".
 */
public class SleepData {
    private Long id;
    private String key;
    private int timeId;
    private int type;
    private int state;
    private String data;
    /**
     * A new instance reports 0 here until it is set; the class defines no named values for
     * syncStatus, type or state.
     */
    private int syncStatus;

    public SleepData() {
    }

    /**
     * Assigns seven arguments in declaration order; timeId, type and state are consecutive ints,
     * so misplacing one of them still compiles.
     */
    public SleepData(Long id, String key, int timeId, int type, int state, String data, int syncStatus) {
        this.id = id;
        this.key = key;
        this.timeId = timeId;
        this.type = type;
        this.state = state;
        this.data = data;
        this.syncStatus = syncStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

}
