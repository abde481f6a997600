/*
 * Upgrades the schema to version 18 by adding three columns to device and one to
 * SharkeyProductInfoRevise, the table created by the 16-to-17 step. Column names come from the DAO
 * properties. postMigrate then hands off to ProductInfoReviseRepository, and getVersion reports
 * 18.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoReviseDao;
import com.garbebex.sharkey.db.repository.ProductInfoReviseRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库升级版本17到18操作内容
 */
public class Migration17To18 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration17To18.class.getSimpleName());

    /**
     * 数据库版本18新版本更新内容
     * 添加字段
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V17-18 start...");

        SQLiteDatabase db = daoSession.getDatabase();
        addColumn(db, "device", DeviceDao.Properties.ExtText.columnName, ColumnType.text);
        // NOT NULL comes paired with DEFAULT 0 because SQLite refuses to add a NOT NULL column
        // without a non-null default; existing rows read 0.
        addColumn(db, "device", DeviceDao.Properties.ExtFlag.columnName, ColumnType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "device", DeviceDao.Properties.ExtState.columnName, ColumnType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "SharkeyProductInfoRevise", SharkeyProductInfoReviseDao.Properties.ExtFlag.columnName, ColumnType.text, "NOT NULL DEFAULT 0");
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        // Works through a new ProductInfoReviseRepository rather than the daoSession passed in,
        // which this method leaves unused.
        new ProductInfoReviseRepository().clear();
    }

    @Override
    public int getVersion() {
        return 18;
    }
}
