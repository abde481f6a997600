/*
 * Knows each DAO class of this schema and opens sessions on one SQLiteDatabase. The static
 * createAllTables and dropAllTables call each DAO's createTable or dropTable in turn, so the whole
 * schema can be built or torn down in one call. The constructor registers each DAO class with the
 * base class, which fills the shared daoConfigMap. newSession then passes that map and the
 * database to a DaoSession, which makes its own copy of each config.
 */
package com.garbebex.sharkey.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 26): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster in the constructor, which keeps it as the version of the schema
     * these DAOs describe.
     */
    public static final int SCHEMA_VERSION = 26;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call runs on its own: with ifNotExists true, rerunning completes a partly built
        // schema; with false, the first table that already exists raises an SQLite error, and the
        // tables after it are not created.
        AccountDao.createTable(db, ifNotExists);
        AdMsgDao.createTable(db, ifNotExists);
        AlarmDao.createTable(db, ifNotExists);
        BankMultiAppCityCodeDao.createTable(db, ifNotExists);
        BloodOxygenDao.createTable(db, ifNotExists);
        DeviceCardInfoDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        GroupUserInfoDao.createTable(db, ifNotExists);
        HeartrateDao.createTable(db, ifNotExists);
        JoinedGroupInfoDao.createTable(db, ifNotExists);
        NationDao.createTable(db, ifNotExists);
        PedometerDao.createTable(db, ifNotExists);
        PluginAppInfoDao.createTable(db, ifNotExists);
        SharkeyProductInfoDao.createTable(db, ifNotExists);
        SharkeyProductInfoReviseDao.createTable(db, ifNotExists);
        SharkeyProductPicDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        SleepDataDao.createTable(db, ifNotExists);
        SleepDetailDao.createTable(db, ifNotExists);
        SleepResultDao.createTable(db, ifNotExists);
        TradeRecordDao.createTable(db, ifNotExists);
        UpAppDataDao.createTable(db, ifNotExists);
        UserClickEventDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserSportsInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Same order as creation; with ifExists false, a missing table throws and the remaining
        // drops never run, so pass true when the schema may be only partly present.
        AccountDao.dropTable(db, ifExists);
        AdMsgDao.dropTable(db, ifExists);
        AlarmDao.dropTable(db, ifExists);
        BankMultiAppCityCodeDao.dropTable(db, ifExists);
        BloodOxygenDao.dropTable(db, ifExists);
        DeviceCardInfoDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        GroupUserInfoDao.dropTable(db, ifExists);
        HeartrateDao.dropTable(db, ifExists);
        JoinedGroupInfoDao.dropTable(db, ifExists);
        NationDao.dropTable(db, ifExists);
        PedometerDao.dropTable(db, ifExists);
        PluginAppInfoDao.dropTable(db, ifExists);
        SharkeyProductInfoDao.dropTable(db, ifExists);
        SharkeyProductInfoReviseDao.dropTable(db, ifExists);
        SharkeyProductPicDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        SleepDataDao.dropTable(db, ifExists);
        SleepDetailDao.dropTable(db, ifExists);
        SleepResultDao.dropTable(db, ifExists);
        TradeRecordDao.dropTable(db, ifExists);
        UpAppDataDao.dropTable(db, ifExists);
        UserClickEventDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserSportsInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Every DAO that DaoSession looks up must be registered here, because the session calls
     * daoConfigMap.get(...).clone(), which throws NullPointerException for a class missing from
     * the map.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(AdMsgDao.class);
        registerDaoClass(AlarmDao.class);
        registerDaoClass(BankMultiAppCityCodeDao.class);
        registerDaoClass(BloodOxygenDao.class);
        registerDaoClass(DeviceCardInfoDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(GroupUserInfoDao.class);
        registerDaoClass(HeartrateDao.class);
        registerDaoClass(JoinedGroupInfoDao.class);
        registerDaoClass(NationDao.class);
        registerDaoClass(PedometerDao.class);
        registerDaoClass(PluginAppInfoDao.class);
        registerDaoClass(SharkeyProductInfoDao.class);
        registerDaoClass(SharkeyProductInfoReviseDao.class);
        registerDaoClass(SharkeyProductPicDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(SleepDataDao.class);
        registerDaoClass(SleepDetailDao.class);
        registerDaoClass(SleepResultDao.class);
        registerDaoClass(TradeRecordDao.class);
        registerDaoClass(UpAppDataDao.class);
        registerDaoClass(UserClickEventDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserSportsInfoDao.class);
    }
    
    /**
     * The default session uses IdentityScopeType.Session, so loading the same key twice within one
     * session returns the same cached object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * IdentityScopeType.None gives a session that caches no entities, so every load builds a fresh
     * object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
