/*
 * A plain holder for one day of blood oxygen data that other code fills. BloodoxygenActivity reads
 * only getData from it, a map from a float key to an integer reading, for the chart. The setters
 * do no checking, so sum, max and min keep whatever value was set, and all three start at 0.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One day of blood oxygen readings: the samples by hour of the day, their sum, max and min (0 when
 * none), and the times and values of the last two readings as shown.
 */
public class BloodoxygenRecord {
    private Date date;
    /**
     * Starts as an empty map rather than null, so a record from either constructor charts as empty
     * until setData replaces it. setData stores the given reference, and a null passed in is
     * returned by getData as null.
     */
    private Map<Float, Integer> data = new HashMap<Float, Integer>();
    private int sum;
    private int max;
    private int min;
    /**
     * The four latest and previous fields hold display text, not numbers, and stay null until set.
     */
    private String latestTime;
    private String latestValue;
    private String previousTime;
    private String previousValue;

    /**
     * A record made with this constructor has a null date until setDate is called.
     */
    public BloodoxygenRecord() {
    }

    public BloodoxygenRecord(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Map<Float, Integer> getData() {
        return data;
    }

    public void setData(Map<Float, Integer> data) {
        this.data = data;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getLatestValue() {
        return latestValue;
    }

    public void setLatestValue(String latestValue) {
        this.latestValue = latestValue;
    }

    public String getPreviousTime() {
        return previousTime;
    }

    public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }
}
