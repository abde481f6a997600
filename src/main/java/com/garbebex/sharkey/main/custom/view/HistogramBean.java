package com.garbebex.sharkey.main.custom.view;

/**
 * One day's column of the step histogram: the steps of that day.
 */
public class HistogramBean {

    private int step;

    public HistogramBean(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
