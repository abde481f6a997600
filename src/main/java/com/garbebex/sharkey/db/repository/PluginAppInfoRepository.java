/*
 * Caches plugin app records keyed by a String id. Every operation runs under one static lock
 * shared by all instances.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.db.store.PluginAppInfoStore;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PluginAppInfoRepository extends DbRepository<PluginAppInfo, String, PluginAppInfoDao> implements PluginAppInfoStore {
    private static final Lock lock = new ReentrantLock();

    public PluginAppInfoRepository() {
        dao = this.getDaoSession().getPluginAppInfoDao();
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            super.deleteAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void replaceAll(List<PluginAppInfo> items) {
        lock.lock();
        try {
            // Merges by key. Records missing from items remain, so an exact replacement needs
            // clear beforehand.
            super.insertOrReplaceEntities(items);
        } finally {
            lock.unlock();
        }
    }

    public PluginAppInfo findById(String id) {
        lock.lock();
        try {
            // Primary-key load, which gives null when the id is absent.
            return super.load(id);
        } finally {
            lock.unlock();
        }
    }
}
