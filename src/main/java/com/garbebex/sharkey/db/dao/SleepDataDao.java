/*
 * Maps SleepData entities to the sleepData table through greenDAO's AbstractDao, keyed by an
 * auto-incremented INTEGER id. Of the seven columns, key and data are nullable text, while timeId,
 * type, state and syncStatus are primitive ints in NOT NULL columns. Inserts leave a null id for
 * SQLite to assign, and updateKeyAfterInsert copies the resulting row id onto the entity.
 * Properties, createTable, bindValues and both readEntity overloads share one column order.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.SleepData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "sleepData".
*/
public class SleepDataDao extends AbstractDao<SleepData, Long> {

    public static final String TABLENAME = "sleepData";

    /**
     * Properties of entity SleepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Key = new Property(1, String.class, "key", false, "Key");
        public final static Property TimeId = new Property(2, int.class, "timeId", false, "TimeId");
        /**
         * Type, State and SyncStatus are int.class like TimeId, so none of them can be null on the
         * entity side.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "Type");
        public final static Property State = new Property(4, int.class, "state", false, "State");
        public final static Property Data = new Property(5, String.class, "data", false, "Data");
        public final static Property SyncStatus = new Property(6, int.class, "syncStatus", false, "SyncStatus");
    };


    public SleepDataDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops the ids of deleted rows from being handed out again, and the four
        // INTEGER NOT NULL columns pair with the primitive int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepData\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Key\" TEXT," + // 1: key
                "\"TimeId\" INTEGER NOT NULL," + // 2: timeId
                "\"Type\" INTEGER NOT NULL," + // 3: type
                "\"State\" INTEGER NOT NULL," + // 4: state
                "\"Data\" TEXT," + // 5: data
                "\"SyncStatus\" INTEGER NOT NULL);"); // 6: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepData\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SleepData entity) {
        // Clearing matters because the statement is reused: without it, a null key or data would
        // keep the previous entity's binding instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        // Indexes 3, 4, 5 and 7 are bound on every call because their fields are primitives; only
        // positions 1, 2 and 6 can be skipped for null.
        stmt.bindLong(3, entity.getTimeId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getState());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
        stmt.bindLong(7, entity.getSyncStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SleepData readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order. At offset 0, type is read from column 3 and
        // syncStatus from column 6, each through getInt with no null test, since their columns are
        // NOT NULL.
        SleepData entity = new SleepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // timeId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.getInt(offset + 6) // syncStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeId(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSyncStatus(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SleepData entity, long rowId) {
        // Stores the SQLite row id on the entity and returns it as the key, so a SleepData
        // inserted with id null has id 7 afterwards when SQLite assigned row 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SleepData entity) {
        if(entity != null) {
            return entity.getId();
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
