/*
 * A plain holder of one reminder-settings record: eight fields, each with a getter and setter, and
 * no logic or equals, so the caller compares two snapshots field by field. id is a boxed Long that
 * stays null until set, while the int fields start at 0.
 */
package com.garbebex.sharkey.mvp.biz.impl.bean;

/**
 * A snapshot of the account's reminder settings, compared with the stored ones to tell whether they changed.
 */
public class ConfigItem {
    /**
     * Boxed so that an unsaved snapshot can carry no id; getId returns null until setId is called.
     */
    private Long id;
    private int index;
    private int level;
    private int mode;
    private int count;
    private int alarmFlag;
    private int repeatFlags;
    private int modeParam;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAlarmFlag() {
        return alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public int getRepeatFlags() {
        return repeatFlags;
    }

    public void setRepeatFlags(int repeatFlags) {
        this.repeatFlags = repeatFlags;
    }

    public int getModeParam() {
        return modeParam;
    }

    public void setModeParam(int modeParam) {
        this.modeParam = modeParam;
    }
}
