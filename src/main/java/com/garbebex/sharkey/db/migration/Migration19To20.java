/*
 * Upgrades the schema to version 20 by creating the deviceCardInfo and bankMultiAppCityCode tables
 * and adding one text column to user. Each table comes from a StringBuilder-assembled CREATE TABLE
 * IF NOT EXISTS statement run with execSQL on the session's database. The user column name is
 * taken from UserDao so it matches what the DAO uses. postMigrate does no data work, and
 * getVersion reports 20.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.UserDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库由版本19到20操作内容
 */
public class Migration19To20 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration19To20.class.getSimpleName());

    /**
     * 数据库版本20新版本更新内容
     * 添加表
     * 添加字段
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V19-20 start...");

        SQLiteDatabase db = daoSession.getDatabase();
        //建立deviceCardInfo表
        createDeviceCardInfoTable(db, true);
        //建立bankMultiAppCityCode表
        createBankMultiAppCityCodeTable(db, true);
        // The column name comes from UserDao.Properties.ExtInfo, so renaming that property changes
        // which column this step adds.
        addColumn(db, "user", UserDao.Properties.ExtInfo.columnName, ColumnType.text);

    }

    /**
     * With ifNotExists true this begins CREATE TABLE IF NOT EXISTS "deviceCardInfo" ("id" INTEGER
     * PRIMARY KEY AUTOINCREMENT ,"DeviceId" TEXT NOT NULL , and goes on in the same form. Only
     * DeviceId, cityCode and cardType are required. cardType and synState are integers, and the
     * remaining columns are nullable text.
     */
    private void createDeviceCardInfoTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("deviceCardInfo").append("\" (\"");
        builder.append("id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("DeviceId").append("\" TEXT NOT NULL ,\"");
        builder.append("cityCode").append("\" TEXT NOT NULL ,\"");
        builder.append("Aid").append("\" TEXT,\"");
        builder.append("CardNum").append("\" TEXT,\"");
        builder.append("CardNumPath").append("\" TEXT,\"");
        builder.append("cardType").append("\" INTEGER NOT NULL ,\"");
        builder.append("bankName").append("\" TEXT,\"");
        builder.append("cardName").append("\" TEXT,\"");
        builder.append("cardBalance").append("\" TEXT,\"");
        builder.append("cardImage").append("\" TEXT,\"");
        builder.append("synState").append("\" INTEGER);");
        db.execSQL(builder.toString());
    }

    /**
     * Same pattern as createDeviceCardInfoTable: cityCode and cityType must be given, cityName and
     * cityEnName may be null, and id is assigned by AUTOINCREMENT. cityCode has no UNIQUE
     * constraint, so two rows may share a code.
     */
    private void createBankMultiAppCityCodeTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("bankMultiAppCityCode").append("\" (\"");
        builder.append("id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("cityCode").append("\" TEXT NOT NULL ,\"");
        builder.append("cityName").append("\" TEXT,\"");
        builder.append("cityEnName").append("\" TEXT,\"");
        builder.append("cityType").append("\" INTEGER NOT NULL );");
        db.execSQL(builder.toString());
    }

    /**
     * Does nothing; all of this version's changes are schema changes made in onUpgrade.
     */
    @Override
    public void postMigrate(DaoSession daoSession) {
    }

    @Override
    public int getVersion() {
        return 20;
    }
}
