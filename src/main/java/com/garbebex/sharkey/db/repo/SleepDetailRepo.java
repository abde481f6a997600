/*
 * Declares storage for SleepDetail records under a string key and an int index: add, save, lookup
 * and delete by key and index, delete by key, and a list of recent details of one type limited by
 * size.
 */
package com.garbebex.sharkey.db.repo;

import com.garbebex.sharkey.db.entity.SleepDetail;

import java.util.List;

/**
 * 睡眠详情存取 (SleepDetailRepository)
 */
public interface SleepDetailRepo {
    void add(SleepDetail sleepDetail);

    void save(SleepDetail sleepDetail);

    void deleteByKeyAndIndex(String key, int index);

    List<SleepDetail> findByKeyAndIndex(String key, int timeID);

    void deleteByKey(String key);

    List<SleepDetail> findRecent(String key, int type, int size);
}
