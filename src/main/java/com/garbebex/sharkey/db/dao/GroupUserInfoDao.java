/*
 * Maps GroupUserInfo objects to the SQLite table "groupUserInfo" for greenDAO, keyed by a Long id
 * that SQLite generates when none is set. The ordinals in Properties, the column order in
 * createTable, the bind slots in bindValues (ordinal plus one) and the cursor indices in the
 * readers (offset plus ordinal) must stay aligned. Each of the four non-key fields is a String, so
 * each is bound only when non-null and read back as null from a NULL column.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.GroupUserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "groupUserInfo".
*/
public class GroupUserInfoDao extends AbstractDao<GroupUserInfo, Long> {

    public static final String TABLENAME = "groupUserInfo";

    /**
     * Properties of entity GroupUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "groupId");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "iconUrl");
        public final static Property GroupNickName = new Property(4, String.class, "groupNickName", false, "groupNickName");
    };


    public GroupUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // userId, groupId and groupNickName are NOT NULL, so an entity missing any of them is
        // rejected on insert or update; only iconUrl may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"groupUserInfo\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"userId\" TEXT NOT NULL," + // 1: userId
                "\"groupId\" TEXT NOT NULL," + // 2: groupId
                "\"iconUrl\" TEXT," + // 3: iconUrl
                "\"groupNickName\" TEXT NOT NULL);"); // 4: groupNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"groupUserInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupUserInfo entity) {
        // Clearing makes any slot skipped below bind NULL rather than keep a value from an earlier
        // use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        // Skipping a null userId still reaches the column's NOT NULL check, so the row is rejected
        // rather than stored empty.
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String groupNickName = entity.getGroupNickName();
        if (groupNickName != null) {
            stmt.bindString(5, groupNickName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupUserInfo readEntity(Cursor cursor, int offset) {
        // Every column is null-checked here, including the NOT NULL ones.
        GroupUserInfo entity = new GroupUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // groupNickName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupUserInfo entity, int offset) {
        // Refills an existing object in place, field for field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupUserInfo entity, long rowId) {
        // rowId equals the stored id because id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupUserInfo entity) {
        // Returns null for a null entity, and also for an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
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
