/*
 * Stores ProductPic entities, each a key plus two text fields, in the SharkeyProductPic table
 * through greenDAO's AbstractDao. The entity property programId is the primary key but lives in a
 * column named type, and the Properties mapping is the only place the two names are tied together.
 * The schema helpers, statement binding and cursor reading all follow the same three-column order.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.ProductPic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductPic".
*/
public class SharkeyProductPicDao extends AbstractDao<ProductPic, String> {

    public static final String TABLENAME = "SharkeyProductPic";

    /**
     * Properties of entity ProductPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Java name programId maps to the SQL column type, so QueryBuilder conditions on
         * ProgramId filter on "type", and raw SQL must use that column name.
         */
        public final static Property ProgramId = new Property(0, String.class, "programId", true, "type");
        public final static Property BigPicBs64 = new Property(1, String.class, "bigPicBs64", false, "bigPicBs64");
        public final static Property SmallPicBs64 = new Property(2, String.class, "smallPicBs64", false, "smallPicBs64");
    };


    public SharkeyProductPicDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column type is the TEXT primary key and must be non-null, while bigPicBs64 and
        // smallPicBs64 accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductPic\" (" +
                "\"type\" TEXT PRIMARY KEY NOT NULL," + // 0: programId
                "\"bigPicBs64\" TEXT," + // 1: bigPicBs64
                "\"smallPicBs64\" TEXT);"); // 2: smallPicBs64
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductPic\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductPic entity) {
        // Clearing first keeps a value from the previous entity out of any slot whose field is now
        // null, since greenDAO reuses the statement.
        stmt.clearBindings();

        // A null programId is left unbound and reaches SQLite as NULL, which the NOT NULL primary
        // key rejects.
        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(1, programId);
        }

        String bigPicBs64 = entity.getBigPicBs64();
        if (bigPicBs64 != null) {
            stmt.bindString(2, bigPicBs64);
        }

        String smallPicBs64 = entity.getSmallPicBs64();
        if (smallPicBs64 != null) {
            stmt.bindString(3, smallPicBs64);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductPic readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+2 in table order; with offset 0, the key comes from
        // column 0 and smallPicBs64 from column 2.
        ProductPic entity = new ProductPic( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // programId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bigPicBs64
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // smallPicBs64
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductPic entity, int offset) {
        entity.setProgramId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBigPicBs64(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmallPicBs64(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProductPic entity, long rowId) {
        // The key is the text programId the caller supplied, so rowId is ignored and the entity is
        // not changed.
        return entity.getProgramId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProductPic entity) {
        if(entity != null) {
            return entity.getProgramId();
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
