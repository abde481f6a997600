/*
 * Data object of the activities answer, read through ApiResponse.getData on ActivityApi's typed
 * response: a list of activities, each with an id, name, url and content as strings.
 */
package com.garbebex.sharkey.net.http.server.model;

import java.util.List;

/**
 * The promotion activities the server offers, newest first.
 */
public class ActivityListResponse {
    /**
     * Null when never set; no empty list is substituted here, unlike in CityCodeApi.
     */
    private List<Activity> activities;

    public List<Activity> getActivities() {
        return activities;
    }

    public static class Activity {
        private String id;
        private String name;
        private String url;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
