package com.garbebex.sharkey.net.http.param.response;

import java.util.List;

/**
 * Body of the event reminder download.
 */
public class EventBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<EventItem> events;

        public List<EventItem> getEvents() {
            return events;
        }
    }

    /**
     * One event: its server id and the JSON of an EventJsonBean.
     */
    public static class EventItem {
        private String id;
        private String json;

        public String getId() {
            return id;
        }

        public String getJson() {
            return json;
        }
    }
}
