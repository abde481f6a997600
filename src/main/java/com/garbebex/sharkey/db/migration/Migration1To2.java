/*
 * Step to version 2 that changes neither schema nor data: onUpgrade and postMigrate only write a
 * debug log line, and getVersion reports 2.
 */
package com.garbebex.sharkey.db.migration;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Migration1To2 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration1To2.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.debug("===nothing to do===");
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        logger.debug("===nothing to do===");
    }

    @Override
    public int getVersion() {
        return 2;
    }
}
