/*
 * Maps CardInfo objects to rows of the SQLite table upAppData through the greenrobot AbstractDao
 * base class, even though the DAO and table carry a different name from the entity. createTable
 * and dropTable manage the schema. bindValues fills the base class's insert or update statement
 * from an entity, and readKey and the two readEntity methods rebuild keys or entities from cursor
 * rows. updateKeyAfterInsert stores the generated row id. Every data field is a String, four of
 * them under column names that differ from the field names, and the column order, ordinals, bind
 * slots and cursor offsets must stay aligned.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.CardInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "upAppData".
*/
public class UpAppDataDao extends AbstractDao<CardInfo, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, which do not read
     * this field.
     */
    public static final String TABLENAME = "upAppData";

    /**
     * Properties of entity CardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; its column is the autoincrement id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Four fields use different column names: code is mpanId, name is appName, defaultFlag is
         * defCard and key is devId; QueryBuilder conditions built from these Property objects use
         * the column name.
         */
        public final static Property Code = new Property(1, String.class, "code", false, "mpanId");
        public final static Property AppAid = new Property(2, String.class, "appAid", false, "appAid");
        public final static Property AppIcon = new Property(3, String.class, "appIcon", false, "appIcon");
        public final static Property Mpan = new Property(4, String.class, "mpan", false, "mpan");
        public final static Property LastDigits = new Property(5, String.class, "lastDigits", false, "lastDigits");
        public final static Property CardType = new Property(6, String.class, "cardType", false, "cardType");
        public final static Property IssuerName = new Property(7, String.class, "issuerName", false, "issuerName");
        public final static Property Name = new Property(8, String.class, "name", false, "appName");
        public final static Property AppProviderName = new Property(9, String.class, "appProviderName", false, "appProviderName");
        public final static Property Status = new Property(10, String.class, "status", false, "status");
        public final static Property DefaultFlag = new Property(11, String.class, "defaultFlag", false, "defCard");
        /**
         * key is the last property, ordinal 12, so it is bound at slot 13 and read from offset +
         * 12.
         */
        public final static Property Key = new Property(12, String.class, "key", false, "devId");
    };


    /**
     * Passes only the table configuration to the base class; the next constructor also supplies
     * the owning DaoSession.
     */
    public UpAppDataDao(DaoConfig config) {
        super(config);
    }
    
    public UpAppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw; true makes the call a
        // no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only mpanId and devId are NOT NULL; the other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"upAppData\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"mpanId\" TEXT NOT NULL," + // 1: code
                "\"appAid\" TEXT," + // 2: appAid
                "\"appIcon\" TEXT," + // 3: appIcon
                "\"mpan\" TEXT," + // 4: mpan
                "\"lastDigits\" TEXT," + // 5: lastDigits
                "\"cardType\" TEXT," + // 6: cardType
                "\"issuerName\" TEXT," + // 7: issuerName
                "\"appName\" TEXT," + // 8: name
                "\"appProviderName\" TEXT," + // 9: appProviderName
                "\"status\" TEXT," + // 10: status
                "\"defCard\" TEXT," + // 11: defaultFlag
                "\"devId\" TEXT NOT NULL);"); // 12: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; true makes the call a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upAppData\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CardInfo entity) {
        // Clears values left in the reused statement, because every field below is bound only when
        // non-null and a skipped slot must read as NULL, not as the previous card's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL so SQLite assigns the next autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // code fills the NOT NULL mpanId column, so it must be set before insert; if null, the
        // slot stays NULL and the insert fails with a constraint error.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        // The fields from appAid to defaultFlag may be null; skipping the bind stores NULL in
        // their nullable columns.
        String appAid = entity.getAppAid();
        if (appAid != null) {
            stmt.bindString(3, appAid);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(4, appIcon);
        }

        String mpan = entity.getMpan();
        if (mpan != null) {
            stmt.bindString(5, mpan);
        }

        String lastDigits = entity.getLastDigits();
        if (lastDigits != null) {
            stmt.bindString(6, lastDigits);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(7, cardType);
        }

        String issuerName = entity.getIssuerName();
        if (issuerName != null) {
            stmt.bindString(8, issuerName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String appProviderName = entity.getAppProviderName();
        if (appProviderName != null) {
            stmt.bindString(10, appProviderName);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }

        String defaultFlag = entity.getDefaultFlag();
        if (defaultFlag != null) {
            stmt.bindString(12, defaultFlag);
        }

        // key fills the NOT NULL devId column at slot 13 and must be non-null for an insert to
        // succeed.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(13, key);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns relative to offset, so the mapping also works when this
        // entity's columns start later in the cursor; each column is null-checked, so NULL becomes
        // a null field rather than an exception.
        CardInfo entity = new CardInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appAid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mpan
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastDigits
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cardType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // issuerName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appProviderName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // defaultFlag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardInfo entity, int offset) {
        // Overwrites an existing instance with the same column mapping as the constructor-based
        // readEntity; change both together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppAid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMpan(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastDigits(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIssuerName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppProviderName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDefaultFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CardInfo entity, long rowId) {
        // Puts the assigned row id into the entity so later update or delete calls find its row;
        // the return value becomes its key in the base class.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update CardInfo entities in place.
        return true;
    }
    
}
