/*
 * Holds the sport parameters answer: data is one Param with birthday, height, sex, step goal,
 * weight and step length. All are strings with getters only, so numbers are parsed by the caller.
 */
package com.garbebex.sharkey.net.http.sport.response;

/**
 * Body of the sport parameters answer.
 */
public class SportParamBody {
    private Param data;

    public Param getData() {
        return data;
    }

    public static class Param {
        private String birthday;
        private String height;
        private String sex;
        private String goalSteps;
        private String weight;
        /**
         * Kept beside height and weight rather than derived from them here.
         */
        private String stepLength;

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getSex() {
            return sex;
        }

        public String getGoalSteps() {
            return goalSteps;
        }

        public String getWeight() {
            return weight;
        }

        public String getStepLength() {
            return stepLength;
        }
    }
}
