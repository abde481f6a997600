package com.garbebex.sharkey.network.api.softparam.request;

import java.util.List;

/**
 * The alarms upload: each alarm set as one soft parameter JSON string.
 */
public class SoftAlarmRequest {

    public static class Body {
        private List<String> alarms;

        public List<String> getAlarms() {
            return alarms;
        }

        public void setAlarms(List<String> alarms) {
            this.alarms = alarms;
        }
    }
}
