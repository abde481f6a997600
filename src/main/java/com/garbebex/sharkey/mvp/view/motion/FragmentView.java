package com.garbebex.sharkey.mvp.view.motion;

/**
 * The host of a two-page motion screen: it shows the first page (the day's chart) or the second
 * (its history).
 */
public interface FragmentView {

    void showFirstFragment();

    void showSecondFragment();
}
