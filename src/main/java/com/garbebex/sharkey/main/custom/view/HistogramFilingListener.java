package com.garbebex.sharkey.main.custom.view;

/**
 * Told when the histogram is flung to the left or to the right.
 */
public interface HistogramFilingListener {
    void onFilingLeft();

    void onFilingRight();
}
