/*
 * Maps Event objects to rows of the SQLite table "event" for greenDAO's AbstractDao, keyed by a
 * Long id. Properties fixes each field's ordinal and column name, and createTable builds the
 * columns in that same order. bindValues writes each field to statement slot ordinal plus one, and
 * both readEntity forms read cursor column offset plus ordinal, so all four must change together.
 * After an insert with no id, updateKeyAfterInsert stores the row id SQLite generated into the
 * entity.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Event;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "event".
*/
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "event";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor index relative to offset and one less than the bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names are capitalized while property names are not, and SQL built from these
         * properties uses the last argument, the column name.
         */
        public final static Property Code = new Property(1, int.class, "code", false, "Code");
        public final static Property Key = new Property(2, String.class, "key", false, "Key");
        public final static Property Content = new Property(3, String.class, "content", false, "Content");
        public final static Property Time = new Property(4, Long.class, "time", false, "Time");
        public final static Property Dstart = new Property(5, String.class, "dstart", false, "Dstart");
        public final static Property Repeatition = new Property(6, int.class, "repeatition", false, "Repeatition");
        public final static Property RemindState = new Property(7, int.class, "remindState", false, "RemindState");
        public final static Property DeleteFlag = new Property(8, int.class, "deleteFlag", false, "DeleteFlag");
        public final static Property State = new Property(9, int.class, "state", false, "State");
        public final static Property SyncState = new Property(10, int.class, "syncState", false, "SyncState");
        public final static Property HandleTime = new Property(11, Long.class, "handleTime", false, "HandleTime");
    };


    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite reports an error and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int fields map to NOT NULL columns, and boxed or String fields map to nullable
        // ones; the AUTOINCREMENT id lets SQLite assign a key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"event\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Code\" INTEGER NOT NULL," + // 1: code
                "\"Key\" TEXT," + // 2: key
                "\"Content\" TEXT," + // 3: content
                "\"Time\" INTEGER," + // 4: time
                "\"Dstart\" TEXT," + // 5: dstart
                "\"Repeatition\" INTEGER NOT NULL," + // 6: repeatition
                "\"RemindState\" INTEGER NOT NULL," + // 7: remindState
                "\"DeleteFlag\" INTEGER NOT NULL," + // 8: deleteFlag
                "\"State\" INTEGER NOT NULL," + // 9: state
                "\"SyncState\" INTEGER NOT NULL," + // 10: syncState
                "\"HandleTime\" INTEGER);"); // 11: handleTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // The statement may be reused for several entities, so clearing first makes every slot
        // skipped below bind as SQL NULL instead of keeping an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite generates the key, for example 42, which
        // updateKeyAfterInsert then sets on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getCode());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }

        String dstart = entity.getDstart();
        if (dstart != null) {
            stmt.bindString(6, dstart);
        }
        stmt.bindLong(7, entity.getRepeatition());
        stmt.bindLong(8, entity.getRemindState());
        stmt.bindLong(9, entity.getDeleteFlag());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getSyncState());

        Long handleTime = entity.getHandleTime();
        if (handleTime != null) {
            stmt.bindLong(12, handleTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row, which is 0 when the
        // row holds only event columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null; NOT NULL int columns
        // are read with getInt directly.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dstart
            cursor.getInt(offset + 6), // repeatition
            cursor.getInt(offset + 7), // remindState
            cursor.getInt(offset + 8), // deleteFlag
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10), // syncState
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // handleTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Overwrites every field of an existing Event in place, using the same column layout as
        // the two-argument form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getInt(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDstart(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepeatition(cursor.getInt(offset + 6));
        entity.setRemindState(cursor.getInt(offset + 7));
        entity.setDeleteFlag(cursor.getInt(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setSyncState(cursor.getInt(offset + 10));
        entity.setHandleTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Event entity, long rowId) {
        // rowId is the key SQLite returned for the insert; because id is the INTEGER PRIMARY KEY,
        // it equals the stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO change Event objects in place, as updateKeyAfterInsert
        // and the in-place readEntity do.
        return true;
    }
    
}
