package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;

import java.util.Date;
import java.util.List;

/**
 * The deep and light durations and sleep segments arrive together, while a downloaded night is
 * shown by its date.
 */
public interface ScheduleView
{
    void showSleep(String deepDuration, String lightDuration, List<SleepSegment> sleepSegments);

    void showSleepOf(Date date);

    void showMessageDialog(int msgId);

    void disableEarlierDays();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void closeScreen();
}
