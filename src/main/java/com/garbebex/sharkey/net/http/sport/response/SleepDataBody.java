/*
 * Holds the raw sleep data answer: data.records is a list of Records, each a time with its data,
 * status and mode as strings.
 */
package com.garbebex.sharkey.net.http.sport.response;

import java.util.List;

/**
 * Body of the raw sleep data answer.
 */
public class SleepDataBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }

    public static class Record {
        private String time;
        private String data;
        private String status;
        private String mode;

        public String getTime() {
            return time;
        }

        public String getData() {
            return data;
        }

        /**
         * This is the body's only setter, so a record's data string can be replaced after the
         * download while the other fields stay as received.
         */
        public void setData(String data) {
            this.data = data;
        }

        public String getStatus() {
            return status;
        }

        public String getMode() {
            return mode;
        }
    }
}
