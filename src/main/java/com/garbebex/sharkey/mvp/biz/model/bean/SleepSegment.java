package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * One phase of a night's sleep as the detail list shows it: what it was (deep or light sleep)
 * and when, e.g. "23:10-01:20".
 */
public class SleepSegment {
    private final String desc;
    private final String time;

    public SleepSegment(String desc, String time) {
        this.desc = desc;
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
