/*
 * Records a sleep summary for one key and timeId: a state, start and end times, a duration, a
 * quality, deep and light sleep, an in-bed duration, a sync status and a date string. It only
 * stores these values; no method derives one from another.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "sleepResult".
 */
public class SleepResult {
    private Long id;
    private String key;
    private int timeId;
    private int state;
    /**
     * These three are set separately, so setting startTime to 100 and endTime to 580 leaves
     * duration at whatever it was, which is 0 on a fresh instance.
     */
    private int startTime;
    private int endTime;
    private int duration;
    private int quality;
    /**
     * deepSleep plus lightSleep is not checked against duration or inBedDuration; the setters
     * accept any int, negatives included.
     */
    private int deepSleep;
    private int lightSleep;
    private int inBedDuration;
    private int syncStatus;
    /**
     * Besides key, this is the only String; the date is kept as text and is not derived from
     * startTime or timeId.
     */
    private String date;

    public SleepResult() {
    }

    /**
     * Thirteen arguments, ten of them ints in an unbroken run from timeId to syncStatus, so a
     * misplaced argument compiles and lands in the wrong metric.
     */
    public SleepResult(Long id, String key, int timeId, int state, int startTime, int endTime, int duration, int quality, int deepSleep, int lightSleep, int inBedDuration, int syncStatus, String date) {
        this.id = id;
        this.key = key;
        this.timeId = timeId;
        this.state = state;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.quality = quality;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.inBedDuration = inBedDuration;
        this.syncStatus = syncStatus;
        this.date = date;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getInBedDuration() {
        return inBedDuration;
    }

    public void setInBedDuration(int inBedDuration) {
        this.inBedDuration = inBedDuration;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
