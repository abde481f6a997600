/*
 * A plain holder of one alarm's six values, each with a getter and setter and no equals, so the
 * caller compares them field by field; name starts as null and the int fields as 0.
 */
package com.garbebex.sharkey.mvp.biz.impl.bean;

/**
 * A snapshot of one alarm, compared with the stored one to tell whether it changed.
 */
public class SettingItem {
    private int index;
    /**
     * The only reference field, so a comparison has to allow for a null name.
     */
    private String name;
    private int mode;
    private int level;
    private int count;
    private int flags;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
}
