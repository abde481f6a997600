/*
 * Holds the sleep results answer as two lists under data: Result entries give the deep, light and
 * in-bed durations for a time, and Log entries give a phase type with its start and end. All
 * values are strings with getters only, and either list reads as null when it was never set.
 */
package com.garbebex.sharkey.net.http.sport.response;

import java.util.List;

/**
 * Body of the sleep results answer: daily results and the sleep phases they come from.
 */
public class SleepResultBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Result> results;
        private List<Log> logs;

        public List<Result> getResults() {
            return results;
        }

        public List<Log> getLogs() {
            return logs;
        }
    }

    /**
     * The durations are unparsed strings; any sum, such as deep plus light sleep, is left to the
     * caller.
     */
    public static class Result {
        private String time;
        private String deepSleep;
        private String lightSleep;
        private String inBedDuration;

        public String getTime() {
            return time;
        }

        public String getDeepSleep() {
            return deepSleep;
        }

        public String getLightSleep() {
            return lightSleep;
        }

        public String getInBedDuration() {
            return inBedDuration;
        }
    }

    /**
     * type names the entry and start and end bound it, all as unparsed strings.
     */
    public static class Log {
        private String time;
        private String type;
        private String start;
        private String end;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
