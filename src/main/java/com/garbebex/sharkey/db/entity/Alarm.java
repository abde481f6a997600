/*
 * Stores one row of settings as a mutable bean: an hour and minute, a name, a long time value and
 * a set of integer settings. The empty constructor plus setters, or the all-argument constructor,
 * fill it, and getters return the fields untouched. Any range or meaning for these values is left
 * to the callers.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "alarm".
 */
public class Alarm {
    /**
     * This is the only field that can be null; every int and the long time default to 0 when the
     * empty constructor is used.
     */
    private Long id;
    private int index;
    /**
     * Held as an int rather than a boolean, so any integer is accepted, and the class gives no
     * meaning to particular values.
     */
    private int enabled;
    /**
     * No range check is made: setHour(25) or setMinute(-1) is stored and later returned exactly as
     * given.
     */
    private int hour;
    private int minute;
    private int repeat;
    private int extra;
    private String name;
    private int mode;
    private int level;
    private int count;
    private int flags;
    /**
     * Primitive long, so an unset time reads as 0 rather than null, unlike the boxed Long time
     * fields in Event, BloodOxygen and HeartRate.
     */
    private long time;

    public Alarm() {
    }

    /**
     * The ten int parameters are split only by name, after extra, so an argument placed one slot
     * off still compiles and lands in the wrong field; the order must match the field order above.
     */
    public Alarm(Long id, int index, int enabled, int hour, int minute, int repeat, int extra, String name, int mode, int level, int count, int flags, long time) {
        this.id = id;
        this.index = index;
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.extra = extra;
        this.name = name;
        this.mode = mode;
        this.level = level;
        this.count = count;
        this.flags = flags;
        this.time = time;
    }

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

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
