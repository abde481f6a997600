/*
 * Holds the alarm settings JSON in three levels: the alarm key, four named slots, and per slot the
 * enabled flag, time of day and repeat mode, all as integers.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * The four band alarms as one soft parameter on the server (JSON under the key "alarm").
 */
public class AlarmJsonBean {
    /**
     * Null when the JSON lacks the alarm key.
     */
    private AlarmJsonBeanBodyList alarm;

    public AlarmJsonBeanBodyList getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmJsonBeanBodyList alarm) {
        this.alarm = alarm;
    }

    /**
     * The slots are fixed fields, not a list, so the count is set by the class; a slot missing
     * from the JSON stays null.
     */
    public static class AlarmJsonBeanBodyList {
        private AlarmJsonBeanBody firstAlarm;
        private AlarmJsonBeanBody secondAlarm;
        private AlarmJsonBeanBody thirdAlarm;
        private AlarmJsonBeanBody fourthAlarm;

        public AlarmJsonBeanBody getFirstAlarm() {
            return firstAlarm;
        }

        public void setFirstAlarm(AlarmJsonBeanBody firstAlarm) {
            this.firstAlarm = firstAlarm;
        }

        public AlarmJsonBeanBody getSecondAlarm() {
            return secondAlarm;
        }

        public void setSecondAlarm(AlarmJsonBeanBody secondAlarm) {
            this.secondAlarm = secondAlarm;
        }

        public AlarmJsonBeanBody getThirdAlarm() {
            return thirdAlarm;
        }

        public void setThirdAlarm(AlarmJsonBeanBody thirdAlarm) {
            this.thirdAlarm = thirdAlarm;
        }

        public AlarmJsonBeanBody getFourthAlarm() {
            return fourthAlarm;
        }

        public void setFourthAlarm(AlarmJsonBeanBody fourthAlarm) {
            this.fourthAlarm = fourthAlarm;
        }
    }

    public static class AlarmJsonBeanBody {
        /**
         * Every int here is 0 when its key is absent, so a slot object with no keys reads as hour
         * 0, minute 0.
         */
        private int enabled;
        /**
         * Hour and minute are not range-checked; they hold whatever the JSON carries.
         */
        private int hour;
        private int minute;
        /**
         * The repeat mode is kept as a raw integer whose encoding this class does not interpret.
         */
        private int repeatmode;

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getRepeatmode() {
            return repeatmode;
        }

        public void setRepeatmode(int repeatmode) {
            this.repeatmode = repeatmode;
        }
    }
}
