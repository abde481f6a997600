/*
 * Supplies the settings that open the app's database. build wraps the file name, the schema
 * version from DaoMaster, the app context and two listeners into a DaoCustom. A new file gets
 * every table plus three Nation rows from CreateListener. An existing file goes through
 * UpgradeListener, which picks the steps from migrations() whose reached version is above the old
 * version and no higher than the new one. Those steps run in list order, so the list has to stay
 * sorted by version.
 */
package com.garbebex.sharkey.db;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.DaoCustom;
import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.listener.DbCreateListener;
import com.garbebex.sharkey.db.custom.listener.DbUpgradeListener;
import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.db.migration.Migration16To17;
import com.garbebex.sharkey.db.migration.Migration17To18;
import com.garbebex.sharkey.db.migration.Migration18To19;
import com.garbebex.sharkey.db.migration.Migration19To20;
import com.garbebex.sharkey.db.migration.Migration1To2;
import com.garbebex.sharkey.db.migration.Migration20To21;
import com.garbebex.sharkey.db.migration.Migration21To22;
import com.garbebex.sharkey.db.migration.Migration22To23;
import com.garbebex.sharkey.db.migration.Migration23To24;
import com.garbebex.sharkey.db.migration.Migration24To25;
import com.garbebex.sharkey.db.migration.Migration25To26;
import com.garbebex.sharkey.db.migration.Migration2To3;
import com.garbebex.sharkey.db.migration.Migration3To4;
import com.garbebex.sharkey.db.migration.Migration4To5;
import com.garbebex.sharkey.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述: 数据库配置 (名称/路径/版本/建表/升级)
 */
public class DatabaseConfig {
    /**
     * Used as given inside the directory that DaoCustom's path selects; with another name the app
     * would open a different file, and onCreate would run on it.
     */
    public static final String DATABASE_NAME = "sharkey.db";

    /** The version the last migration reaches. */
    public static final int DATABASE_VERSION = DaoMaster.SCHEMA_VERSION;

    /**
     * Each call makes a new DaoCustom with new listeners; the empty path picks the app's private
     * database directory, and the context is whatever AppContext holds at that moment.
     */
    public DaoCustom build() {
        return new DaoCustom(DATABASE_NAME, "", DATABASE_VERSION, AppContext.getContext(),
                new CreateListener(), new UpgradeListener());
    }

    /** Upgrade steps in version order. */
    static List<BaseMigration> migrations() {
        // A fresh list on each call; the order in which steps are added here is the order in which
        // they run.
        List<BaseMigration> list = new ArrayList<>();
        list.add(new Migration1To2());
        list.add(new Migration2To3());
        list.add(new Migration3To4());
        list.add(new Migration4To5());
        list.add(new Migration16To17());
        list.add(new Migration17To18());
        list.add(new Migration18To19());
        list.add(new Migration19To20());
        list.add(new Migration20To21());
        list.add(new Migration21To22());
        list.add(new Migration22To23());
        list.add(new Migration23To24());
        list.add(new Migration24To25());
        list.add(new Migration25To26());
        return list;
    }

    private static class CreateListener implements DbCreateListener {
        @Override
        public void onCreate(DaoSession daoSession) {
            // false gives plain CREATE TABLE statements, which throw if a table is already there.
            DaoMaster.createAllTables(daoSession.getDatabase(), false);
            // The nations the register and login screens offer, in the order the login screen assumes.
            daoSession.getNationDao().insertInTx(new Nation(null, "86", "中国", "", "China", "", ""),
                    new Nation(null, "886", "中国台湾", "", "Taiwan", "", ""),
                    new Nation(null, "65", "新加坡", "", "Singapore", "", ""));
        }
    }

    /**
     * Runs the schema part of every step above the old version, then creates the tables that no
     * step in the tree creates, then the data part of the same steps.
     */
    private static class UpgradeListener implements DbUpgradeListener {
        @Override
        public void onUpgrade(DaoSession daoSession, int oldVersion, int newVersion) {
            // The steps are picked once, so both passes below run the same ones in the same order.
            // For example, old 20 and new 26 take the steps reporting 21 to 26; on a downgrade,
            // where new is below old, none qualify and only the table creation runs.
            List<BaseMigration> steps = new ArrayList<>();
            for (BaseMigration migration : migrations()) {
                if (migration.getVersion() > oldVersion && migration.getVersion() <= newVersion) {
                    steps.add(migration);
                }
            }
            SQLiteDatabase db = daoSession.getDatabase();
            for (BaseMigration migration : steps) {
                migration.onUpgrade(daoSession);
            }
            // With true, each CREATE uses IF NOT EXISTS, so existing tables and their rows stay;
            // only tables still missing after the schema pass are made, with the DAO's current
            // columns.
            DaoMaster.createAllTables(db, true);
            for (BaseMigration migration : steps) {
                migration.postMigrate(daoSession);
            }
        }
    }
}
