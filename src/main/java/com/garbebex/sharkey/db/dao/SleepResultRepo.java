/*
 * Declares the operations callers use on SleepResult records: adding, upserting, finding by key
 * with an index or by recency, counting and deleting by key.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.SleepResult;

import java.util.List;

/**
 * 睡眠结果存取 (SleepResultRepository)
 */
public interface SleepResultRepo {
    void add(SleepResult sleepResult);

    void upsert(SleepResult sleepResult);

    SleepResult findByKeyAndIndex(String key, int index);

    Long countByKeyAndIndex(String key, int timeID);

    void deleteByKey(String key);

    List<SleepResult> findRecent(String key, int type, int size);

    SleepResult findLatestOfToday(String key);
}
