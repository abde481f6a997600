/*
 * Maps SharkeyProductInfo entities to a three-column SQLite table keyed by the text column type,
 * through greenDAO's AbstractDao. The static createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and readKey and the two readEntity
 * overloads read rows back from a cursor. Column positions must agree in four places: the
 * Properties ordinals, the CREATE TABLE list, the 1-based bind indexes and the 0-based cursor
 * offsets.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.SharkeyProductInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductInfo".
*/
public class SharkeyProductInfoDao extends AbstractDao<SharkeyProductInfo, String> {

    public static final String TABLENAME = "SharkeyProductInfo";

    /**
     * Properties of entity SharkeyProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make type the primary key, and these ordinals are the
         * positions readEntity adds to its cursor offset.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property Model = new Property(1, String.class, "model", false, "model");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
    };


    public SharkeyProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "SharkeyProductInfo" (...), so calling it on an existing table does nothing; with false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductInfo\" (" +
                "\"type\" TEXT PRIMARY KEY NOT NULL," + // 0: type
                "\"model\" TEXT," + // 1: model
                "\"name\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SharkeyProductInfo entity) {
        // Bindings are cleared first because greenDAO reuses the statement across entities;
        // otherwise a null field would keep the previous entity's value. A null field is left
        // unbound and stored as NULL, which the NOT NULL key column type rejects.
        stmt.clearBindings();

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(2, model);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SharkeyProductInfo readEntity(Cursor cursor, int offset) {
        // The offset shifts every column: in a cursor where this table's columns start at position
        // 3, type is read from 3, model from 4 and name from 5.
        SharkeyProductInfo entity = new SharkeyProductInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // model
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkeyProductInfo entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SharkeyProductInfo entity, long rowId) {
        // The key is the entity's own type string, so the SQLite rowId is ignored and nothing is
        // written back to the entity.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SharkeyProductInfo entity) {
        if(entity != null) {
            return entity.getType();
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
