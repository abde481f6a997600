/*
 * Turns sleep data into display rows, each a map with a description under "tv_detail_desc" and a
 * time under "tv_detail_time". Segments map one to one onto rows. A list of sleep records is
 * reduced to four summary rows of total, average, total deep and total light minutes, formatted by
 * StringUtils2.formatDuration.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.content.Context;

import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.ReportMapper;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepDetailImpl implements ReportMapper {
    @Override
    public ArrayList<HashMap<String, String>> toRows(List<SleepSegment> list) {

        ArrayList<HashMap<String, String>> iCurRecords = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> iCurMap;
        // A null or empty list gives an empty row list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                iCurMap = new HashMap<String, String>();
                iCurMap.put("tv_detail_desc", list.get(i).getDesc());
                iCurMap.put("tv_detail_time", list.get(i).getTime());
                iCurRecords.add(iCurMap);
            }
        }

        return iCurRecords;
    }

    /**
     * The list must not be null; an empty list gives four rows of zero minutes, since the average
     * guards against dividing by zero.
     */
    @Override
    public ArrayList<HashMap<String, String>> toRowsWithContext(Context context,
                                                List<SleepRecord> list) {
        ArrayList<HashMap<String, String>> iCurRecords = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> iCurMap = null;
        int iSleepSum = 0;
        int iDeepSum = 0;
        int iLightSum = 0;
        for (int i = 0; i < list.size(); ++i) {
            iSleepSum += list.get(i).getTotalMinutes();
            iDeepSum += list.get(i).getDeepMinutes();
            iLightSum += list.get(i).getLightMinutes();
        }
        // Integer division drops the remainder, so 401 and 402 minutes average to 401 rather than
        // 401.5.
        int iSleepAvg = list.size() > 0 ? iSleepSum / list.size() : 0;

        // Rows are added in a fixed order: total, average, deep total, light total.
        iCurMap = new HashMap<String, String>();
        iCurMap.put("tv_detail_desc",
                context.getString(R.string.motion_sleep_week_total_time));
        iCurMap.put("tv_detail_time",
                StringUtils2.formatDuration(context, iSleepSum));
        iCurRecords.add(iCurMap);

        iCurMap = new HashMap<String, String>();
        iCurMap.put("tv_detail_desc",
                context.getString(R.string.motion_sleep_week_average_time));
        iCurMap.put("tv_detail_time",
                StringUtils2.formatDuration(context, iSleepAvg));
        iCurRecords.add(iCurMap);

        iCurMap = new HashMap<String, String>();
        iCurMap.put("tv_detail_desc",
                context.getString(R.string.motion_sleep_week_total_deep));
        iCurMap.put("tv_detail_time",
                StringUtils2.formatDuration(context, iDeepSum));
        iCurRecords.add(iCurMap);

        iCurMap = new HashMap<String, String>();
        iCurMap.put("tv_detail_desc",
                context.getString(R.string.motion_sleep_week_total_light));
        iCurMap.put("tv_detail_time",
                StringUtils2.formatDuration(context, iLightSum));
        iCurRecords.add(iCurMap);

        return iCurRecords;
    }

}
