/*
 * Maps SleepDetail entities to the sleepDetail table through greenDAO's AbstractDao, keyed by an
 * auto-incremented INTEGER id. Apart from the id and a nullable text key, every column is a NOT
 * NULL integer backed by a primitive int field: timeId, sequence, state, start, end and
 * syncStatus. Inserts leave a null id unbound so SQLite assigns one, and updateKeyAfterInsert
 * stores that row id on the entity. The Properties ordinals, the CREATE TABLE list, the bind
 * indexes and the cursor offsets all share one eight-column order.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.SleepDetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "sleepDetail".
*/
public class SleepDetailDao extends AbstractDao<SleepDetail, Long> {

    public static final String TABLENAME = "sleepDetail";

    /**
     * Properties of entity SleepDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Key = new Property(1, String.class, "key", false, "Key");
        public final static Property TimeId = new Property(2, int.class, "timeId", false, "TimeId");
        public final static Property Sequence = new Property(3, int.class, "sequence", false, "Sequence");
        public final static Property State = new Property(4, int.class, "state", false, "State");
        public final static Property Start = new Property(5, int.class, "start", false, "Start");
        /**
         * Start and End are int.class as well, so both are always present on the entity and stored
         * as integers.
         */
        public final static Property End = new Property(6, int.class, "end", false, "End");
        public final static Property SyncStatus = new Property(7, int.class, "syncStatus", false, "SyncStatus");
    };


    public SleepDetailDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Double quotes around each name let the SQL keyword End serve as a column name, and
        // AUTOINCREMENT prevents a deleted row's id from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepDetail\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Key\" TEXT," + // 1: key
                "\"TimeId\" INTEGER NOT NULL," + // 2: timeId
                "\"Sequence\" INTEGER NOT NULL," + // 3: sequence
                "\"State\" INTEGER NOT NULL," + // 4: state
                "\"Start\" INTEGER NOT NULL," + // 5: start
                "\"End\" INTEGER NOT NULL," + // 6: end
                "\"SyncStatus\" INTEGER NOT NULL);"); // 7: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepDetail\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SleepDetail entity) {
        // Clearing first stops a previous entity's id or key from surviving in a slot that this
        // entity leaves unbound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        // Positions 3 to 8 are always bound because their fields are primitive ints; only id and
        // key, at positions 1 and 2, can be left as NULL.
        stmt.bindLong(3, entity.getTimeId());
        stmt.bindLong(4, entity.getSequence());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getStart());
        stmt.bindLong(7, entity.getEnd());
        stmt.bindLong(8, entity.getSyncStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SleepDetail readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset onward; with offset 0, start comes from column 5 and end
        // from column 6, and only id and key are checked for NULL.
        SleepDetail entity = new SleepDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2), // timeId
            cursor.getInt(offset + 3), // sequence
            cursor.getInt(offset + 4), // state
            cursor.getInt(offset + 5), // start
            cursor.getInt(offset + 6), // end
            cursor.getInt(offset + 7) // syncStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeId(cursor.getInt(offset + 2));
        entity.setSequence(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setStart(cursor.getInt(offset + 5));
        entity.setEnd(cursor.getInt(offset + 6));
        entity.setSyncStatus(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SleepDetail entity, long rowId) {
        // Copies the assigned row id onto the entity so that later updates and deletes through
        // getKey find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SleepDetail entity) {
        // An unsaved entity whose id is still null yields null here, as does a null entity.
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
