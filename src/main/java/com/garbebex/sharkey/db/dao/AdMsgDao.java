/*
 * Maps AccountRecord objects to rows of the SQLite table "adMsg" through greenDAO's AbstractDao,
 * keyed by a nullable Long id. The static createTable and dropTable methods manage the schema, and
 * the overrides convert in both directions. bindValues writes entity fields into an insert or
 * update statement by 1-based parameter index. readEntity reads them back from a cursor by 0-based
 * column offset. Both directions rely on the same nine-column order declared in Properties and in
 * the CREATE TABLE statement.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.AccountRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "adMsg".
*/
public class AdMsgDao extends AbstractDao<AccountRecord, Long> {

    /**
     * The SQL in createTable and dropTable spells "adMsg" out directly rather than reading this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "adMsg";

    /**
     * Properties of entity AccountRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position: Status, ordinal 5, is read at cursor
         * offset+5 and bound at statement index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "imageUrl");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Status = new Property(5, int.class, "status", false, "status");
        /**
         * The Java property is readStatus but the database column is "ReadStatus", so raw SQL must
         * use the capitalised name.
         */
        public final static Property ReadStatus = new Property(6, int.class, "readStatus", false, "ReadStatus");
        public final static Property SyncState = new Property(7, int.class, "syncState", false, "syncState");
        public final static Property Image = new Property(8, String.class, "image", false, "image");
    };


    public AdMsgDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the DaoSession as well as the config and passes both to the superclass.
     */
    public AdMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op when the table already exists, so it can
        // run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three int-backed columns are NOT NULL because their values are primitives and are
        // always bound; the String columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"adMsg\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"content\" TEXT," + // 2: content
                "\"imageUrl\" TEXT," + // 3: imageUrl
                "\"url\" TEXT," + // 4: url
                "\"status\" INTEGER NOT NULL," + // 5: status
                "\"ReadStatus\" INTEGER NOT NULL," + // 6: readStatus
                "\"syncState\" INTEGER NOT NULL," + // 7: syncState
                "\"image\" TEXT);"); // 8: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adMsg\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccountRecord entity) {
        // Clears the bindings left by the previous entity on a reused statement, because a null
        // field below is simply left unbound and would otherwise keep the old value.
        stmt.clearBindings();

        // A null id stays unbound (NULL), which lets the AUTOINCREMENT primary key pick the new
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        // Primitive ints are bound unconditionally, which satisfies the NOT NULL columns.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getReadStatus());
        stmt.bindLong(8, entity.getSyncState());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, starting at offset, which
        // can be non-zero when the cursor joins several tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes Java null. The int columns
        // are read with getInt directly, relying on their NOT NULL constraint.
        AccountRecord entity = new AccountRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // readStatus
            cursor.getInt(offset + 7), // syncState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountRecord entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, in the same column order
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setReadStatus(cursor.getInt(offset + 6));
        entity.setSyncState(cursor.getInt(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AccountRecord entity, long rowId) {
        // Writes the row id that SQLite generated on insert back into the entity, so a later
        // update or delete finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AccountRecord entity) {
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
        // Returning true permits update calls on this table.
        return true;
    }
    
}
