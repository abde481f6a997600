/*
 * Maps PluginAppInfo objects to the SQLite table "pluginAppInfo" for greenDAO, keyed by the String
 * cityCode rather than a generated number. Every field is a nullable String, bound at slot ordinal
 * plus one in bindValues and read at offset plus ordinal by both readEntity forms, so Properties,
 * createTable and these methods must keep one column order. Because the key is text, SQLite's row
 * id never becomes the key: the caller must set cityCode before insert, and updateKeyAfterInsert
 * only returns it.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.PluginAppInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "pluginAppInfo".
*/
public class PluginAppInfoDao extends AbstractDao<PluginAppInfo, String> {

    public static final String TABLENAME = "pluginAppInfo";

    /**
     * Properties of entity PluginAppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property carries the primary-key flag; here every column name equals its
         * property name.
         */
        public final static Property CityCode = new Property(0, String.class, "cityCode", true, "cityCode");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property EnName = new Property(2, String.class, "enName", false, "enName");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "packageName");
        public final static Property ActivityName = new Property(4, String.class, "activityName", false, "activityName");
        public final static Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "downloadUrl");
        public final static Property NotInstalledTip = new Property(6, String.class, "notInstalledTip", false, "notInstalledTip");
        public final static Property NotInstalledTipEn = new Property(7, String.class, "notInstalledTipEn", false, "notInstalledTipEn");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "updateTime");
    };


    public PluginAppInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PluginAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // cityCode is TEXT PRIMARY KEY NOT NULL, so inserting a null cityCode fails, and inserting
        // a second row with an existing cityCode fails unless the statement replaces on conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"pluginAppInfo\" (" +
                "\"cityCode\" TEXT PRIMARY KEY NOT NULL," + // 0: cityCode
                "\"name\" TEXT," + // 1: name
                "\"enName\" TEXT," + // 2: enName
                "\"packageName\" TEXT," + // 3: packageName
                "\"activityName\" TEXT," + // 4: activityName
                "\"downloadUrl\" TEXT," + // 5: downloadUrl
                "\"notInstalledTip\" TEXT," + // 6: notInstalledTip
                "\"notInstalledTipEn\" TEXT," + // 7: notInstalledTipEn
                "\"updateTime\" TEXT);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pluginAppInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PluginAppInfo entity) {
        // Clearing makes any slot skipped below bind NULL rather than keep a value from an earlier
        // entity.
        stmt.clearBindings();

        String cityCode = entity.getCityCode();
        // A null cityCode leaves slot 1 NULL, which the NOT NULL key rejects.
        if (cityCode != null) {
            stmt.bindString(1, cityCode);
        }

        // The remaining eight fields are optional; a null simply stays NULL in its column.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(3, enName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }

        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(5, activityName);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }

        String notInstalledTip = entity.getNotInstalledTip();
        if (notInstalledTip != null) {
            stmt.bindString(7, notInstalledTip);
        }

        String notInstalledTipEn = entity.getNotInstalledTipEn();
        if (notInstalledTipEn != null) {
            stmt.bindString(8, notInstalledTipEn);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the String key read from the first column of this table's block; no numeric row
        // id is involved.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PluginAppInfo readEntity(Cursor cursor, int offset) {
        // Each of the nine columns is null-checked, so a NULL column yields a null field.
        PluginAppInfo entity = new PluginAppInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cityCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // activityName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notInstalledTip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // notInstalledTipEn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PluginAppInfo entity, int offset) {
        // Refills an existing object in place, including its key.
        entity.setCityCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivityName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotInstalledTip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotInstalledTipEn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PluginAppInfo entity, long rowId) {
        // rowId is ignored: SQLite keeps a hidden numeric row id for this table, but the DAO's key
        // is the text cityCode the entity already holds.
        return entity.getCityCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PluginAppInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCityCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO modify PluginAppInfo objects in place, as the in-place
        // readEntity does.
        return true;
    }
    
}
