/*
 * Maps TradeRecord objects to rows of the SQLite table tradeRecord through the greenrobot
 * AbstractDao base class. createTable and dropTable manage the schema. bindValues fills the base
 * class's insert or update statement, and readKey and the two readEntity methods turn cursor rows
 * back into keys or entities. updateKeyAfterInsert records the new row id on the entity. Many
 * fields are stored under column names unlike their field names, and the schema order, Properties
 * ordinals, bind slots (ordinal plus one) and cursor offsets must stay aligned.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.TradeRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tradeRecord".
*/
public class TradeRecordDao extends AbstractDao<TradeRecord, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, which do not read
     * this field.
     */
    public static final String TABLENAME = "tradeRecord";

    /**
     * Properties of entity TradeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key field is recordId, but its column is named id, so raw SQL must use id.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "UserId");
        /**
         * Several fields use different column names: deviceSn is DeviceId, merchant is
         * TradeIndustry, rawData is TradeRawData, amount is TradeMoney, saveHour is
         * CheckRecordTime, status is SynState and balance is NewBalance; query through these
         * Property objects to get the right column.
         */
        public final static Property DeviceSn = new Property(2, String.class, "deviceSn", false, "DeviceId");
        public final static Property CardNo = new Property(3, String.class, "cardNo", false, "CardNo");
        public final static Property Merchant = new Property(4, String.class, "merchant", false, "TradeIndustry");
        public final static Property RawData = new Property(5, String.class, "rawData", false, "TradeRawData");
        public final static Property TradeTime = new Property(6, String.class, "tradeTime", false, "TradeTime");
        public final static Property Amount = new Property(7, String.class, "amount", false, "TradeMoney");
        public final static Property TradeType = new Property(8, String.class, "tradeType", false, "TradeType");
        /**
         * saveHour is a nullable Long in a nullable column, while status is a primitive int in a
         * NOT NULL column.
         */
        public final static Property SaveHour = new Property(9, Long.class, "saveHour", false, "CheckRecordTime");
        public final static Property Status = new Property(10, int.class, "status", false, "SynState");
        public final static Property Balance = new Property(11, String.class, "balance", false, "NewBalance");
    };


    /**
     * Passes only the table configuration to the base class; the next constructor also supplies
     * the owning DaoSession.
     */
    public TradeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TradeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw; true
        // makes the repeat call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tradeRecord\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: recordId
                "\"UserId\" TEXT NOT NULL," + // 1: userId
                "\"DeviceId\" TEXT NOT NULL," + // 2: deviceSn
                "\"CardNo\" TEXT NOT NULL," + // 3: cardNo
                "\"TradeIndustry\" TEXT NOT NULL," + // 4: merchant
                "\"TradeRawData\" TEXT NOT NULL," + // 5: rawData
                "\"TradeTime\" TEXT NOT NULL," + // 6: tradeTime
                "\"TradeMoney\" TEXT NOT NULL," + // 7: amount
                "\"TradeType\" TEXT NOT NULL," + // 8: tradeType
                "\"CheckRecordTime\" INTEGER," + // 9: saveHour
                "\"SynState\" INTEGER NOT NULL," + // 10: status
                "\"NewBalance\" TEXT);"); // 11: balance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; true makes the call a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tradeRecord\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TradeRecord entity) {
        // Clears leftover values from the reused statement, because each null field below skips
        // its bind and would otherwise inherit the previous entity's value.
        stmt.clearBindings();

        // A null recordId leaves slot 1 NULL so SQLite picks the next autoincrement id.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }

        // userId through tradeType must be non-null before insert: a null skips its bind, the slot
        // stays NULL, and the NOT NULL column makes the insert fail with a constraint error.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(3, deviceSn);
        }

        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(4, cardNo);
        }

        String merchant = entity.getMerchant();
        if (merchant != null) {
            stmt.bindString(5, merchant);
        }

        String rawData = entity.getRawData();
        if (rawData != null) {
            stmt.bindString(6, rawData);
        }

        String tradeTime = entity.getTradeTime();
        if (tradeTime != null) {
            stmt.bindString(7, tradeTime);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(8, amount);
        }

        String tradeType = entity.getTradeType();
        if (tradeType != null) {
            stmt.bindString(9, tradeType);
        }

        // saveHour may be null; its column allows NULL, so skipping the bind stores NULL.
        Long saveHour = entity.getSaveHour();
        if (saveHour != null) {
            stmt.bindLong(10, saveHour);
        }
        // status is a primitive and is always bound, at slot 11 (ordinal 10 plus one).
        stmt.bindLong(11, entity.getStatus());

        // balance is the last column, slot 12, matching the twelve columns in createTable.
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(12, balance);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TradeRecord readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset, so it works when this entity's columns start later in
        // the cursor; with offset 0, status is read from column 10.
        TradeRecord entity = new TradeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceSn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // merchant
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rawData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tradeTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // amount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tradeType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // saveHour
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // balance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TradeRecord entity, int offset) {
        // Overwrites every field of an existing instance using the same mapping as the
        // constructor-based readEntity; keep the two in step.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMerchant(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRawData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTradeTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAmount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTradeType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSaveHour(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setBalance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TradeRecord entity, long rowId) {
        // Writes the assigned row id into recordId so the entity can later be updated or deleted;
        // the return value becomes its key in the base class.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TradeRecord entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update entities of this type in place.
        return true;
    }
    
}
