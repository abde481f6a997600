/*
 * Keeps one sleep row: a nullable Long id, a String key, an int timeId and a String data payload,
 * with plain accessors and no logic.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "sleep".
 */
public class Sleep {
    private Long id;
    private String key;
    private int timeId;
    private String data;

    public Sleep() {
    }

    /**
     * Sets the four fields in order; if the no-argument constructor is used instead, timeId, a
     * primitive int, defaults to 0.
     */
    public Sleep(Long id, String key, int timeId, String data) {
        this.id = id;
        this.key = key;
        this.timeId = timeId;
        this.data = data;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
