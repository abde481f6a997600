/*
 * Upgrades the schema to version 23 by creating groupUserInfo and joinedGroupInfo and adding a
 * text column to user. Each table comes from a StringBuilder-built CREATE TABLE statement with IF
 * NOT EXISTS, run via execSQL on the session's database. The user column name is read from
 * UserDao. postMigrate is empty, and getVersion reports 23.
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
 * 版本22到23的升级
 */
public class Migration22To23 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration22To23.class.getSimpleName());

    /**
     * 新版本更新内容
     * 添加字段以及表
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V22-23 start...");
        SQLiteDatabase db = daoSession.getDatabase();
        //建立groupUserInfo表
        createGroupUserInfoTable(db, true);
        //建立joinedGroupInfo表
        createJoinedGroupInfoTable(db, true);
        addColumn(db, "user", UserDao.Properties.CommunityInfo.columnName, ColumnType.text);
    }

    /**
     * With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "groupUserInfo" ("id" INTEGER
     * PRIMARY KEY AUTOINCREMENT ,"userId" TEXT NOT NULL ,"groupId" TEXT NOT NULL ,"iconUrl"
     * TEXT,"groupNickName" TEXT NOT NULL ); iconUrl is the only column that may be null.
     */
    private void createGroupUserInfoTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("groupUserInfo").append("\" (\"");
        builder.append("id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("userId").append("\" TEXT NOT NULL ,\"");
        builder.append("groupId").append("\" TEXT NOT NULL ,\"");
        builder.append("iconUrl").append("\" TEXT,\"");
        builder.append("groupNickName").append("\" TEXT NOT NULL );");
        db.execSQL(builder.toString());
    }

    /**
     * groupId here is the integer primary key, filled in by AUTOINCREMENT. Every other column
     * except groupIntroduction is NOT NULL, so inserts must supply six values. isGroupAdmin and
     * groupMsgSwitch are stored as TEXT, not INTEGER.
     */
    private void createJoinedGroupInfoTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("joinedGroupInfo").append("\" (\"");
        builder.append("groupId").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("groupName").append("\" TEXT NOT NULL ,\"");
        builder.append("groupIconUrl").append("\" TEXT NOT NULL ,\"");
        builder.append("groupIntroduction").append("\" TEXT,\"");
        builder.append("groupNickName").append("\" TEXT NOT NULL ,\"");
        builder.append("isGroupAdmin").append("\" TEXT NOT NULL ,\"");
        builder.append("easemobGroupId").append("\" TEXT NOT NULL ,\"");
        builder.append("groupMsgSwitch").append("\" TEXT NOT NULL );");
        db.execSQL(builder.toString());
    }

    @Override
    public void postMigrate(DaoSession daoSession) {

    }


    @Override
    public int getVersion() {
        return 23;
    }
}
