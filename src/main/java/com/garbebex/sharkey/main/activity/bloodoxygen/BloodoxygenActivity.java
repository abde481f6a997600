/*
 * Binds HealthDayActivity's day pager to a BloodoxygenPresenter. User events go to the presenter:
 * a page swipe, the calendar button and a picked date. The presenter answers through the
 * BloodoxygenView methods, which only copy text and visibility into the inherited views or hand
 * the day list to the pager. super.onCreate must run first, because that is where the views these
 * callbacks write into are looked up.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import android.os.Bundle;

import com.garbebex.sharkey.main.activity.heartrate.HealthDayActivity;
import com.garbebex.sharkey.mvp.bloodoxygen.BloodoxygenPresenter;
import com.garbebex.sharkey.mvp.view.bloodoxygen.BloodoxygenView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A day of blood oxygen readings, one page per day: the day's chart, max, min and average and its
 * last two measurements. The calendar picks another day.
 */
public class BloodoxygenActivity extends HealthDayActivity implements BloodoxygenView {

    private BloodoxygenPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BloodoxygenPresenter(this);
        // The pager starts empty; pages appear only once setRecords is called.
        presenter.loadData();
    }

    @Override
    protected void onDaySelected(int position) {
        presenter.selectItem(position);
    }

    @Override
    protected void onCalendarClicked() {
        presenter.sendBindArgs();
    }

    @Override
    protected void onDatePicked(String date) {
        presenter.onDateSelected(date);
    }

    @Override
    public void showCalendar(Bundle state) {
        // The Bundle becomes the calendar's intent extras. The chosen date comes back through the
        // base class's onActivityResult into onDatePicked.
        openCalendar(state);
    }

    @Override
    public void setRecords(List<BloodoxygenRecord> list) {
        // Only each record's sample map reaches the pager. The max, min, average and latest
        // readings arrive separately, as text through the setters below.
        List<Map<Float, Integer>> samples = new ArrayList<>();
        for (BloodoxygenRecord day : list) {
            samples.add(day.getData());
        }
        // List order becomes page order: record 0 is page 0, and setCurrentItem indexes into the
        // same list.
        showDays(samples);
    }

    @Override
    public void setCurrentItem(int page) {
        showPage(page);
    }

    @Override
    public void setDateTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setMaxValue(String text) {
        highText.setText(text);
    }

    @Override
    public void setMinValue(String text) {
        lowText.setText(text);
    }

    @Override
    public void setAverageValue(String text) {
        averageText.setText(text);
    }

    @Override
    public void setPreviousTime(String time) {
        previousTimeText.setText(time);
    }

    @Override
    public void setPreviousValue(String value) {
        previousValueText.setText(value);
    }

    @Override
    public void setLatestTime(String time) {
        latestTimeText.setText(time);
    }

    @Override
    public void setLatestValue(String value) {
        latestValueText.setText(value);
    }

    @Override
    public void setPrevVisible(boolean visible) {
        showArrow(leftArrow, visible);
    }

    @Override
    public void setNextVisible(boolean visible) {
        showArrow(rightArrow, visible);
    }
}
