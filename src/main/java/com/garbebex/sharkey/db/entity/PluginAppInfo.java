/*
 * Describes one plugin app entry as nine Strings: a city code, a name and an English name, package
 * and activity names, a download URL, a not-installed tip in two language variants, and an update
 * time. All are reached through plain getters and setters.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "pluginAppInfo".
 */
public class PluginAppInfo {
    /**
     * There is no Long id field here, unlike Nation or Sleep; cityCode is the first value the
     * constructor takes.
     */
    private String cityCode;
    private String name;
    private String enName;
    private String packageName;
    private String activityName;
    private String downloadUrl;
    private String notInstalledTip;
    private String notInstalledTipEn;
    /**
     * updateTime is held as text, so ordering entries by it compares characters, not instants,
     * unless a caller parses it.
     */
    private String updateTime;

    public PluginAppInfo() {
    }

    /**
     * Assigns all nine String arguments in declaration order; because every parameter is a String,
     * the compiler cannot catch a swapped pair such as name and enName.
     */
    public PluginAppInfo(String cityCode, String name, String enName, String packageName, String activityName, String downloadUrl, String notInstalledTip, String notInstalledTipEn, String updateTime) {
        this.cityCode = cityCode;
        this.name = name;
        this.enName = enName;
        this.packageName = packageName;
        this.activityName = activityName;
        this.downloadUrl = downloadUrl;
        this.notInstalledTip = notInstalledTip;
        this.notInstalledTipEn = notInstalledTipEn;
        this.updateTime = updateTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getNotInstalledTip() {
        return notInstalledTip;
    }

    public void setNotInstalledTip(String notInstalledTip) {
        this.notInstalledTip = notInstalledTip;
    }

    public String getNotInstalledTipEn() {
        return notInstalledTipEn;
    }

    public void setNotInstalledTipEn(String notInstalledTipEn) {
        this.notInstalledTipEn = notInstalledTipEn;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
