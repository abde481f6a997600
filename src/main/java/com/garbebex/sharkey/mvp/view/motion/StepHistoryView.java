package com.garbebex.sharkey.mvp.view.motion;


/**
 * The step history histogram.
 */
public interface StepHistoryView {

    void setWeeks(String weeks);

    void setAim(int aim);
}
