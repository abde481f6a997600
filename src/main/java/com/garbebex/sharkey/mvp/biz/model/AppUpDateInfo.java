/*
 * Plain holder for one version check: every value is a string with a getter and setter, and
 * nothing is checked.
 */
package com.garbebex.sharkey.mvp.biz.model;

/**
 * An app version check result: status "0" update needed, "1" up to date, "2" downloading.
 */
public class AppUpDateInfo {
    private String currentVersion;
    /**
     * ApkInstaller.download names the download and its file after this value, with a sharkey_
     * prefix.
     */
    private String latestVersion;
    private String sizeText;
    /**
     * ApkInstaller names the local APK after a digest of this URL, and treats a null URL as
     * nothing to download.
     */
    private String downloadUrl;
    private String description;
    private String status;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
