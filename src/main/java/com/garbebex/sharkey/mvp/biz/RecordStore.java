/*
 * Has the same five methods and signatures as RecordRepository, but as a separate type an
 * implementation of one does not satisfy the other.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;

import java.util.Date;
import java.util.List;

public interface RecordStore {
    SportInfo findRecord(Date date, List<SportInfo> sportInfoList);

    boolean hasRecordsAfter(Date date, List<SportInfo> sportInfoList);

    long countRecords(String startTime, Date date);

    List<SportInfo> listRecords(String startTime, Date date);

    boolean save(SportInfo sportInfo);
}
