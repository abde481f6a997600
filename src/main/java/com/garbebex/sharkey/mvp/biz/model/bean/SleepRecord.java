package com.garbebex.sharkey.mvp.biz.model.bean;

import com.garbebex.sharkey.util.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * One night's sleep of the band, dated by the day it ends on: deep and light sleep in minutes and
 * the phases it went through.
 */
public class SleepRecord {
    private final Date date;
    private final int deepMinutes;
    private final int lightMinutes;
    private final List<SleepSegment> segments;

    public SleepRecord(Date date, int deepMinutes, int lightMinutes, List<SleepSegment> segments) {
        this.date = date;
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.segments = segments;
    }

    public Date getDate() {
        return date;
    }

    public String formatDate(String pattern) {
        return TimeUtils.format(date, pattern);
    }

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public int getLightMinutes() {
        return lightMinutes;
    }

    /**
     * @return the time asleep: deep plus light sleep
     */
    public int getTotalMinutes() {
        return deepMinutes + lightMinutes;
    }

    public List<SleepSegment> getSegments() {
        return segments;
    }

    @Override
    public String toString() {
        return formatDate("yyyy-MM-dd") + " deep " + deepMinutes + " light " + lightMinutes;
    }
}
