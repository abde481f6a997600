/*
 * Upgrades the schema to version 26 by adding one text and two integer columns to device, named
 * from DeviceDao's properties, and then creating the upAppData table. The table statement is built
 * in the same way as in earlier steps. createUpAppDataTable is public and static, so it can be
 * called without a migration instance. postMigrate does nothing, and getVersion reports 26.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 版本25到26的升级
 */
public class Migration25To26 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration25To26.class.getSimpleName());

    /**
     * 新版本更新内容
     * 添加字段以及表
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V25-26 start...");
        SQLiteDatabase db = daoSession.getDatabase();
        //在DeviceDao内添加一个列记录设备厂商
        addColumn(db, "device", DeviceDao.Properties.Manufacturer.columnName,ColumnType.text);
        //记录运动目标是否达成
        addColumn(db, "device", DeviceDao.Properties.GoalReached.columnName,ColumnType.integer);
        //记录是否显示过达标页面
        addColumn(db, "device", DeviceDao.Properties.GoalPageShown.columnName,ColumnType.integer);
        //建立upAppData表
        createUpAppDataTable(db, true);
    }

    /**
     * With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "upAppData" ("id"
     * INTEGER PRIMARY KEY AUTOINCREMENT ,"mpanId" TEXT NOT NULL , and ends "devId" TEXT NOT NULL
     * ); mpanId and devId are the only required columns, and every other column is nullable text.
     * With false, calling it when the table already exists makes execSQL throw.
     */
    public static void createUpAppDataTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("upAppData").append("\" (\"");
        builder.append("id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("mpanId").append("\" TEXT NOT NULL ,\"");
        builder.append("appAid").append("\" TEXT,\"");
        builder.append("appIcon").append("\" TEXT,\"");
        builder.append("mpan").append("\" TEXT,\"");
        builder.append("lastDigits").append("\" TEXT,\"");
        builder.append("cardType").append("\" TEXT,\"");
        builder.append("issuerName").append("\" TEXT,\"");
        builder.append("appName").append("\" TEXT,\"");
        builder.append("appProviderName").append("\" TEXT,\"");
        builder.append("status").append("\" TEXT,\"");
        builder.append("defCard").append("\" TEXT,\"");
        builder.append("devId").append("\" TEXT NOT NULL );");

        db.execSQL(builder.toString());
    }

    @Override
    public void postMigrate(DaoSession daoSession) {

    }


    @Override
    public int getVersion() {
        return 26;
    }
}
