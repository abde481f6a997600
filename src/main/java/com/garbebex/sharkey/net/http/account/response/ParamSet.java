/*
 * Holds the three groups of the user's parameter settings that UserParamSetResponse carries under
 * data: push switches, app reminder settings and cloud upload state. Every value is kept as a
 * String, so callers parse numbers or flags themselves. A group that was never set reads as null
 * from its getter.
 */
package com.garbebex.sharkey.net.http.account.response;

/**
 * The user's parameter settings: push switches, app settings and upload progress.
 */
public class ParamSet {
    private KeySetting keySetting;
    private AppKeySetting appKeySetting;
    private UpServerSetting upServerSetting;

    public KeySetting getKeySetting() {
        return keySetting;
    }

    public AppKeySetting getAppKeySetting() {
        return appKeySetting;
    }

    public UpServerSetting getUpServerSetting() {
        return upServerSetting;
    }

    /**
     * Push switches and the phone delay. Unlike UpServerSetting, this group has setters, so code
     * can change a value locally after the download.
     */
    public static class KeySetting {
        private String phonePush;
        private String smsPush;
        private String eventPush;
        private String phoneDelay;

        public String getPhonePush() {
            return phonePush;
        }

        public void setPhonePush(String phonePush) {
            this.phonePush = phonePush;
        }

        public String getSmsPush() {
            return smsPush;
        }

        public void setSmsPush(String smsPush) {
            this.smsPush = smsPush;
        }

        public String getEventPush() {
            return eventPush;
        }

        public void setEventPush(String eventPush) {
            this.eventPush = eventPush;
        }

        public String getPhoneDelay() {
            return phoneDelay;
        }

        public void setPhoneDelay(String phoneDelay) {
            this.phoneDelay = phoneDelay;
        }
    }

    /**
     * App settings: the unit and the sit reminder's switch, target and interval, all as unparsed
     * strings. They can be set like KeySetting.
     */
    public static class AppKeySetting {
        private String unit;
        private String sitRemind;
        private String sitTarget;
        private String sitInterval;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSitRemind() {
            return sitRemind;
        }

        public void setSitRemind(String sitRemind) {
            this.sitRemind = sitRemind;
        }

        public String getSitTarget() {
            return sitTarget;
        }

        public void setSitTarget(String sitTarget) {
            this.sitTarget = sitTarget;
        }

        public String getSitInterval() {
            return sitInterval;
        }

        public void setSitInterval(String sitInterval) {
            this.sitInterval = sitInterval;
        }
    }

    /**
     * Upload state with getters only, so once filled its values can't be changed through this
     * class. It holds the cloud switch, the upload time, step and sleep progress and the last
     * upload time.
     */
    public static class UpServerSetting {
        private String upCloud;
        private String upTime;
        private String stepProgress;
        private String sleepProgress;
        private String lastUpTime;

        public String getUpCloud() {
            return upCloud;
        }

        public String getUpTime() {
            return upTime;
        }

        public String getStepProgress() {
            return stepProgress;
        }

        public String getSleepProgress() {
            return sleepProgress;
        }

        public String getLastUpTime() {
            return lastUpTime;
        }
    }
}
