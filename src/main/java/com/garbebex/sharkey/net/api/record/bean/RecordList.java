/*
 * Holds the activity list in its screen form, one Entry per activity, with the same nine string
 * fields as RecordResponse.Item. Unlike Item, Entry has a setter for every field, so screens can
 * build and change entries; nothing validates the values, and any field stays null until set.
 */
package com.garbebex.sharkey.net.api.record.bean;

/**
 * The activity list as the screens show it.
 */
public class RecordList {

    /**
     * Entry has only the default constructor, so a new entry starts with all fields null and
     * callers fill it field by field.
     */
    public static class Entry {
        private String id;
        private String name;
        private String content;
        private String remark;
        private String status;
        private String type;
        /**
         * date and time are kept as two separate strings, with no format checked here.
         */
        private String date;
        private String time;
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
