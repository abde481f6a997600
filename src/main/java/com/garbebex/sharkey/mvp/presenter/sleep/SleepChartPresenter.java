package com.garbebex.sharkey.mvp.presenter.sleep;

import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The week charts of the sleep screen: a week's nights from the database, their totals, and the
 * download of the week before the oldest one shown.
 */
public class SleepChartPresenter extends BasePresenter {

    private final SleepBiz sleepBiz;
    private volatile boolean requesting;

    public SleepChartPresenter(SleepBiz sleepBiz) {
        this.sleepBiz = sleepBiz;
    }

    /**
     * @return the nights of the seven days that end with the day of date, newest first, or null
     *         when there are none
     */
    public List<SleepRecord> getWeekRecords(Date date) {
        List<SleepRecord> records = sleepBiz.listWeek(date);
        return records.isEmpty() ? null : records;
    }

    /**
     * @return whether getWeekRecords has nights for date
     */
    public boolean hasSleepData(Date date) {
        return !sleepBiz.listWeek(date).isEmpty();
    }

    /**
     * Starts the download of the week before firstDate; a later hasSleepData sees what it stored.
     */
    public void requestSleepData(Date firstDate) {
        final Date lastDate = DateUtils.addDays(firstDate, -1);
        if (requesting || sleepBiz.isFetched(lastDate)) {
            return;
        }
        requesting = true;
        backgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                sleepBiz.download(lastDate);
                requesting = false;
            }
        });
    }

    /**
     * @return the total, the average a night, the deep and the light sleep of the nights, in
     *         minutes; the average is truncated
     */
    public List<Integer> getDurationMinutes(List<SleepRecord> records) {
        int total = 0;
        int deep = 0;
        int light = 0;
        for (SleepRecord record : records) {
            total += record.getTotalMinutes();
            deep += record.getDeepMinutes();
            light += record.getLightMinutes();
        }
        int average = records.isEmpty() ? 0 : total / records.size();
        return Arrays.asList(total, average, deep, light);
    }
}
