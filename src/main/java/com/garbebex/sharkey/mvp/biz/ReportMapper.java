/*
 * Turns sleep records or sleep segments into rows of String-to-String maps; only the record
 * version also takes an Android Context.
 */
package com.garbebex.sharkey.mvp.biz;

import android.content.Context;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ReportMapper {
    ArrayList<HashMap<String, String>> toRowsWithContext(Context context, List<SleepRecord> sleepRecords);

    ArrayList<HashMap<String, String>> toRows(List<SleepSegment> segments);
}
