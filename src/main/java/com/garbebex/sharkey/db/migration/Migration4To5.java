/*
 * Step to version 5 that calls UserDao.createTable and adds a text column, named by
 * AccountDao.Properties.UserId, to account, both on the session's database. postMigrate only logs,
 * and getVersion reports 5.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.UserDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Migration4To5 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration4To5.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.debug("===create Table User;alert table account===");
        SQLiteDatabase db = daoSession.getDatabase();
        UserDao.createTable(db, true);
        // Later steps (19-to-20 and 22-to-23) add columns to the user table, so they rely on
        // UserDao.createTable having run here.
        addColumn(db, "account", AccountDao.Properties.UserId.columnName, ColumnType.text);
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        logger.debug("===nothing to do===");
    }

    @Override
    public int getVersion() {
        return 5;
    }
}
