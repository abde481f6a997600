package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * Told when the band disconnects while the TSM service is started.
 */
public interface UpTsmListener {
    void onDevDisConn();
}
