package com.garbebex.sharkey.db.custom.listener;

import com.garbebex.sharkey.db.dao.DaoSession;

/**
 * Called when an existing database has another version than the configured one.
 */
public interface DbUpgradeListener {
    void onUpgrade(DaoSession daoSession, int oldVersion, int newVersion);
}
