/*
 * Maps Pedometer records to the pedometer SQLite table through greenDAO, keyed by the Long id,
 * over 28 columns: a required deviceId, a long time_in_millis, required int counters, and nullable
 * text for the three Km values, deviceType and cityCode. Each Property ordinal fixes a column
 * position used by bindValues (index minus one) and by the readEntity methods (relative to
 * offset), so the CREATE statement, Properties, binds and reads must change together. Int and long
 * fields are primitives, bound and read without null checks, while nullable text columns are
 * skipped when null on write and checked with isNull on read.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Pedometer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "pedometer".
*/
public class PedometerDao extends AbstractDao<Pedometer, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "pedometer";

    /**
     * Properties of entity Pedometer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        /**
         * DeviceId maps to the NOT NULL column deviceId, so it must be set before every insert.
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        /**
         * Time is the only long-typed property besides the key; it is bound with bindLong and read
         * with getLong so millisecond values are not cut down to int.
         */
        public final static Property Time = new Property(2, long.class, "time_in_millis", false, "time_in_millis");
        public final static Property timeOfWatch = new Property(3, int.class, "time_of_watch", false, "time_of_watch");
        public final static Property steps = new Property(4, int.class, "steps", false, "steps");
        /**
         * Status refers to the synstate column, the value the entity exposes through getSynstate
         * and setSynstate; queries built from it use that column name.
         */
        public final static Property Status = new Property(5, int.class, "synstate", false, "synstate");
        public final static Property timeWalk = new Property(6, int.class, "timeWalk", false, "timeWalk");
        public final static Property walkSteps = new Property(7, int.class, "walkSteps", false, "walkSteps");
        public final static Property timeRun = new Property(8, int.class, "timeRun", false, "timeRun");
        public final static Property runSteps = new Property(9, int.class, "runSteps", false, "runSteps");
        /**
         * The BeforeOta columns and otaFlag are plain NOT NULL ints, stored and read like the
         * other counters.
         */
        public final static Property runTimeBeforeOta = new Property(10, int.class, "runTimeBeforeOta", false, "runTimeBeforeOta");
        public final static Property runStepsBeforeOta = new Property(11, int.class, "runStepsBeforeOta", false, "runStepsBeforeOta");
        public final static Property walkTimeBeforeOta = new Property(12, int.class, "walkTimeBeforeOta", false, "walkTimeBeforeOta");
        public final static Property walkStepsBeforeOta = new Property(13, int.class, "walkStepsBeforeOta", false, "walkStepsBeforeOta");
        public final static Property allTimeBeforeOta = new Property(14, int.class, "allTimeBeforeOta", false, "allTimeBeforeOta");
        public final static Property allStepsBeforeOta = new Property(15, int.class, "allStepsBeforeOta", false, "allStepsBeforeOta");
        public final static Property otaFlag = new Property(16, int.class, "otaFlag", false, "otaFlag");
        public final static Property getAllData = new Property(17, int.class, "getAllData", false, "getAllData");
        public final static Property getWalkData = new Property(18, int.class, "getWalkData", false, "getWalkData");
        public final static Property getRunData = new Property(19, int.class, "getRunData", false, "getRunData");
        /**
         * Km values are stored as TEXT and may be NULL, unlike the int calorie columns beside
         * them.
         */
        public final static Property allKm = new Property(20, String.class, "allKm", false, "allKm");
        public final static Property allCal = new Property(21, int.class, "allCal", false, "allCal");
        public final static Property runKm = new Property(22, String.class, "runKm", false, "runKm");
        public final static Property runCal = new Property(23, int.class, "runCal", false, "runCal");
        public final static Property walkKm = new Property(24, String.class, "walkKm", false, "walkKm");
        public final static Property walkCal = new Property(25, int.class, "walkCal", false, "walkCal");
        public final static Property deviceType = new Property(26, String.class, "deviceType", false, "deviceType");
        public final static Property cityCode = new Property(27, String.class, "cityCode", false, "cityCode");
    };


    public PedometerDao(DaoConfig config) {
        super(config);
    }
    
    public PedometerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creation is a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with Property ordinals 0 to 27; only the Km, deviceType
        // and cityCode columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"pedometer\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT NOT NULL ," + // 1: deviceId
                "\"time_in_millis\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"time_of_watch\" INTEGER NOT NULL ," + // 3: timeOfWatch
                "\"steps\" INTEGER NOT NULL ," + // 4: steps
                "\"synstate\" INTEGER NOT NULL ," + // 5: synstate
                "\"timeWalk\" INTEGER NOT NULL ," + // 6: timeWalk
                "\"walkSteps\" INTEGER NOT NULL ," + // 7: walkSteps
                "\"timeRun\" INTEGER NOT NULL ," + // 8: timeRun
                "\"runSteps\" INTEGER NOT NULL ," + // 9: runSteps
                "\"runTimeBeforeOta\" INTEGER NOT NULL ," + // 10: runTimeBeforeOta
                "\"runStepsBeforeOta\" INTEGER NOT NULL ," + // 11: runStepsBeforeOta
                "\"walkTimeBeforeOta\" INTEGER NOT NULL ," + // 12: walkTimeBeforeOta
                "\"walkStepsBeforeOta\" INTEGER NOT NULL ," + // 13: walkStepsBeforeOta
                "\"allTimeBeforeOta\" INTEGER NOT NULL ," + // 14: allTimeBeforeOta
                "\"allStepsBeforeOta\" INTEGER NOT NULL ," + // 15: allStepsBeforeOta
                "\"otaFlag\" INTEGER NOT NULL ," + // 16: otaFlag
                "\"getAllData\" INTEGER NOT NULL ," + // 17: getAllData
                "\"getWalkData\" INTEGER NOT NULL ," + // 18: getWalkData
                "\"getRunData\" INTEGER NOT NULL ," + // 19: getRunData
                "\"allKm\" TEXT," + // 20: allKm
                "\"allCal\" INTEGER NOT NULL ," + // 21: allCal
                "\"runKm\" TEXT," + // 22: runKm
                "\"runCal\" INTEGER NOT NULL ," + // 23: runCal
                "\"walkKm\" TEXT," + // 24: walkKm
                "\"walkCal\" INTEGER NOT NULL ," + // 25: walkCal
                "\"deviceType\" TEXT," + // 26: deviceType
                "\"cityCode\" TEXT);"); // 27: cityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pedometer\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Pedometer entity) {
        // Clearing matters because the statement can be reused; a nullable column skipped below
        // then goes in as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound for AUTOINCREMENT to assign.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceId is bound without a check; Android's bindString refuses null, so getDeviceId
        // must return a value.
        stmt.bindString(2, entity.getDeviceId());
        // The bind index is the ordinal plus one; time_in_millis has ordinal 2 and goes to
        // parameter 3.
        stmt.bindLong(3, entity.getTimeInMillis());
        // Int getters widen to long for bindLong; SQLite stores them as INTEGER.
        stmt.bindLong(4, entity.getTimeOfWatch());
        stmt.bindLong(5, entity.getSteps());
        // synstate goes to parameter 6 here and is read back from offset + 5.
        stmt.bindLong(6, entity.getSynstate());
        stmt.bindLong(7, entity.getTimeWalk());
        stmt.bindLong(8, entity.getWalkSteps());
        stmt.bindLong(9, entity.getTimeRun());
        stmt.bindLong(10, entity.getRunSteps());
        stmt.bindLong(11, entity.getRunTimeBeforeOta());
        stmt.bindLong(12, entity.getRunStepsBeforeOta());
        stmt.bindLong(13, entity.getWalkTimeBeforeOta());
        stmt.bindLong(14, entity.getWalkStepsBeforeOta());
        stmt.bindLong(15, entity.getAllTimeBeforeOta());
        stmt.bindLong(16, entity.getAllStepsBeforeOta());
        stmt.bindLong(17, entity.getOtaFlag());
        stmt.bindLong(18, entity.getGetAllData());
        stmt.bindLong(19, entity.getGetWalkData());
        stmt.bindLong(20, entity.getGetRunData());
 
        // Text and int columns alternate from here: allKm goes to 21, allCal to 22, runKm to 23. A
        // shift in one index misplaces every later value.
        String allKm = entity.getAllKm();
        if (allKm != null) {
            stmt.bindString(21, allKm);
        }
        // allCal is a primitive and always bound, so a missing calorie figure is stored as
        // whatever int the entity holds, never NULL.
        stmt.bindLong(22, entity.getAllCal());
 
        String runKm = entity.getRunKm();
        if (runKm != null) {
            stmt.bindString(23, runKm);
        }
        stmt.bindLong(24, entity.getRunCal());
 
        String walkKm = entity.getWalkKm();
        if (walkKm != null) {
            stmt.bindString(25, walkKm);
        }
        stmt.bindLong(26, entity.getWalkCal());
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(27, deviceType);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            // cityCode is the last column, parameter 28 for ordinal 27.
            stmt.bindString(28, cityCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; isNull keeps a missing key as null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Pedometer readEntity(Cursor cursor, int offset) {
        // Argument order must match the Pedometer constructor and the column order; with offset 0,
        // steps comes from column 4 and cityCode from column 27. time_in_millis is read with
        // getLong, the int columns with getInt, and the nullable text columns through isNull so
        // NULL becomes null.
        Pedometer entity = new Pedometer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.getInt(offset + 3), // timeOfWatch
            cursor.getInt(offset + 4), // steps
            cursor.getInt(offset + 5), // synstate
            cursor.getInt(offset + 6), // timeWalk
            cursor.getInt(offset + 7), // walkSteps
            cursor.getInt(offset + 8), // timeRun
            cursor.getInt(offset + 9), // runSteps
            cursor.getInt(offset + 10), // runTimeBeforeOta
            cursor.getInt(offset + 11), // runStepsBeforeOta
            cursor.getInt(offset + 12), // walkTimeBeforeOta
            cursor.getInt(offset + 13), // walkStepsBeforeOta
            cursor.getInt(offset + 14), // allTimeBeforeOta
            cursor.getInt(offset + 15), // allStepsBeforeOta
            cursor.getInt(offset + 16), // otaFlag
            cursor.getInt(offset + 17), // getAllData
            cursor.getInt(offset + 18), // getWalkData
            cursor.getInt(offset + 19), // getRunData
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // allKm
            cursor.getInt(offset + 21), // allCal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // runKm
            cursor.getInt(offset + 23), // runCal
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // walkKm
            cursor.getInt(offset + 25), // walkCal
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // deviceType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // cityCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pedometer entity, int offset) {
        // Refills an existing instance field by field from the same columns, so a cached object
        // can be brought up to date without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        // Read as long to match the bindLong at parameter 3.
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setTimeOfWatch(cursor.getInt(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setSynstate(cursor.getInt(offset + 5));
        entity.setTimeWalk(cursor.getInt(offset + 6));
        entity.setWalkSteps(cursor.getInt(offset + 7));
        entity.setTimeRun(cursor.getInt(offset + 8));
        entity.setRunSteps(cursor.getInt(offset + 9));
        entity.setRunTimeBeforeOta(cursor.getInt(offset + 10));
        entity.setRunStepsBeforeOta(cursor.getInt(offset + 11));
        entity.setWalkTimeBeforeOta(cursor.getInt(offset + 12));
        entity.setWalkStepsBeforeOta(cursor.getInt(offset + 13));
        entity.setAllTimeBeforeOta(cursor.getInt(offset + 14));
        entity.setAllStepsBeforeOta(cursor.getInt(offset + 15));
        entity.setOtaFlag(cursor.getInt(offset + 16));
        entity.setGetAllData(cursor.getInt(offset + 17));
        entity.setGetWalkData(cursor.getInt(offset + 18));
        entity.setGetRunData(cursor.getInt(offset + 19));
        // The Km and text columns can be NULL and are set to null in that case, replacing any
        // earlier value.
        entity.setAllKm(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAllCal(cursor.getInt(offset + 21));
        entity.setRunKm(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRunCal(cursor.getInt(offset + 23));
        entity.setWalkKm(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWalkCal(cursor.getInt(offset + 25));
        entity.setDeviceType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCityCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Pedometer entity, long rowId) {
        // Since id is an INTEGER PRIMARY KEY it aliases SQLite's rowid, so rowId is the new key;
        // setting it lets the same object be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pedometer entity) {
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
        // Returning true allows updates and in-place refresh of Pedometer entities.
        return true;
    }
    
}
