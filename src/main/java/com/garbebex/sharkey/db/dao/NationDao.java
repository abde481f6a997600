/*
 * Maps Nation objects to the nation SQLite table via greenDAO, keyed by the Long id. Property
 * ordinals set each column's position, which bindValues uses as bind index minus one and the
 * readEntity methods use as cursor column minus offset. The property names are lower camel case
 * while the column names start with a capital, and query conditions built from Properties use the
 * column name. Only id and NationCode are required; every other column may be NULL and is bound or
 * read with a null check.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Nation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "nation".
*/
public class NationDao extends AbstractDao<Nation, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "nation";

    /**
     * Properties of entity Nation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        /**
         * The fifth argument is the SQL column NationCode, not the property name, so raw SQL must
         * use the capitalised form.
         */
        public final static Property nationCode = new Property(1, String.class, "nationCode", false, "NationCode");
        public final static Property nationName = new Property(2, String.class, "nationName", false, "NationName");
        public final static Property nationDesc = new Property(3, String.class, "nationDesc", false, "NationDesc");
        public final static Property nationNameEn = new Property(4, String.class, "nationNameEn", false, "NationNameEn");
        public final static Property nationDescEn = new Property(5, String.class, "nationDescEn", false, "NationDescEn");
        public final static Property languageType = new Property(6, String.class, "languageType", false, "LanguageType");
    };


    public NationDao(DaoConfig config) {
        super(config);
    }
    
    public NationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creation becomes a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals; only NationCode carries NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"nation\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NationCode\" TEXT NOT NULL ," + // 1: nationCode
                "\"NationName\" TEXT," + // 2: nationName
                "\"NationDesc\" TEXT," + // 3: nationDesc
                "\"NationNameEn\" TEXT," + // 4: nationNameEn
                "\"NationDescEn\" TEXT," + // 5: nationDescEn
                "\"LanguageType\" TEXT);"); // 6: languageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"nation\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Nation entity) {
        // Clearing first means any nullable field skipped below is inserted as NULL rather than
        // carrying a value from the previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves the key for AUTOINCREMENT to assign.
            stmt.bindLong(1, id);
        }
        // nationCode is NOT NULL and bound directly, so it must be non-null; bindString rejects
        // null.
        stmt.bindString(2, entity.getNationCode());
 
        // For example, a Nation with an id, nationCode and nationNameEn set binds parameters 1, 2
        // and 5 and leaves 3, 4, 6 and 7 NULL.
        String nationName = entity.getNationName();
        if (nationName != null) {
            stmt.bindString(3, nationName);
        }
 
        String nationDesc = entity.getNationDesc();
        if (nationDesc != null) {
            stmt.bindString(4, nationDesc);
        }
 
        String nationNameEn = entity.getNationNameEn();
        if (nationNameEn != null) {
            stmt.bindString(5, nationNameEn);
        }
 
        String nationDescEn = entity.getNationDescEn();
        if (nationDescEn != null) {
            stmt.bindString(6, nationDescEn);
        }
 
        String languageType = entity.getLanguageType();
        if (languageType != null) {
            stmt.bindString(7, languageType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; NULL maps to null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Nation readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal; nullable columns go through isNull so a
        // NULL stays null.
        Nation entity = new Nation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // nationCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nationName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nationDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nationNameEn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nationDescEn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // languageType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Nation entity, int offset) {
        // Overwrites every field of the given instance, setting null where the column is NULL, so
        // no old value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNationCode(cursor.getString(offset + 1));
        entity.setNationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNationDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNationNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNationDescEn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLanguageType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Nation entity, long rowId) {
        // rowId equals id because id is an INTEGER PRIMARY KEY, so the entity now matches its
        // stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Nation entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the library update existing Nation rows and refresh instances in
        // place.
        return true;
    }
    
}
