/*
 * The sport chart screen: chart info and the date interval, showing and refreshing the chart,
 * progress, and turning scrolling off and on.
 */
package com.garbebex.sharkey.mvp.view.motion;

import com.garbebex.sharkey.mvp.presenter.motion.SportChartInfo;

/**
 * The sport chart screen.
 */
public interface SportChartView {

    void showChartInfo(SportChartInfo info);

    void showChart();

    void setDateInterval(String dateInterval);

    void showProgress();

    void hideProgress();

    void disableScroll();

    void enableScroll();

    void refreshChart();
}
