/*
 * Declares a single operation for Sleep records: deleting those under a string key.
 */
package com.garbebex.sharkey.db.repo;

import com.garbebex.sharkey.db.entity.Sleep;

/**
 * 睡眠记录存取 (SleepRepository)
 */
public interface SleepRepo {
    void deleteByKey(String key);
}
