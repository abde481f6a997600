/*
 * Step to version 3 that adds one text column, named by DeviceDao.Properties.Remark, to the device
 * table, taking the database directly from the session. postMigrate only logs, and getVersion
 * reports 3.
 */
package com.garbebex.sharkey.db.migration;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Migration2To3 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration2To3.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.debug("===alert  table device===");
        // The column name comes from the DAO property, so the added column is the one that DAO
        // reads and writes.
        addColumn(daoSession.getDatabase(), "device", DeviceDao.Properties.Remark.columnName, ColumnType.text);
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        logger.debug("===nothing to do===");
    }

    @Override
    public int getVersion() {
        return 3;
    }
}
