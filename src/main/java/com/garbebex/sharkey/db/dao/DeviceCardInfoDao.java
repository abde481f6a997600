/*
 * Maps TrafficRecord objects to rows of the SQLite table deviceCardInfo through greenDAO's
 * AbstractDao, keyed by a Long id. Properties fixes each field's position, Java type and column
 * name, and createTable uses the same column order. On write, bindValues binds field n at
 * statement parameter n+1. On read, both readEntity methods take field n from cursor column
 * offset+n. After an insert, updateKeyAfterInsert copies the new row id into the entity so getKey
 * can return it; a changed column must move in step everywhere.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.TrafficRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "deviceCardInfo".
*/
public class DeviceCardInfoDao extends AbstractDao<TrafficRecord, Long> {

    /**
     * The same name is written out in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "deviceCardInfo";

    /**
     * Properties of entity TrafficRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and SQL column name. The
         * ordinal is the cursor offset and, plus one, the bind parameter. Column names can differ
         * from field names, e.g. cardNo is stored in CardNum and balance in cardBalance.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DeviceId");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "cityCode");
        public final static Property Aid = new Property(3, String.class, "aid", false, "Aid");
        public final static Property CardNo = new Property(4, String.class, "cardNo", false, "CardNum");
        public final static Property DisplayNo = new Property(5, String.class, "displayNo", false, "CardNumPath");
        public final static Property CardType = new Property(6, int.class, "cardType", false, "cardType");
        public final static Property BankName = new Property(7, String.class, "bankName", false, "bankName");
        public final static Property CardName = new Property(8, String.class, "cardName", false, "cardName");
        public final static Property Balance = new Property(9, String.class, "balance", false, "cardBalance");
        public final static Property CardImage = new Property(10, String.class, "cardImage", false, "cardImage");
        /**
         * Integer rather than int, so status may be null; its column synState is the only nullable
         * INTEGER in this table.
         */
        public final static Property Status = new Property(11, Integer.class, "status", false, "synState");
        /**
         * The constant is named ExtFlag, but it stands for the entity field defaultFlag
         * (getDefaultFlag/setDefaultFlag), stored in column ExtFlag.
         */
        public final static Property ExtFlag = new Property(12, int.class, "defaultFlag", false, "ExtFlag");
    };


    public DeviceCardInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DeviceId and cityCode are NOT NULL TEXT, so callers must set both. bindValues leaves a
        // null one unbound, and the insert then fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"deviceCardInfo\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DeviceId\" TEXT NOT NULL," + // 1: deviceId
                "\"cityCode\" TEXT NOT NULL," + // 2: cityCode
                "\"Aid\" TEXT," + // 3: aid
                "\"CardNum\" TEXT," + // 4: cardNo
                "\"CardNumPath\" TEXT," + // 5: displayNo
                "\"cardType\" INTEGER NOT NULL," + // 6: cardType
                "\"bankName\" TEXT," + // 7: bankName
                "\"cardName\" TEXT," + // 8: cardName
                "\"cardBalance\" TEXT," + // 9: balance
                "\"cardImage\" TEXT," + // 10: cardImage
                "\"synState\" INTEGER," + // 11: status
                "\"ExtFlag\" INTEGER NOT NULL);"); // 12: defaultFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"deviceCardInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrafficRecord entity) {
        // The statement can be reused across rows, so a field skipped below as null must reach
        // SQLite as NULL, not as the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so AUTOINCREMENT assigns a new id; a set id is written as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }

        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(5, cardNo);
        }

        String displayNo = entity.getDisplayNo();
        if (displayNo != null) {
            stmt.bindString(6, displayNo);
        }
        // cardType is a primitive int, so it is always bound and cannot break its NOT NULL column;
        // defaultFlag at parameter 13 works the same way.
        stmt.bindLong(7, entity.getCardType());

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(8, bankName);
        }

        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(9, cardName);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(10, balance);
        }

        String cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindString(11, cardImage);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
        stmt.bindLong(13, entity.getDefaultFlag());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, nonzero when another table's
        // columns come first; with offset 5 the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrafficRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order. Nullable columns test isNull first so SQL NULL
        // becomes Java null, while cardType and defaultFlag are read directly because their
        // columns are NOT NULL.
        TrafficRecord entity = new TrafficRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cardNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayNo
            cursor.getInt(offset + 6), // cardType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bankName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cardName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // balance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardImage
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.getInt(offset + 12) // defaultFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrafficRecord entity, int offset) {
        // Overwrites every field of the given instance, so a NULL column sets its field to null
        // instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCardNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardType(cursor.getInt(offset + 6));
        entity.setBankName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCardName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBalance(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDefaultFlag(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TrafficRecord entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so the row id equals it; an insert numbered 42
        // leaves getId() at 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TrafficRecord entity) {
        // Yields null both for a null entity and for one never inserted, whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that TrafficRecord instances may be changed in place,
        // as updateKeyAfterInsert and the filling readEntity do.
        return true;
    }
    
}
