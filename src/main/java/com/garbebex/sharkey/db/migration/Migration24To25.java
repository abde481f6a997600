/*
 * Upgrades the schema to version 25 by creating two tables of identical shape, heartrate and
 * bloodOxygen. Each comes from a StringBuilder-built CREATE TABLE IF NOT EXISTS statement run via
 * execSQL. No columns are added and postMigrate does nothing; getVersion reports 25.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 版本24到25的升级
 */
public class Migration24To25 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration24To25.class.getSimpleName());

    /**
     * 新版本更新内容
     * 添加表
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V24-25 start...");
        SQLiteDatabase db = daoSession.getDatabase();
        //建立heartrate表
        createHeartrateTable(db, true);
        //建立bloodOxygen表
        createBloodOxygenTable(db, true);
    }

    /**
     * With ifNotExists true this builds CREATE TABLE IF NOT EXISTS "heartrate" ("time" INTEGER
     * PRIMARY KEY ,"value" TEXT,"deviceId" TEXT,"isSync" INTEGER); As INTEGER PRIMARY KEY, time
     * becomes the rowid. Each time value can therefore hold only one row, and a second insert with
     * the same time fails unless it replaces the first.
     */
    private void createHeartrateTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("heartrate").append("\" (\"");
        builder.append("time").append("\" INTEGER PRIMARY KEY ,\"");
        builder.append("value").append("\" TEXT,\"");
        builder.append("deviceId").append("\" TEXT,\"");
        builder.append("isSync").append("\" INTEGER);");
        db.execSQL(builder.toString());
    }
    /**
     * Column for column the same as the heartrate table, so the same one-row-per-time rule holds
     * and value is likewise stored as text.
     */
    private void createBloodOxygenTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("bloodOxygen").append("\" (\"");
        builder.append("time").append("\" INTEGER PRIMARY KEY ,\"");
        builder.append("value").append("\" TEXT,\"");
        builder.append("deviceId").append("\" TEXT,\"");
        builder.append("isSync").append("\" INTEGER);");
        db.execSQL(builder.toString());
    }


    @Override
    public void postMigrate(DaoSession daoSession) {

    }


    @Override
    public int getVersion() {
        return 25;
    }
}
