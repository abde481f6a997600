/*
 * Finds and saves SportInfo records. findRecord and hasRecordsAfter take a Date with a
 * caller-supplied list, and the count and list calls take a string start and a Date.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;

import java.util.Date;
import java.util.List;

public interface RecordRepository {
    SportInfo findRecord(Date date, List<SportInfo> sportInfoList);

    boolean hasRecordsAfter(Date date, List<SportInfo> sportInfoList);

    long countRecords(String startTime, Date date);

    List<SportInfo> listRecords(String startTime, Date date);

    boolean save(SportInfo sportInfo);
}
