/*
 * Adds, modifies and looks up SleepRecord values by Date. Two checks declare Exception, and
 * countByRange declares Throwable and takes string bounds.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;

import java.util.Date;
import java.util.List;

public interface ReceiptRepository {
    SleepRecord add(SleepRecord sleepRecord);

    SleepRecord modify(SleepRecord sleepRecord);

    SleepRecord findByDate(Date date);

    boolean hasEntries(Date date) throws Exception;

    SleepRecord findLatest(Date date);

    boolean hasDeletions(Date date) throws Exception;

    int countByRange(String startTime, String endTime) throws Throwable;

    List<SleepRecord> listByDate(Date date);
}
