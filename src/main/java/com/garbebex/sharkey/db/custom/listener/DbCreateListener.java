package com.garbebex.sharkey.db.custom.listener;

import com.garbebex.sharkey.db.dao.DaoSession;

/**
 * Called once when the database file is new (version 0), to build the tables.
 */
public interface DbCreateListener {
    void onCreate(DaoSession daoSession);
}
