package com.garbebex.sharkey.mvp.view;

/**
 * The guide screen: its pages, or the way on to the welcome screen.
 */
public interface RefreshView
{
    void showGuidePages();

    void openWelcome();
}
