package com.garbebex.sharkey.mvp.view;

/**
 * Start and stop callbacks surrounding a refresh.
 */
public interface RefreshView
{
    void onStartRefresh();

    void onStopRefresh();
}
