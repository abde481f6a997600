package com.garbebex.sharkey.network.api.health.request.data;

/**
 * One day of heart rate or blood oxygen values: the date (yyyy-MM-dd) and the JSON of its JsonHeartOxygen list.
 */
public class HeartOxygenDayData {
    private String date;
    private String json;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
