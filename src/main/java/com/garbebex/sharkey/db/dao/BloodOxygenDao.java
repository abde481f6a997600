/*
 * Maps BloodOxygen readings to rows of the bloodOxygen SQLite table for greenDAO, keyed by the
 * time value. createTable and dropTable manage the table. The base AbstractDao calls bindValues to
 * fill insert and update statements, readKey and readEntity to rebuild keys and entities from a
 * cursor, and updateKeyAfterInsert to copy the row id into time. Two fields are stored under other
 * column names, and the Boolean synced flag is stored as an integer.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.BloodOxygen;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "bloodOxygen".
*/
public class BloodOxygenDao extends AbstractDao<BloodOxygen, Long> {

    public static final String TABLENAME = "bloodOxygen";

    /**
     * Properties of entity BloodOxygen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Time = new Property(0, Long.class, "time", true, "time");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
        /**
         * The deviceSn field is stored in the deviceId column, so raw SQL must say deviceId;
         * QueryBuilder code can use this constant.
         */
        public final static Property DeviceSn = new Property(2, String.class, "deviceSn", false, "deviceId");
        /**
         * The synced field is stored in the isSync column as 0 or 1.
         */
        public final static Property Synced = new Property(3, Boolean.class, "synced", false, "isSync");
    };


    public BloodOxygenDao(DaoConfig config) {
        super(config);
    }
    
    public BloodOxygenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // time is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the SQLite row id itself;
        // a plain insert of a second reading with the same time fails as a duplicate key unless
        // insertOrReplace is used.
        db.execSQL("CREATE TABLE " + constraint + "\"bloodOxygen\" (" +
                "\"time\" INTEGER PRIMARY KEY," + // 0: time
                "\"value\" TEXT," + // 1: value
                "\"deviceId\" TEXT," + // 2: deviceSn
                "\"isSync\" INTEGER);"); // 3: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodOxygen\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BloodOxygen entity) {
        // The statement is reused, so it is cleared first; any index skipped below binds as NULL.
        stmt.clearBindings();

        Long time = entity.getTime();
        // A null time leaves the key unbound, so SQLite picks a row id, which updateKeyAfterInsert
        // then writes into time.
        if (time != null) {
            stmt.bindLong(1, time);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(3, deviceSn);
        }

        Boolean synced = entity.getSynced();
        if (synced != null) {
            // true binds 1 and false binds 0; null leaves the column NULL, a third state that
            // readEntity keeps.
            stmt.bindLong(4, synced ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BloodOxygen readEntity(Cursor cursor, int offset) {
        // Example: isSync 1 gives synced true, 0 gives false, and NULL gives null; the value is
        // compared with 0, so any non-zero number reads as true.
        BloodOxygen entity = new BloodOxygen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceSn
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // synced
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BloodOxygen entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSynced(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BloodOxygen entity, long rowId) {
        // Row id and time are the same column, so this only changes the entity when time was null
        // before the insert.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BloodOxygen entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
