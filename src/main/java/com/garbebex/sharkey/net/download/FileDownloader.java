/*
 * Downloads one URL by an HTTP GET into a temporary file beside the target and renames it onto the
 * target only after the whole body has been read. execute reports through the listener in a fixed
 * order: onStart first, then onProgress after each chunk, then onFailure or onSuccess, never both.
 * The timeout applies to connecting and to each read.
 */
package com.garbebex.sharkey.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (avatar, background, ad or card image, APK, firmware) by a plain GET into a
 * local file, telling the listener of its start, progress and end. Runs on the calling thread.
 */
public class FileDownloader {
    private static final int DEFAULT_TIMEOUT = 30000;

    private final String url;
    private final File file;
    private final DownloadListener listener;
    private final int timeout;

    public FileDownloader(String url, File file, DownloadListener listener) {
        this(url, file, listener, DEFAULT_TIMEOUT);
    }

    public FileDownloader(String url, File file, DownloadListener listener, int timeout) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void execute() {
        listener.onStart();
        // The .part file sits in the same folder as the target, so the final renameTo stays within
        // one directory.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download " + url + ": HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length or the length exceeds the int
            // range.
            long total = conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // With an unknown length, current is reported as the total too: for 20000
                    // bytes read in full 8192-byte chunks, the reports are (8192,8192),
                    // (16384,16384), (20000,20000).
                    listener.onProgress(total > 0 ? total : current, current);
                }
            } finally {
                out.close();
                in.close();
            }
            // The old target is deleted first because renameTo onto an existing file is
            // platform-dependent; a failed delete or rename becomes an IOException.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (Exception e) {
            part.delete();
            listener.onFailure(e);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        listener.onSuccess(file);
    }
}
