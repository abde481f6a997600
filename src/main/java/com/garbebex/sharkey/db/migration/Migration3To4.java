/*
 * Step to version 4 that calls createTable on EventDao and PedometerDao and adds a text column to
 * device. Unlike later steps, the tables come from those DAO classes rather than from SQL written
 * here, so their layout follows those classes. postMigrate only logs, and getVersion reports 4.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.EventDao;
import com.garbebex.sharkey.db.dao.PedometerDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Migration3To4 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration3To4.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.debug("===create Table  Event、Pedometer;alert table device===");
        SQLiteDatabase db = daoSession.getDatabase();
        EventDao.createTable(db, true);
        PedometerDao.createTable(db, true);
        addColumn(db, "device", DeviceDao.Properties.ExtInfo.columnName, ColumnType.text);
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        logger.debug("===nothing to do===");
    }

    @Override
    public int getVersion() {
        return 4;
    }
}
