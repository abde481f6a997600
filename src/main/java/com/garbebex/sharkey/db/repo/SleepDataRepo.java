/*
 * Declares storage for SleepData records grouped by a string key: add and save, clear all, lookups
 * by key and index, the latest, or the latest of a type, a range query with long bounds, a
 * type-filtered list capped by a count, delete by key, and a count before an int time id.
 */
package com.garbebex.sharkey.db.repo;

import com.garbebex.sharkey.db.entity.SleepData;

import java.util.List;

/**
 * 睡眠数据存取 (SleepDataRepository)
 */
public interface SleepDataRepo {
    void add(SleepData sleepData);

    void save(SleepData sleepData);

    void clearAll();

    SleepData findByKeyAndIndex(String key, int index);

    SleepData findLatest(String key);

    SleepData findLatestByKeyAndType(String key, int type);

    void deleteByKey(String key);

    List<SleepData> findInRange(String key, long start, long end);

    List<SleepData> findByTypeAndKey(int type, int count, String key);

    int countBefore(String key, int timeID);
}
