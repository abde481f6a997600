/*
 * Maps BankMultiAppCityCode objects to rows of the bankMultiAppCityCode SQLite table for greenDAO.
 * The static createTable and dropTable build or remove the table. The base AbstractDao drives the
 * instance methods: bindValues writes an entity into a prepared insert or update statement,
 * readKey and the two readEntity overloads turn a cursor row back into a key or an entity, and
 * updateKeyAfterInsert copies the generated row id into the entity. Column positions must agree
 * across the Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the
 * cursor offsets.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "bankMultiAppCityCode".
*/
public class BankMultiAppCityCodeDao extends AbstractDao<BankMultiAppCityCode, Long> {

    /**
     * Table name of this DAO; the SQL strings below write the name out themselves, so a rename has
     * to change them too.
     */
    public static final String TABLENAME = "bankMultiAppCityCode";

    /**
     * Properties of entity BankMultiAppCityCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset, and the ordinal plus one is the bind index, so Id is
         * cursor column 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "cityCode");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "cityName");
        public final static Property CityEnName = new Property(3, String.class, "cityEnName", false, "cityEnName");
        /**
         * A primitive int, so it can never be null: bindValues always binds it and readEntity
         * reads it without a null check, matching the NOT NULL column.
         */
        public final static Property CityType = new Property(4, int.class, "cityType", false, "cityType");
    };


    public BankMultiAppCityCodeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form so the DAO is tied to its session.
     */
    public BankMultiAppCityCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose an id above any id ever used in the table, so ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"bankMultiAppCityCode\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"cityCode\" TEXT NOT NULL," + // 1: cityCode
                "\"cityName\" TEXT," + // 2: cityName
                "\"cityEnName\" TEXT," + // 3: cityEnName
                "\"cityType\" INTEGER NOT NULL);"); // 4: cityType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bankMultiAppCityCode\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BankMultiAppCityCode entity) {
        // The statement is reused across entities, so old bindings are cleared first; any index
        // left unbound below is then written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, so SQLite assigns the next AUTOINCREMENT value on
        // insert and updateKeyAfterInsert stores it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cityCode = entity.getCityCode();
        // cityCode is NOT NULL in the table, so a null value here leaves the parameter NULL and
        // the insert fails with a constraint error.
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }

        String cityEnName = entity.getCityEnName();
        if (cityEnName != null) {
            stmt.bindString(4, cityEnName);
        }
        // Bind index 5 is Properties ordinal 4 plus one.
        stmt.bindLong(5, entity.getCityType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // larger when the query puts other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BankMultiAppCityCode readEntity(Cursor cursor, int offset) {
        // Example: at offset 0, a row with id 7, NULL in columns 2 and 3, and cityType 2 gives an
        // entity with id 7, null cityName and cityEnName, and cityType 2.
        BankMultiAppCityCode entity = new BankMultiAppCityCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityEnName
            cursor.getInt(offset + 4) // cityType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BankMultiAppCityCode entity, int offset) {
        // Overwrites every field of an entity the caller already holds; a NULL column resets that
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityEnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityType(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BankMultiAppCityCode entity, long rowId) {
        // The base class calls this after an insert, passing SQLite's row id; for an INTEGER
        // PRIMARY KEY column the row id is the id itself, so the entity gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BankMultiAppCityCode entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that rows of this table may be updated through this DAO.
        return true;
    }
    
}
