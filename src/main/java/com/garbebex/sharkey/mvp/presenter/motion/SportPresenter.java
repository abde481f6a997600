package com.garbebex.sharkey.mvp.presenter.motion;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBiz;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.motion.SportView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The day pies of the sport screen: loads the band's last days, a page of days more each time the
 * first pie is reached, and shows the figures of the selected day.
 */
public class SportPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(SportPresenter.class.getSimpleName());

    /** Days loaded at a time. */
    static final int PAGE_DAYS = 7;

    private final SportView view;
    private final StepBiz stepBiz;
    /** Oldest day first; the last one is today. */
    private final List<SportInfo> sportInfos = new ArrayList<SportInfo>();
    private String deviceId;
    private boolean hasMore;
    private boolean loading;

    public SportPresenter(SportView view) {
        this(view, new StepBizImpl());
    }

    SportPresenter(SportView view, StepBiz stepBiz) {
        this.view = view;
        this.stepBiz = stepBiz;
    }

    @Override
    public void init() {
        deviceId = stepBiz.getCurrentDeviceId();
        if (deviceId == null) {
            view.showLoadingDialog(R.string.motion_no_connect_info);
            return;
        }
        loading = true;
        view.showProgress();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SportInfo> days = stepBiz.getSportInfos(deviceId, daysBefore(new Date(), PAGE_DAYS - 1), PAGE_DAYS);
                final boolean more = stepBiz.hasDataBefore(deviceId, days.get(0).getDate());
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hasMore = more;
                        sportInfos.clear();
                        sportInfos.addAll(days);
                        fillPies();
                        view.hideProgress();
                        view.refreshPies();
                    }
                });
            }
        });
    }

    /**
     * Reads the loaded days again (the goal may have changed meanwhile) and shows them.
     */
    public void resume() {
        if (deviceId == null || loading || sportInfos.isEmpty()) {
            return;
        }
        final Date first = sportInfos.get(0).getDate();
        final int count = sportInfos.size();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SportInfo> days = stepBiz.getSportInfos(deviceId, first, count);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Days put in front meanwhile stay; only the days read again are replaced.
                        sportInfos.subList(sportInfos.size() - count, sportInfos.size()).clear();
                        sportInfos.addAll(days);
                        fillPies();
                        view.reloadPies();
                    }
                });
            }
        });
    }

    /**
     * Puts the days before the first one shown in front, and keeps the pie that was first in view.
     */
    public void loadMore() {
        if (loading || !hasMore || sportInfos.isEmpty()) {
            return;
        }
        loading = true;
        view.disableScroll();
        final Date first = sportInfos.get(0).getDate();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SportInfo> days = stepBiz.getSportInfos(deviceId, daysBefore(first, PAGE_DAYS), PAGE_DAYS);
                final boolean more = stepBiz.hasDataBefore(deviceId, days.get(0).getDate());
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hasMore = more;
                        sportInfos.addAll(0, days);
                        fillPies();
                        view.enableScroll();
                        view.addPieInfo(days.size());
                    }
                });
            }
        });
    }

    /**
     * Shows the day's date, totals and walk and run parts, and the arrows to the days around it.
     *
     * @return the day's goal percentage for its pie, at most 100
     */
    public int selectPie(int pos) {
        if (pos < 0 || pos >= sportInfos.size()) {
            return 0;
        }
        SportInfo info = sportInfos.get(pos);
        if (pos == sportInfos.size() - 1) {
            view.setDate(R.string.motion_step_today);
        } else {
            view.setDate(info.formatDate("yyyy-MM-dd"));
        }
        if (pos > 0 || hasMore) {
            view.showLeftArrow();
        } else {
            view.hideLeftArrow();
        }
        if (pos < sportInfos.size() - 1) {
            view.showRightArrow();
        } else {
            view.hideRightArrow();
        }
        if (info.getSteps() < 0) {
            view.showWalkAndRunTotals(String.valueOf(info.getGoal()), "--", "--");
            view.hideAllInfo();
            return 0;
        }
        view.showWalkAndRunTotals(String.valueOf(info.getGoal()), info.getDistance(), String.valueOf(info.getCalorie()));
        view.showWalkInfo(String.valueOf(info.getWalkSteps()), info.getWalkDistance(), String.valueOf(info.getWalkCalorie()));
        if (info.getRunSteps() > 0) {
            view.showRunInfo(String.valueOf(info.getRunSteps()), info.getRunDistance(), String.valueOf(info.getRunCalorie()));
        } else {
            view.hideRunInfo();
        }
        logger.debug("select pie {}: {} steps", pos, info.getSteps());
        return Math.min(100, info.getProgress());
    }

    public List<SportInfo> getSportInfos() {
        return sportInfos;
    }

    /** The view's pies show the same days. */
    private void fillPies() {
        List<SportInfo> pies = view.getPieInfos();
        pies.clear();
        pies.addAll(sportInfos);
    }

    static Date daysBefore(Date date, int days) {
        Calendar day = StepBizImpl.startOfDay(date);
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.getTime();
    }
}
