/*
 * Maps JoinedGroupInfo objects to rows of the joinedGroupInfo SQLite table through greenDAO's
 * AbstractDao, keyed by the Long groupId. createTable and dropTable manage the schema. The
 * Properties ordinals give each column's position, and those same positions drive bindValues (bind
 * index = ordinal + 1) and both readEntity methods (cursor column = offset + ordinal). On insert
 * the library binds the entity, runs the statement and then calls updateKeyAfterInsert so the
 * object carries its new row id. Changing a column means editing the CREATE statement, the
 * Property list, the binds and the reads together so the positions stay aligned.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "joinedGroupInfo".
*/
public class JoinedGroupInfoDao extends AbstractDao<JoinedGroupInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "joinedGroupInfo";

    /**
     * Properties of entity JoinedGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make groupId the key that readKey, getKey and
         * updateKeyAfterInsert work with; the last argument is the SQL column name used by query
         * conditions.
         */
        public final static Property groupId = new Property(0, Long.class, "groupId", true, "groupId");
        public final static Property groupType = new Property(1, String.class, "groupType", false, "groupType");
        public final static Property groupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property groupIconUrl = new Property(3, String.class, "groupIconUrl", false, "groupIconUrl");
        public final static Property groupIntroduction = new Property(4, String.class, "groupIntroduction", false, "groupIntroduction");
        public final static Property groupNickName = new Property(5, String.class, "groupNickName", false, "groupNickName");
        public final static Property isGroupAdmin = new Property(6, String.class, "isGroupAdmin", false, "isGroupAdmin");
        public final static Property easemobGroupId = new Property(7, String.class, "easemobGroupId", false, "easemobGroupId");
        public final static Property groupMsgSwitch = new Property(8, String.class, "groupMsgSwitch", false, "groupMsgSwitch");
    };


    public JoinedGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public JoinedGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions the binds and cursor reads rely on;
        // groupIntroduction is the only text column that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"joinedGroupInfo\" (" +
                "\"groupId\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: groupId
                "\"groupType\" TEXT NOT NULL ," + // 1: groupType
                "\"groupName\" TEXT NOT NULL ," + // 2: groupName
                "\"groupIconUrl\" TEXT NOT NULL ," + // 3: groupIconUrl
                "\"groupIntroduction\" TEXT," + // 4: groupIntroduction
                "\"groupNickName\" TEXT NOT NULL ," + // 5: groupNickName
                "\"isGroupAdmin\" TEXT NOT NULL ," + // 6: isGroupAdmin
                "\"easemobGroupId\" TEXT NOT NULL ," + // 7: easemobGroupId
                "\"groupMsgSwitch\" TEXT NOT NULL );"); // 8: groupMsgSwitch
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"joinedGroupInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JoinedGroupInfo entity) {
        // The statement may be reused across entities, so old bindings are cleared first; a
        // parameter left unbound then goes in as NULL, which is what the null checks below rely
        // on.
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        // A null groupId stays unbound, so SQLite's AUTOINCREMENT picks the key; a set groupId
        // inserts that exact key.
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        // Columns declared NOT NULL are bound without a null check; Android's bindString rejects a
        // null argument, so these getters must return a value.
        stmt.bindString(2, entity.getGroupType());
        stmt.bindString(3, entity.getGroupName());
        stmt.bindString(4, entity.getGroupIconUrl());
 
        String groupIntroduction = entity.getGroupIntroduction();
        if (groupIntroduction != null) {
            stmt.bindString(5, groupIntroduction);
        }
        stmt.bindString(6, entity.getGroupNickName());
        // The isGroupAdmin column is text, bound from isGroupAdmin() here and written back through
        // setGroupAdmin when reading.
        stmt.bindString(7, entity.isGroupAdmin());
        stmt.bindString(8, entity.getEasemobGroupId());
        stmt.bindString(9, entity.getGroupMsgSwitch());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice at offset; NULL becomes null rather than
        // getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JoinedGroupInfo readEntity(Cursor cursor, int offset) {
        // offset lets the row start past column 0, as in joined queries; with offset 3, groupName
        // is read from column 5 and groupMsgSwitch from column 11.
        JoinedGroupInfo entity = new JoinedGroupInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.getString(offset + 1), // groupType
            cursor.getString(offset + 2), // groupName
            cursor.getString(offset + 3), // groupIconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupIntroduction
            cursor.getString(offset + 5), // groupNickName
            cursor.getString(offset + 6), // isGroupAdmin
            cursor.getString(offset + 7), // easemobGroupId
            cursor.getString(offset + 8) // groupMsgSwitch
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JoinedGroupInfo entity, int offset) {
        // Refills an existing instance in the same column order, so a cached object can be updated
        // in place instead of replaced.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupType(cursor.getString(offset + 1));
        entity.setGroupName(cursor.getString(offset + 2));
        entity.setGroupIconUrl(cursor.getString(offset + 3));
        entity.setGroupIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupNickName(cursor.getString(offset + 5));
        entity.setGroupAdmin(cursor.getString(offset + 6));
        entity.setEasemobGroupId(cursor.getString(offset + 7));
        entity.setGroupMsgSwitch(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JoinedGroupInfo entity, long rowId) {
        // Because groupId is an INTEGER PRIMARY KEY, SQLite's rowId is the key itself; storing it
        // lets later update or delete calls find the row.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JoinedGroupInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the library update and refresh entities of this type in place.
        return true;
    }
    
}
