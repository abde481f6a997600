package com.garbebex.sharkey.mvp.presenter.sleep;

import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.ScheduleView;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The day pages of the sleep screen: shows a day's night from the database, and downloads it
 * under the loading dialog when the database has none and the server was not yet asked.
 */
public class SleepVpPresenter extends BasePresenter {

    private static final String NO_DURATION = TimeUtils.formatDuration(0);

    private final SleepBiz sleepBiz;
    private final ScheduleView view;

    public SleepVpPresenter(SleepBiz sleepBiz, ScheduleView view) {
        this.sleepBiz = sleepBiz;
        this.view = view;
    }

    /**
     * @return the night that ends on the day of date, or null
     */
    public SleepRecord getSleepRecord(Date date) {
        return sleepBiz.findByDate(date);
    }

    /**
     * Shows the night of date, or zero durations without one. When no night ends on or before the
     * date, there is no earlier page to go to.
     *
     * @param download whether to ask the server for a night the database does not hold
     */
    public void loadSleepData(final Date date, boolean download) {
        if (sleepBiz.getDeviceKey() == null) {
            view.closeScreen();
            return;
        }
        SleepRecord record = sleepBiz.findByDate(date);
        if (record != null) {
            view.showSleep(TimeUtils.formatDuration(record.getDeepMinutes()),
                    TimeUtils.formatDuration(record.getLightMinutes()), record.getSegments());
            return;
        }
        view.showSleep(NO_DURATION, NO_DURATION, new ArrayList<SleepSegment>());
        if (!download || sleepBiz.isFetched(date)) {
            if (!sleepBiz.hasDataUntil(date)) {
                view.disableEarlierDays();
            }
            return;
        }
        view.showLoadingDialog();
        backgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                final boolean downloaded = sleepBiz.download(date);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoadingDialog();
                        if (!downloaded) {
                            view.showMessageDialog(R.string.sleep_download_failed);
                        } else if (sleepBiz.findByDate(date) != null) {
                            view.showSleepOf(date);
                        } else if (!sleepBiz.hasDataUntil(date)) {
                            view.disableEarlierDays();
                        }
                    }
                });
            }
        });
    }
}
