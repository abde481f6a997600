package com.garbebex.sharkey.mvp.view.motion;


/**
 * The step page of one day.
 */
public interface StepView {

    void showHistory();

    void showPie();

    void slideToHistoryFromLeft();

    void slideToHistoryFromRight();

    void slideToPieFromLeft();

    void slideToPieFromRight();
}
