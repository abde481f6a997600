/*
 * Holds one sleep-detail segment: an id, a key and a timeId, a sequence number, a state, int start
 * and end bounds, and a sync status, all stored and returned exactly as given.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "sleepDetail".
 */
public class SleepDetail {
    private Long id;
    private String key;
    private int timeId;
    private int sequence;
    private int state;
    /**
     * start and end are independent ints; nothing keeps start at or below end, so a reversed pair
     * such as start 500 and end 300 is accepted.
     */
    private int start;
    private int end;
    private int syncStatus;

    public SleepDetail() {
    }

    /**
     * Six of the eight parameters are consecutive ints, from timeId through syncStatus, so
     * swapping start and end compiles and silently flips the segment.
     */
    public SleepDetail(Long id, String key, int timeId, int sequence, int state, int start, int end, int syncStatus) {
        this.id = id;
        this.key = key;
        this.timeId = timeId;
        this.sequence = sequence;
        this.state = state;
        this.start = start;
        this.end = end;
        this.syncStatus = syncStatus;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

}
