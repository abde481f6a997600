package com.garbebex.sharkey.mvp.presenter.motion;

import android.content.Context;
import android.view.View;

import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.motion.BaseView;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;
import com.garbebex.sharkey.mvp.view.motion.SleepPieView2;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

/**
 * The sleep page of the motion screen: one day's night, from the sleep date back day by day. A
 * night the database does not hold is downloaded under the loading dialog, once a day.
 */
public class SleepPiePresenter extends BasePresenter {

    private final SleepPieView2 view;
    private final SleepBiz sleepBiz;
    private BaseView baseView;
    private Date date = StringUtils2.getSleepDate();

    /**
     * @param host the motion screen that holds the page
     */
    public SleepPiePresenter(Context context, SleepPieView2 view, FragmentView host) {
        this.view = view;
        this.sleepBiz = new SleepBiz(context);
    }

    /**
     * @param baseView    the page, for its messages and dialogs
     * @param contentView the page's content
     */
    public void attachView(BaseView baseView, View contentView) {
        this.baseView = baseView;
    }

    /**
     * Shows the night of the sleep date, the last day.
     */
    public void start() {
        date = StringUtils2.getSleepDate();
        view.hideBehindDate();
        showDay();
    }

    public void showPreviousDay() {
        date = DateUtils.addDays(date, -1);
        view.showBehindDate();
        showDay();
    }

    public void showNextDay() {
        Date last = StringUtils2.getSleepDate();
        if (!date.before(last)) {
            return;
        }
        date = DateUtils.addDays(date, 1);
        if (!date.before(last)) {
            view.hideBehindDate();
        }
        showDay();
    }

    private void showDay() {
        SleepRecord record = sleepBiz.findByDate(date);
        if (record != null) {
            view.showProgress(record.getTotalMinutes() * 100 / 720, TimeUtils.formatDuration(record.getTotalMinutes()));
            return;
        }
        view.showProgress(0, TimeUtils.formatDuration(0));
        if (sleepBiz.isFetched(date)) {
            baseView.showToast(R.string.sleep_no_data);
            return;
        }
        final Date day = date;
        baseView.showLoading(R.string.motion_sleep_loading);
        backgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                final boolean downloaded = sleepBiz.download(day);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        baseView.dismissDialogs();
                        if (!downloaded) {
                            baseView.showError(R.string.sleep_download_failed);
                        } else if (day.equals(date)) {
                            showDay();
                        }
                    }
                });
            }
        });
    }
}
