package com.garbebex.sharkey.mvp.view.motion;

/**
 * The sleep page of the motion screen: one night as a round progress with its duration, and the
 * arrow to the next day, hidden on the last one.
 */
public interface SleepPieView2 {

    /**
     * @param percent the night's share of 12 hours
     * @param text    the night's duration
     */
    void showProgress(int percent, String text);

    void showBehindDate();

    void hideBehindDate();
}
