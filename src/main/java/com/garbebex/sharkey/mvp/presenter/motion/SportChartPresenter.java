/*
 * Keeps a list of week lists, oldest first, which is built on the background executor and handed
 * over on the UI executor. loadData reads the seven days ending today and, when the step store
 * reports earlier data, the week before them. loadMore puts one more week in front on each call,
 * working back from the first day of the oldest week. The loading flag is set before each
 * background job and cleared in its UI callback, so a second load cannot start while one runs.
 * selectChart reads a week by position to show its totals and date range.
 */
package com.garbebex.sharkey.mvp.presenter.motion;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBiz;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.motion.SportChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The week charts of the sport chart screen: seven days a chart, the last one ending today, one
 * older week put in front each time the first chart is reached.
 */
public class SportChartPresenter extends BasePresenter {

    private final SportChartView view;
    private final StepBiz stepBiz;
    /** Oldest week first. */
    private List<List<SportInfo>> steps = new LinkedList<List<SportInfo>>();
    private String deviceId;
    private boolean loading;

    public SportChartPresenter(SportChartView view) {
        this(view, new StepBizImpl());
    }

    /**
     * Takes the step store directly; the public constructor builds a StepBizImpl.
     */
    SportChartPresenter(SportChartView view, StepBiz stepBiz) {
        this.view = view;
        this.stepBiz = stepBiz;
    }

    /**
     * Loads this week and, when there is one, the week before, and shows this week.
     */
    public void loadData() {
        // The device id is read again on every call; when it is null, the weeks already loaded
        // stay as they are.
        deviceId = stepBiz.getCurrentDeviceId();
        if (deviceId == null || loading) {
            return;
        }
        loading = true;
        view.showProgress();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<List<SportInfo>> weeks = new LinkedList<List<SportInfo>>();
                // daysBefore(today, 6) is the start of the day six days back, so the seven days
                // read run through today.
                weeks.add(loadWeek(SportPresenter.daysBefore(new Date(), 6)));
                List<SportInfo> before = loadWeekBefore(weeks.get(0));
                if (before != null) {
                    weeks.add(0, before);
                }
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        steps = weeks;
                        view.hideProgress();
                        // With two weeks, the view only refreshes its chart pages. With this week
                        // alone, it shows the chart and position 0 is selected directly.
                        if (steps.size() > 1) {
                            view.refreshChart();
                        } else {
                            view.showChart();
                            selectChart(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the week before the first one in front, when the band has steps before it.
     */
    public void loadMore() {
        if (deviceId == null || loading || steps.isEmpty()) {
            return;
        }
        loading = true;
        view.disableScroll();
        // The oldest week is captured before the job starts, and the new week is later put in
        // front of the list on the UI side.
        final List<SportInfo> first = steps.get(0);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SportInfo> before = loadWeekBefore(first);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        view.enableScroll();
                        if (before != null) {
                            // Inserting at 0 shifts every existing week's position up by one.
                            steps.add(0, before);
                            view.refreshChart();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the totals and the dates of the week at pos.
     */
    public void selectChart(int pos) {
        if (pos < 0 || pos >= steps.size()) {
            return;
        }
        List<SportInfo> week = steps.get(pos);
        view.showChartInfo(new SportChartInfo(week));
        // Expects a non-empty week; the range is its first and last day, each formatted MM.dd and
        // joined with a dash.
        view.setDateInterval(week.get(0).formatDate("MM.dd") + "-" + week.get(week.size() - 1).formatDate("MM.dd"));
    }

    public List<List<SportInfo>> getSteps() {
        return steps;
    }

    private List<SportInfo> loadWeek(Date first) {
        // Copies the store's result into a new ArrayList of the seven days starting at first.
        return new ArrayList<SportInfo>(stepBiz.getSportInfos(deviceId, first, 7));
    }

    private List<SportInfo> loadWeekBefore(List<SportInfo> week) {
        // Returns null when the store reports nothing before the week's first day. Otherwise it
        // returns the seven days starting seven days earlier, which end on the day before that
        // first day.
        Date first = week.get(0).getDate();
        if (!stepBiz.hasDataBefore(deviceId, first)) {
            return null;
        }
        return loadWeek(SportPresenter.daysBefore(first, 7));
    }
}
