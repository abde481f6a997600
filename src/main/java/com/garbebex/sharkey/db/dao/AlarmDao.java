/*
 * Maps Alarm objects to rows of the SQLite table "alarm" through greenDAO's AbstractDao, keyed by
 * a nullable Long id. The static createTable and dropTable methods manage the schema, and the
 * overrides convert between an Alarm and a row. bindValues fills statement parameters 1 to 13.
 * Both readEntity methods read cursor columns offset+0 to offset+12 in the same order that
 * Properties and the CREATE TABLE statement declare. Apart from the id, every column except Name
 * is a NOT NULL integer.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Alarm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "alarm".
*/
public class AlarmDao extends AbstractDao<Alarm, Long> {

    /**
     * createTable and dropTable write "alarm" out themselves rather than reading this constant, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "alarm";

    /**
     * Properties of entity Alarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and is one less than its bind index; for
         * example, Time has ordinal 12, cursor offset+12 and bind index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names here are capitalised ("Index", "Enabled"…), unlike the Java property names,
         * and raw SQL must use the column form.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "Index");
        public final static Property Enabled = new Property(2, int.class, "enabled", false, "Enabled");
        public final static Property Hour = new Property(3, int.class, "hour", false, "Hour");
        public final static Property Minute = new Property(4, int.class, "minute", false, "Minute");
        public final static Property Repeat = new Property(5, int.class, "repeat", false, "Repeat");
        public final static Property Extra = new Property(6, int.class, "extra", false, "Extra");
        public final static Property Name = new Property(7, String.class, "name", false, "Name");
        public final static Property Mode = new Property(8, int.class, "mode", false, "Mode");
        public final static Property Level = new Property(9, int.class, "level", false, "Level");
        public final static Property Count = new Property(10, int.class, "count", false, "Count");
        public final static Property Flags = new Property(11, int.class, "flags", false, "Flags");
        public final static Property Time = new Property(12, long.class, "time", false, "Time");
    };


    /**
     * Creates the DAO from the config alone and passes it to the superclass.
     */
    public AlarmDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the DaoSession as well as the config and passes both to the superclass.
     */
    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which is what lets "Index", an SQL keyword, be used
        // as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"alarm\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Index\" INTEGER NOT NULL," + // 1: index
                "\"Enabled\" INTEGER NOT NULL," + // 2: enabled
                "\"Hour\" INTEGER NOT NULL," + // 3: hour
                "\"Minute\" INTEGER NOT NULL," + // 4: minute
                "\"Repeat\" INTEGER NOT NULL," + // 5: repeat
                "\"Extra\" INTEGER NOT NULL," + // 6: extra
                "\"Name\" TEXT," + // 7: name
                "\"Mode\" INTEGER NOT NULL," + // 8: mode
                "\"Level\" INTEGER NOT NULL," + // 9: level
                "\"Count\" INTEGER NOT NULL," + // 10: count
                "\"Flags\" INTEGER NOT NULL," + // 11: flags
                "\"Time\" INTEGER NOT NULL);"); // 12: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarm\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Clears the previous entity's values first, because a null id or name is left unbound and
        // would otherwise reuse the stale binding.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL so the AUTOINCREMENT key assigns the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are bound without null checks because they are primitives, matching their
        // NOT NULL columns.
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getEnabled());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());
        stmt.bindLong(6, entity.getRepeat());
        stmt.bindLong(7, entity.getExtra());

        // Name is the only nullable field besides id, so it is the only other bind that can be
        // skipped.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getMode());
        stmt.bindLong(10, entity.getLevel());
        stmt.bindLong(11, entity.getCount());
        stmt.bindLong(12, entity.getFlags());
        // Time is a long and fills the last of the 13 parameters; a column added to the table must
        // keep this order in step with the cursor offsets.
        stmt.bindLong(13, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id column at the start of this entity's block in the cursor; offset
        // shifts that block when the cursor returns more than one table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        // Only id and name are checked with isNull. The other eleven columns are read directly,
        // with getLong for Time because it holds a long value.
        Alarm entity = new Alarm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.getInt(offset + 2), // enabled
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // minute
            cursor.getInt(offset + 5), // repeat
            cursor.getInt(offset + 6), // extra
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // mode
            cursor.getInt(offset + 9), // level
            cursor.getInt(offset + 10), // count
            cursor.getInt(offset + 11), // flags
            cursor.getLong(offset + 12) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Refreshes an existing Alarm in place, reading the columns in the same offset order as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setEnabled(cursor.getInt(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setMinute(cursor.getInt(offset + 4));
        entity.setRepeat(cursor.getInt(offset + 5));
        entity.setExtra(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMode(cursor.getInt(offset + 8));
        entity.setLevel(cursor.getInt(offset + 9));
        entity.setCount(cursor.getInt(offset + 10));
        entity.setFlags(cursor.getInt(offset + 11));
        entity.setTime(cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Stores the SQLite-generated row id in the entity after insert, so later updates and
        // deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alarm entity) {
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
        // Returning true allows update operations on alarm entities.
        return true;
    }
    
}
