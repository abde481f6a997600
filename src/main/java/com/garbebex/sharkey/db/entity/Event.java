/*
 * Holds one event row: an int code, a String key, content text, a Long time, a start string,
 * several int state fields and a Long handle time. The bean is filled through the empty
 * constructor and setters or through the full constructor, and getters return the values
 * unchanged.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "event".
 */
public class Event {
    private Long id;
    private int code;
    private String key;
    private String content;
    /**
     * time and handleTime are boxed Long and stay null until set, whereas the int state fields
     * default to 0. Unboxing a null time into a long throws NullPointerException.
     */
    private Long time;
    /**
     * Kept as a raw string; nothing here parses it, checks its format or relates it to the Long
     * time.
     */
    private String dstart;
    private int repeatition;
    private int remindState;
    /**
     * Setting this only changes the int; the bean itself never drops, hides or filters anything
     * based on it.
     */
    private int deleteFlag;
    private int state;
    private int syncState;
    private Long handleTime;

    public Event() {
    }

    /**
     * The five int parameters after dstart, from repeatition through syncState, share one type, so
     * their order must match the field order exactly; a swap compiles and stores the values in the
     * wrong fields.
     */
    public Event(Long id, int code, String key, String content, Long time, String dstart, int repeatition, int remindState, int deleteFlag, int state, int syncState, Long handleTime) {
        this.id = id;
        this.code = code;
        this.key = key;
        this.content = content;
        this.time = time;
        this.dstart = dstart;
        this.repeatition = repeatition;
        this.remindState = remindState;
        this.deleteFlag = deleteFlag;
        this.state = state;
        this.syncState = syncState;
        this.handleTime = handleTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getDstart() {
        return dstart;
    }

    public void setDstart(String dstart) {
        this.dstart = dstart;
    }

    public int getRepeatition() {
        return repeatition;
    }

    public void setRepeatition(int repeatition) {
        this.repeatition = repeatition;
    }

    public int getRemindState() {
        return remindState;
    }

    public void setRemindState(int remindState) {
        this.remindState = remindState;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public Long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

}
