package com.garbebex.sharkey.mvp.view.heartrate;

import android.os.Bundle;

import com.garbebex.sharkey.main.activity.heartrate.HeartrateBean;

import java.util.List;

/**
 * The heart rate screen: the day pages, the day's title, high, low and average, the last two
 * measurements, the arrows to the days around it, and the calendar state it keeps.
 */
public interface HeartrateView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showToast(int resId);

    void saveState(Bundle state);

    void setDataList(List<HeartrateBean> days);

    void setCurrentPage(int page);

    void setTitleText(String title);

    void setHighText(String text);

    void setLowText(String text);

    void setAverageText(String text);

    void setLastButOneTime(String time);

    void setLastButOneValue(String value);

    void setTheLastOneTime(String time);

    void setTheLastOneValue(String value);

    void setLeftArrowVisible(boolean visible);

    void setRightArrowVisible(boolean visible);
}
