/*
 * Maps SleepResult objects to rows of the SQLite table sleepResult on top of the greenrobot
 * AbstractDao base class. createTable and dropTable manage the schema. bindValues copies an
 * entity's fields into the base class's prepared insert or update statement. readKey and the two
 * readEntity methods turn a cursor row back into an id or an entity, and updateKeyAfterInsert
 * writes the new row id back. The schema column order, the Properties ordinals, the bind slots
 * (ordinal plus one) and the cursor offsets all line up, so any column change must be made in all
 * four together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.SleepResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "sleepResult".
*/
public class SleepResultDao extends AbstractDao<SleepResult, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable, which do
     * not read this field.
     */
    public static final String TABLENAME = "sleepResult";

    /**
     * Properties of entity SleepResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; only Id is flagged as the key, and it maps to the autoincrement id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Key and, at the end, Date are the only nullable non-key columns; every field between
         * them is a primitive int stored in a NOT NULL column.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "Key");
        public final static Property TimeId = new Property(2, int.class, "timeId", false, "TimeId");
        public final static Property State = new Property(3, int.class, "state", false, "State");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "StartTime");
        public final static Property EndTime = new Property(5, int.class, "endTime", false, "EndTime");
        public final static Property Duration = new Property(6, int.class, "duration", false, "Duration");
        public final static Property Quality = new Property(7, int.class, "quality", false, "Quality");
        public final static Property DeepSleep = new Property(8, int.class, "deepSleep", false, "DeepSleep");
        public final static Property LightSleep = new Property(9, int.class, "lightSleep", false, "LightSleep");
        public final static Property InBedDuration = new Property(10, int.class, "inBedDuration", false, "InBedDuration");
        public final static Property SyncStatus = new Property(11, int.class, "syncStatus", false, "SyncStatus");
        public final static Property Date = new Property(12, String.class, "date", false, "Date");
    };


    /**
     * Passes only the table configuration to the base class; the next constructor also hands over
     * the owning DaoSession.
     */
    public SleepResultDao(DaoConfig config) {
        super(config);
    }
    
    public SleepResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on an existing table does nothing; with false,
        // SQLite rejects the statement and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sleepResult\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Key\" TEXT," + // 1: key
                "\"TimeId\" INTEGER NOT NULL," + // 2: timeId
                "\"State\" INTEGER NOT NULL," + // 3: state
                "\"StartTime\" INTEGER NOT NULL," + // 4: startTime
                "\"EndTime\" INTEGER NOT NULL," + // 5: endTime
                "\"Duration\" INTEGER NOT NULL," + // 6: duration
                "\"Quality\" INTEGER NOT NULL," + // 7: quality
                "\"DeepSleep\" INTEGER NOT NULL," + // 8: deepSleep
                "\"LightSleep\" INTEGER NOT NULL," + // 9: lightSleep
                "\"InBedDuration\" INTEGER NOT NULL," + // 10: inBedDuration
                "\"SyncStatus\" INTEGER NOT NULL," + // 11: syncStatus
                "\"Date\" TEXT);"); // 12: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepResult\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SleepResult entity) {
        // Resets every slot to NULL first, because the statement is reused and a null field below
        // simply skips its bind, so without this a previous entity's value would stay in that
        // slot.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        // Primitive int fields are bound unconditionally, each at its Properties ordinal plus one,
        // e.g. TimeId with ordinal 2 goes to slot 3.
        stmt.bindLong(3, entity.getTimeId());
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getQuality());
        stmt.bindLong(9, entity.getDeepSleep());
        stmt.bindLong(10, entity.getLightSleep());
        stmt.bindLong(11, entity.getInBedDuration());
        stmt.bindLong(12, entity.getSyncStatus());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(13, date);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SleepResult readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset, so the mapping still works when this entity's columns
        // do not start at cursor column 0; with offset 0, Date comes from column 12.
        SleepResult entity = new SleepResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // timeId
            cursor.getInt(offset + 3), // state
            cursor.getInt(offset + 4), // startTime
            cursor.getInt(offset + 5), // endTime
            cursor.getInt(offset + 6), // duration
            cursor.getInt(offset + 7), // quality
            cursor.getInt(offset + 8), // deepSleep
            cursor.getInt(offset + 9), // lightSleep
            cursor.getInt(offset + 10), // inBedDuration
            cursor.getInt(offset + 11), // syncStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepResult entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeId(cursor.getInt(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setEndTime(cursor.getInt(offset + 5));
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setQuality(cursor.getInt(offset + 7));
        entity.setDeepSleep(cursor.getInt(offset + 8));
        entity.setLightSleep(cursor.getInt(offset + 9));
        entity.setInBedDuration(cursor.getInt(offset + 10));
        entity.setSyncStatus(cursor.getInt(offset + 11));
        entity.setDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SleepResult entity, long rowId) {
        // Stores the row id SQLite assigned in the entity so later updates and deletes can find
        // its row; the return value becomes the entity's key in the base class.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SleepResult entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that entities of this type can be updated in place.
        return true;
    }
    
}
