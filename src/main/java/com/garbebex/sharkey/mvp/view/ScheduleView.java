package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;

import java.util.Date;
import java.util.List;

/**
 * A caption, summary and sleep segments arrive together, while the date is set separately.
 */
public interface ScheduleView
{
    void showSchedule(String caption, String summary, List<SleepSegment> sleepSegments);

    void setScheduleDate(Date date);

    void setScheduleIndex(int progress);

    void showScheduleDone();

    void showScheduleError();

    void refreshSchedule();

    void hideSchedule();
}
