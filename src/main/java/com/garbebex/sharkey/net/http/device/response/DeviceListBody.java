package com.garbebex.sharkey.net.http.device.response;

import java.util.List;

/**
 * Body of the device list answer: one record per device bound to the user.
 */
public class DeviceListBody {
    private List<DeviceRecord> records;

    public List<DeviceRecord> getRecords() {
        return records;
    }

    /**
     * The device itself is the JSON of a DeviceDetail.
     */
    public static class DeviceRecord {
        private String json;
        private String userId;
        private String bindDate;
        private String remark;
        private String timestamp;
        private String mainFlag;

        public String getJson() {
            return json;
        }

        public String getUserId() {
            return userId;
        }

        public String getBindDate() {
            return bindDate;
        }

        public String getRemark() {
            return remark;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getMainFlag() {
            return mainFlag;
        }
    }
}
