package com.garbebex.sharkey.mvp.presenter.motion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.main.activity.UserTargetStepNumActivity;
import com.garbebex.sharkey.main.custom.view.HistogramBean;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBiz;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;
import com.garbebex.sharkey.mvp.view.motion.StepHistoryView;
import com.garbebex.sharkey.mvp.view.motion.StepView;
import com.garbebex.sharkey.mvp.view.sport.FlingView;
import com.garbebex.sharkey.mvp.view.sport.StepInfoView;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The step page of the motion screen: one day's pie with its walk and run parts, or the
 * histogram of a week with its totals. A click on the pie turns to the day's week; flings move by
 * a day on the pie and by a week on the histogram, and a fling past the current week turns back
 * to the pie.
 */
public class StepPresenter extends BasePresenter {

    public static final int UI_TYPE_PIE = 1;
    public static final int UI_TYPE_HISTORY = 2;

    private FragmentView fragmentView;
    private final StepView pageView;
    private final StepBiz model;
    private com.garbebex.sharkey.mvp.view.sport.StepView pieView;
    private StepInfoView stepInfoView;
    private StepHistoryView historyView;

    private int uiType = UI_TYPE_PIE;
    /** The day of the pie. */
    private Date date = new Date();
    private SportInfo day;
    /** The last day of the histogram's week. */
    private Date weekEnd = new Date();
    private List<SportInfo> week;
    private String deviceId;

    public StepPresenter(FragmentView fragmentView, StepView pageView, StepBiz model) {
        this.fragmentView = fragmentView;
        this.pageView = pageView;
        this.model = model;
    }

    public void setFragmentView(FragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * Days after today show as today.
     */
    public void setDate(Date date) {
        this.date = date.after(new Date()) ? new Date() : date;
        this.weekEnd = this.date;
        this.day = null;
        this.week = null;
    }

    /**
     * Shows the page of the current mode.
     */
    public void start() {
        deviceId = model.getCurrentDeviceId();
        day = null;
        week = null;
        if (uiType == UI_TYPE_HISTORY) {
            pageView.showHistory();
        } else {
            pageView.showPie();
        }
    }

    /* ------------------------------ pie ------------------------------ */

    public void setStepView(com.garbebex.sharkey.mvp.view.sport.StepView pieView) {
        this.pieView = pieView;
    }

    public void setStepInfoView(StepInfoView stepInfoView) {
        this.stepInfoView = stepInfoView;
        showDayParts();
    }

    /**
     * A click on the pie turns to the histogram of the day's week.
     */
    public void initPieLayout(FlingView page, RelativeLayout pieLayout) {
        pieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiType = UI_TYPE_HISTORY;
                weekEnd = date;
                week = null;
                pageView.slideToHistoryFromRight();
            }
        });
    }

    public void loadStepData() {
        day = model.getSportInfo(deviceId, date);
        int percent = day.getProgress();
        String quality;
        if (percent < 80) {
            quality = AppContext.getContext().getString(R.string.motion_step_quality_less);
        } else if (percent < 120) {
            quality = AppContext.getContext().getString(R.string.motion_step_quality_ok);
        } else {
            quality = AppContext.getContext().getString(R.string.motion_step_quality_more);
        }
        String steps = day.getSteps() < 0 ? "--" : String.valueOf(day.getSteps());
        pieView.showStepInfo(steps, String.valueOf(day.getCalorie()), day.getDistance(), percent + "%", quality);
        pieView.updatePieProgress(Math.min(100, percent));
        if (isToday(date)) {
            pieView.hideBehindDateButton();
        } else {
            pieView.showBehindDateButton();
        }
        if (model.hasDataBefore(deviceId, date)) {
            pieView.showForegoingDateButton();
        } else {
            pieView.hideForegoingDateButton();
        }
        showDayParts();
    }

    /** The walk and run parts of the day, once both the day and its info view are there. */
    private void showDayParts() {
        if (day == null || stepInfoView == null) {
            return;
        }
        if (day.getSteps() < 0) {
            stepInfoView.hideTitles();
            return;
        }
        stepInfoView.showWalkInfo(String.valueOf(day.getWalkSteps()), day.getWalkDistance(),
                String.valueOf(day.getWalkCalorie()));
        if (day.getRunSteps() > 0) {
            stepInfoView.showWalkAndRunTitles();
            stepInfoView.showRunInfo(String.valueOf(day.getRunSteps()), day.getRunDistance(),
                    String.valueOf(day.getRunCalorie()));
        } else {
            stepInfoView.showWalkTitleOnly();
        }
    }

    public void showNextDay(FlingView page) {
        if (isToday(date)) {
            return;
        }
        date = SportPresenter.daysBefore(date, -1);
        pageView.slideToPieFromRight();
    }

    public void showPreviousDay(FlingView page) {
        if (!model.hasDataBefore(deviceId, date)) {
            return;
        }
        date = SportPresenter.daysBefore(date, 1);
        pageView.slideToPieFromLeft();
    }

    /**
     * Opens the step goal settings.
     */
    public void setUserSportInfo() {
        Activity host = (Activity) fragmentView;
        host.startActivity(new Intent(host, UserTargetStepNumActivity.class));
    }

    /* ---------------------------- history ---------------------------- */

    public void setHistoryView(StepHistoryView historyView) {
        this.historyView = historyView;
    }

    public void loadHistory() {
        List<SportInfo> days = weekDays();
        historyView.setWeeks(days.get(0).formatDate("MM.dd") + "-" + days.get(days.size() - 1).formatDate("MM.dd"));
        historyView.setAim(days.get(days.size() - 1).getGoal());
    }

    /**
     * @return the week's steps, a column a day, oldest first
     */
    public LinkedHashMap<Date, HistogramBean> getHistogramBeans() {
        LinkedHashMap<Date, HistogramBean> beans = new LinkedHashMap<Date, HistogramBean>();
        for (SportInfo info : weekDays()) {
            beans.put(info.getDate(), new HistogramBean(Math.max(0, info.getSteps())));
        }
        return beans;
    }

    public StepHistoryInfo getHistoryInfo() {
        return new StepHistoryInfo(weekDays());
    }

    /**
     * A fling to the right goes to the week before, when there are steps before this week.
     */
    public void onHistoryFilingRight() {
        if (!model.hasDataBefore(deviceId, weekDays().get(0).getDate())) {
            return;
        }
        weekEnd = SportPresenter.daysBefore(weekEnd, 7);
        week = null;
        pageView.slideToHistoryFromLeft();
    }

    /**
     * A fling to the left goes to the week after, or back to the day's pie from the current week.
     */
    public void onHistoryFilingLeft() {
        Date next = SportPresenter.daysBefore(weekEnd, -7);
        if (next.after(new Date())) {
            uiType = UI_TYPE_PIE;
            pageView.slideToPieFromRight();
            return;
        }
        weekEnd = next;
        week = null;
        pageView.slideToHistoryFromRight();
    }

    private List<SportInfo> weekDays() {
        if (week == null) {
            week = model.getSportInfos(deviceId, SportPresenter.daysBefore(weekEnd, 6), 7);
        }
        return week;
    }

    private static boolean isToday(Date date) {
        return StepBizImpl.startOfDay(date).equals(StepBizImpl.startOfDay(new Date()));
    }

    /**
     * The totals under the histogram.
     */
    public static class StepHistoryInfo extends SportChartInfo {
        public StepHistoryInfo(List<SportInfo> days) {
            super(days);
        }
    }
}
