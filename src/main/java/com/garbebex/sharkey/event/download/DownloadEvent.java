/*
 * A ServiceEvent describing one download. Url, file name and name are set at construction and
 * plugin through its setter, while url, version, md5 and file size are read through getters.
 */
package com.garbebex.sharkey.event.download;

import com.garbebex.sharkey.event.service.ServiceEvent;

/**
 * Asks the service to download an apk.
 */
public class DownloadEvent extends ServiceEvent {
    private String url;
    private String fileName;
    private String name;
    private String version;
    private String md5;
    /**
     * A primitive long, so it reads 0 when never set, while version and md5 read null.
     */
    private long fileSize;
    private boolean plugin;

    public DownloadEvent(String url, String fileName, String name) {
        this.url = url;
        this.fileName = fileName;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }
}
