package com.garbebex.sharkey.network.api.softparam.request.event;

/**
 * An edited event of the event sync: its server id and its JSON.
 */
public class EventUploadItem {
    private String eventId;
    private String eventJson;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventJson() {
        return eventJson;
    }

    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }
}
