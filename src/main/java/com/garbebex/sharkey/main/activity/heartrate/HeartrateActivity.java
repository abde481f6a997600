/*
 * Binds HealthDayActivity's day pager to a HeartratePresenter, in the same way as the blood oxygen
 * screen but under HeartrateView's method names. User events go to the presenter. The presenter's
 * callbacks land in the view setters, which write text, arrow visibility or the day list into the
 * inherited views.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import android.os.Bundle;

import com.garbebex.sharkey.mvp.heartrate.HeartratePresenter;
import com.garbebex.sharkey.mvp.view.heartrate.HeartrateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A day of heart rate samples, one page per day: the day's chart, high, low and average and its
 * last two measurements. The calendar picks another day.
 */
public class HeartrateActivity extends HealthDayActivity implements HeartrateView {

    private HeartratePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HeartratePresenter(this);
        // Loading starts from loadEarliestDate; the pages appear once setDataList is called.
        presenter.loadEarliestDate();
    }

    @Override
    protected void onDaySelected(int position) {
        presenter.selectItem(position);
    }

    @Override
    protected void onCalendarClicked() {
        // The calendar button only calls the presenter. The calendar opens when the presenter
        // calls back saveState(Bundle), which passes the bundle to openCalendar.
        presenter.saveState();
    }

    @Override
    protected void onDatePicked(String date) {
        presenter.onDateSelected(date);
    }

    @Override
    public void saveState(Bundle state) {
        // This opens the calendar with the bundle as its extras; nothing is saved here.
        openCalendar(state);
    }

    @Override
    public void setDataList(List<HeartrateBean> list) {
        List<Map<Float, Integer>> samples = new ArrayList<>();
        for (HeartrateBean day : list) {
            // Only each bean's sample map goes to the pager, one page per bean in list order.
            samples.add(day.getSamples());
        }
        showDays(samples);
    }

    @Override
    public void setCurrentPage(int page) {
        showPage(page);
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void setHighText(String text) {
        highText.setText(text);
    }

    @Override
    public void setLowText(String text) {
        lowText.setText(text);
    }

    @Override
    public void setAverageText(String text) {
        averageText.setText(text);
    }

    @Override
    public void setLastButOneTime(String time) {
        // The last-but-one measurement fills the previous row, and the last one fills the latest
        // row.
        previousTimeText.setText(time);
    }

    @Override
    public void setLastButOneValue(String value) {
        previousValueText.setText(value);
    }

    @Override
    public void setTheLastOneTime(String time) {
        latestTimeText.setText(time);
    }

    @Override
    public void setTheLastOneValue(String value) {
        latestValueText.setText(value);
    }

    @Override
    public void setLeftArrowVisible(boolean visible) {
        showArrow(leftArrow, visible);
    }

    @Override
    public void setRightArrowVisible(boolean visible) {
        showArrow(rightArrow, visible);
    }
}
