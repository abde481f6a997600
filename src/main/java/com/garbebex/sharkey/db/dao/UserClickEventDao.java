/*
 * Maps UserClickEvent objects, each an event id with a time, to rows of the SQLite table
 * userClickEvent through the greenrobot AbstractDao base class. createTable and dropTable manage
 * the schema, and bindValues fills the base class's insert or update statement. readKey and the
 * two readEntity methods read rows back, and updateKeyAfterInsert stores the new id. Every column,
 * including the time, accepts NULL.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.UserClickEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "userClickEvent".
*/
public class UserClickEventDao extends AbstractDao<UserClickEvent, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, which do not read
     * this field.
     */
    public static final String TABLENAME = "userClickEvent";

    /**
     * Properties of entity UserClickEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the bind slots 1 to 3 and the
         * cursor offsets 0 to 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, String.class, "eventId", false, "EventId");
        public final static Property Time = new Property(2, Long.class, "time", false, "Time");
    };


    public UserClickEventDao(DaoConfig config) {
        super(config);
    }
    
    public UserClickEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, an existing table makes execSQL throw; true makes the call a
        // no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"userClickEvent\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"EventId\" TEXT," + // 1: eventId
                "\"Time\" INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userClickEvent\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserClickEvent entity) {
        // Clears the reused statement, since each null field skips its bind and would otherwise
        // keep the previous event's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL so SQLite assigns the next autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(2, eventId);
        }

        // time is a nullable Long; a null stores NULL in the Time column.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserClickEvent readEntity(Cursor cursor, int offset) {
        // Reads the three columns relative to offset; each is null-checked, so a NULL eventId or
        // time becomes null.
        UserClickEvent entity = new UserClickEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserClickEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserClickEvent entity, long rowId) {
        // Stores the assigned row id in the entity, and the base class uses the returned value as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserClickEvent entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update click events in place.
        return true;
    }
    
}
