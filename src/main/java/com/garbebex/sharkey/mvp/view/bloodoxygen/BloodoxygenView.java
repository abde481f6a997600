package com.garbebex.sharkey.mvp.view.bloodoxygen;

import android.os.Bundle;

import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenRecord;

import java.util.List;

/**
 * The blood oxygen screen: the day pages, the day's title, max, min and average, the last two
 * measurements, the arrows to the days around it, and the calendar to pick a day.
 */
public interface BloodoxygenView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showToast(int resId);

    void showCalendar(Bundle dates);

    void setRecords(List<BloodoxygenRecord> records);

    void setCurrentItem(int position);

    void setDateTitle(String title);

    void setMaxValue(String text);

    void setMinValue(String text);

    void setAverageValue(String text);

    void setLatestTime(String time);

    void setLatestValue(String value);

    void setPreviousTime(String time);

    void setPreviousValue(String value);

    void setPrevVisible(boolean visible);

    void setNextVisible(boolean visible);
}
