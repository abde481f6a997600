package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "event".
 */
public class Event {
    private Long id;
    private int code;
    private String key;
    private String content;
    private Long time;
    private Long startDate;
    private int repetition;
    private int remindState;
    private int deleteFlag;
    private int state;
    private int status;
    private Long handleTime;

    public Event() {
    }

    public Event(Long id, int code, String key, String content, Long time, Long startDate, int repetition, int remindState, int deleteFlag, int state, int status, Long handleTime) {
        this.id = id;
        this.code = code;
        this.key = key;
        this.content = content;
        this.time = time;
        this.startDate = startDate;
        this.repetition = repetition;
        this.remindState = remindState;
        this.deleteFlag = deleteFlag;
        this.state = state;
        this.status = status;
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

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public int getRepetition() {
        return repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

}
