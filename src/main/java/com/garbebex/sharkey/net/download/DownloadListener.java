package com.garbebex.sharkey.net.download;

import java.io.File;

/**
 * Hears how a file download goes.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(long total, long current);

    void onSuccess(File file);

    void onFailure(Exception e);
}
