/*
 * Types a version-check answer: BaseResponse gives the head and the result check, Body wraps one
 * OtaCheckInfo under data, and OtaCheckInfo holds the version, text, URL and size values as
 * strings. OtaCheckInfo keeps a second set of values in fields ending in Bt, and offers four
 * getters that give other names to four of its fields.
 */
package com.garbebex.sharkey.net.bean.ota;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to a version check of the app or of a device's firmware.
 */
public class ResultHolder extends BaseResponse<ResultHolder.Body> {

    public static class Body {
        private OtaCheckInfo data;

        public OtaCheckInfo getData() {
            return data;
        }
    }

    /**
     * What the server holds against the version sent: status "1" when there is nothing newer.
     */
    public static class OtaCheckInfo {
        private String status;
        private String latestVersion;
        private String description;
        private String downloadUrl;
        /**
         * binSize is text, so a caller that needs a byte count must parse it.
         */
        private String binSize;
        private String newVersion;
        private String newVersionDesc;
        private String newVersionBt;
        private String newVersionDescBt;
        private String downloadUrlBt;

        public String getStatus() {
            return status;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getBinSize() {
            return binSize;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public String getNewVersionDesc() {
            return newVersionDesc;
        }

        public String getNewVersionBt() {
            return newVersionBt;
        }

        public String getNewVersionDescBt() {
            return newVersionDescBt;
        }

        public String getDownloadUrlBt() {
            return downloadUrlBt;
        }

        /** The app version check's names for the same values. */
        public String getVersion() {
            return latestVersion;
        }

        /**
         * getUpdateInfo, getUpdateFlag and getUpdateUrl, like getVersion, return description,
         * status and downloadUrl, so both sets of names always agree because only one set of
         * fields exists.
         */
        public String getUpdateInfo() {
            return description;
        }

        public String getUpdateFlag() {
            return status;
        }

        public String getUpdateUrl() {
            return downloadUrl;
        }
    }
}
