/*
 * Holds the nation list through a greenDAO NationDao, read as a whole and replaced as a whole.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.db.store.NationStore;
import com.garbebex.sharkey.db.dao.NationDao;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 民族数据存储
 *
 */
public class NationRepository extends DbRepository<Nation, Long, NationDao> implements NationStore {

    /**
     * Static, so every NationRepository instance shares it. findAll waits while replaceAll runs,
     * so it does not read the table between the delete and the insert.
     */
    private static final Lock lock = new ReentrantLock();

    public NationRepository() {
        dao = this.getDaoSession().getNationDao();
    }

    @Override
    public List<Nation> findAll() {
        lock.lock();
        try {
            return super.loadAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void replaceAll(List<Nation> items) {
        lock.lock();
        try {
            //清除之前的民族信息
            super.deleteAll();
            //保存新的民族信息
            super.insertEntities(items);
        } finally {
            lock.unlock();
        }
    }
}
