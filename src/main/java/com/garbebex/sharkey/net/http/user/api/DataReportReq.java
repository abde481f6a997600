/*
 * Defines the Record entries that DataReportApi sends. Each holds a date, a type code and its
 * value as strings, filled through setters before the list is reported.
 */
package com.garbebex.sharkey.net.http.user.api;

/**
 * The daily values report: one record per date and type ("00" = steps).
 */
public class DataReportReq {

    public static class Record {
        private String date;
        private String type;
        /**
         * This is a string even for counts, so step numbers are formatted by the caller.
         */
        private String value;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
