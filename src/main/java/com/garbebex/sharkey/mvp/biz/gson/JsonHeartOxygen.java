package com.garbebex.sharkey.mvp.biz.gson;

/**
 * One heart rate or blood oxygen value and its time (seconds).
 */
public class JsonHeartOxygen {
    private int time;
    private int value;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
