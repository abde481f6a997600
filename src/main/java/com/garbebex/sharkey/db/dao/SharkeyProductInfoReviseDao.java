/*
 * Persists SharkeyProductInfoRevise entities in a fourteen-column SQLite table keyed by the text
 * column type, through greenDAO's AbstractDao. createTable declares every column NOT NULL,
 * bindValues copies the entity's fourteen strings into a prepared statement, and readKey and the
 * two readEntity overloads turn cursor rows back into entities. Every column is TEXT and every
 * field a String, so binding and reading need no type conversion. One column order runs through
 * the Properties ordinals, the CREATE TABLE list, the 1-based bind indexes and the cursor offsets,
 * and must change in all four places together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.SharkeyProductInfoRevise;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductInfoRevise".
*/
public class SharkeyProductInfoReviseDao extends AbstractDao<SharkeyProductInfoRevise, String> {

    public static final String TABLENAME = "SharkeyProductInfoRevise";

    /**
     * Properties of entity SharkeyProductInfoRevise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Type has ordinal 0 and the primary-key flag, which is why readKey and getKey both work
         * from it alone.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property TypeServer = new Property(1, String.class, "typeServer", false, "typeServer");
        public final static Property ScanChar = new Property(2, String.class, "scanChar", false, "scanChar");
        public final static Property KindName = new Property(3, String.class, "kindName", false, "kindName");
        public final static Property ServiceUuid = new Property(4, String.class, "serviceUuid", false, "serviceUuid");
        public final static Property WriteUuid = new Property(5, String.class, "writeUuid", false, "writeUuid");
        public final static Property NotifyUuids = new Property(6, String.class, "notifyUuids", false, "notifyUuids");
        public final static Property FuncSupport = new Property(7, String.class, "funcSupport", false, "funcSupport");
        public final static Property PairType = new Property(8, String.class, "pairType", false, "pairType");
        public final static Property InfoVer = new Property(9, String.class, "infoVer", false, "infoVer");
        public final static Property BigPicUrl = new Property(10, String.class, "bigPicUrl", false, "bigPicUrl");
        public final static Property SmallPicUrl = new Property(11, String.class, "smallPicUrl", false, "smallPicUrl");
        public final static Property PicVer = new Property(12, String.class, "picVer", false, "picVer");
        /**
         * The Java property is extFlag but the column is ExtFlag, so query conditions built from
         * this Property use the capitalized column name.
         */
        public final static Property ExtFlag = new Property(13, String.class, "extFlag", false, "ExtFlag");
    };


    public SharkeyProductInfoReviseDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductInfoReviseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column carries NOT NULL, so an insert succeeds only when all fourteen fields are
        // set. The DEFAULT 0 on ExtFlag takes effect only for inserts that leave that column out
        // of their column list.
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductInfoRevise\" (" +
                "\"type\" TEXT PRIMARY KEY NOT NULL," + // 0: type
                "\"typeServer\" TEXT NOT NULL," + // 1: typeServer
                "\"scanChar\" TEXT NOT NULL," + // 2: scanChar
                "\"kindName\" TEXT NOT NULL," + // 3: kindName
                "\"serviceUuid\" TEXT NOT NULL," + // 4: serviceUuid
                "\"writeUuid\" TEXT NOT NULL," + // 5: writeUuid
                "\"notifyUuids\" TEXT NOT NULL," + // 6: notifyUuids
                "\"funcSupport\" TEXT NOT NULL," + // 7: funcSupport
                "\"pairType\" TEXT NOT NULL," + // 8: pairType
                "\"infoVer\" TEXT NOT NULL," + // 9: infoVer
                "\"bigPicUrl\" TEXT NOT NULL," + // 10: bigPicUrl
                "\"smallPicUrl\" TEXT NOT NULL," + // 11: smallPicUrl
                "\"picVer\" TEXT NOT NULL," + // 12: picVer
                "\"ExtFlag\" TEXT NOT NULL DEFAULT 0);"); // 13: extFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductInfoRevise\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SharkeyProductInfoRevise entity) {
        // Clearing is needed because the prepared statement is reused; otherwise a stale binding
        // from the previous entity would fill any slot whose field is now null.
        stmt.clearBindings();

        // A null getter result leaves its parameter unbound, which SQLite reads as NULL. Because
        // the columns are NOT NULL, the insert or update then fails with a constraint error
        // instead of storing a partial row.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }

        String typeServer = entity.getTypeServer();
        if (typeServer != null) {
            stmt.bindString(2, typeServer);
        }

        String scanChar = entity.getScanChar();
        if (scanChar != null) {
            stmt.bindString(3, scanChar);
        }

        String kindName = entity.getKindName();
        if (kindName != null) {
            stmt.bindString(4, kindName);
        }

        String serviceUuid = entity.getServiceUuid();
        if (serviceUuid != null) {
            stmt.bindString(5, serviceUuid);
        }

        String writeUuid = entity.getWriteUuid();
        if (writeUuid != null) {
            stmt.bindString(6, writeUuid);
        }

        String notifyUuids = entity.getNotifyUuids();
        if (notifyUuids != null) {
            stmt.bindString(7, notifyUuids);
        }

        String funcSupport = entity.getFuncSupport();
        if (funcSupport != null) {
            stmt.bindString(8, funcSupport);
        }

        String pairType = entity.getPairType();
        if (pairType != null) {
            stmt.bindString(9, pairType);
        }

        String infoVer = entity.getInfoVer();
        if (infoVer != null) {
            stmt.bindString(10, infoVer);
        }

        String bigPicUrl = entity.getBigPicUrl();
        if (bigPicUrl != null) {
            stmt.bindString(11, bigPicUrl);
        }

        String smallPicUrl = entity.getSmallPicUrl();
        if (smallPicUrl != null) {
            stmt.bindString(12, smallPicUrl);
        }

        String picVer = entity.getPicVer();
        if (picVer != null) {
            stmt.bindString(13, picVer);
        }

        // ExtFlag goes through the same null check, so its DEFAULT 0 does not apply here: an
        // unbound parameter is an explicit NULL, not an omitted column.
        String extFlag = entity.getExtFlag();
        if (extFlag != null) {
            stmt.bindString(14, extFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at column offset+0; a NULL there yields null rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SharkeyProductInfoRevise readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, from offset+0 for type to offset+13 for
        // extFlag. For example, with offset 14, as when these columns follow another fourteen in a
        // joined cursor, pairType comes from column 22.
        SharkeyProductInfoRevise entity = new SharkeyProductInfoRevise( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeServer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scanChar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // kindName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serviceUuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // writeUuid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notifyUuids
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // funcSupport
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pairType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // infoVer
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bigPicUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // smallPicUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // picVer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // extFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkeyProductInfoRevise entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path, so both overloads must be changed together when a column is added.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTypeServer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScanChar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKindName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWriteUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotifyUuids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFuncSupport(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPairType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInfoVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBigPicUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSmallPicUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPicVer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtFlag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SharkeyProductInfoRevise entity, long rowId) {
        // The key is the entity's type string, so the rowId that SQLite assigns is not used.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SharkeyProductInfoRevise entity) {
        // A null entity gives a null key instead of throwing.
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
