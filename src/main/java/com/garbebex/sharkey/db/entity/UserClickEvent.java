/*
 * Holds one click record as plain data: a Long id, a String eventId and a Long time, set through
 * the full constructor or the setters and read through the getters.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "userClickEvent".
 */
public class UserClickEvent {
    private Long id;
    private String eventId;
    private Long time;

    /**
     * Leaves all three fields null.
     */
    public UserClickEvent() {
    }

    public UserClickEvent(Long id, String eventId, Long time) {
        this.id = id;
        this.eventId = eventId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
