/*
 * Maps User objects to rows of the SQLite table user through the greenrobot AbstractDao base
 * class. createTable and dropTable manage the schema. bindValues fills the base class's insert or
 * update statement, while readKey and the two readEntity methods turn cursor rows back into a key
 * or a User. updateKeyAfterInsert writes the generated row id into the entity. Apart from the
 * autoincrement id, all fifteen columns hold text and none is NOT NULL, so any field may be null.
 * The column order, Properties ordinals, bind slots (ordinal plus one) and cursor offsets must
 * change together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, which do not read
     * this field.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; all other properties use their field name with a
         * capital first letter as the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "UserId");
        public final static Property UserName = new Property(2, String.class, "userName", false, "UserName");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NickName");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "Avatar");
        public final static Property Phone = new Property(5, String.class, "phone", false, "Phone");
        public final static Property Email = new Property(6, String.class, "email", false, "Email");
        public final static Property ExtInfo = new Property(7, String.class, "extInfo", false, "ExtInfo");
        public final static Property CommunityInfo = new Property(8, String.class, "communityInfo", false, "CommunityInfo");
        public final static Property Account = new Property(9, String.class, "account", false, "Account");
        public final static Property Token = new Property(10, String.class, "token", false, "Token");
        public final static Property Status = new Property(11, String.class, "status", false, "Status");
        public final static Property HeadImage = new Property(12, String.class, "headImage", false, "HeadImage");
        public final static Property BgUrl = new Property(13, String.class, "bgUrl", false, "BgUrl");
        public final static Property BgImage = new Property(14, String.class, "bgImage", false, "BgImage");
    };


    /**
     * Passes only the table configuration to the base class; the next constructor also supplies
     * the owning DaoSession.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw; true makes the call a
        // no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except id is nullable TEXT, so an insert succeeds with any of the string
        // fields null.
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UserId\" TEXT," + // 1: userId
                "\"UserName\" TEXT," + // 2: userName
                "\"NickName\" TEXT," + // 3: nickName
                "\"Avatar\" TEXT," + // 4: avatar
                "\"Phone\" TEXT," + // 5: phone
                "\"Email\" TEXT," + // 6: email
                "\"ExtInfo\" TEXT," + // 7: extInfo
                "\"CommunityInfo\" TEXT," + // 8: communityInfo
                "\"Account\" TEXT," + // 9: account
                "\"Token\" TEXT," + // 10: token
                "\"Status\" TEXT," + // 11: status
                "\"HeadImage\" TEXT," + // 12: headImage
                "\"BgUrl\" TEXT," + // 13: bgUrl
                "\"BgImage\" TEXT);"); // 14: bgImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; true makes the call a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Resets the reused statement to all NULL, because each field below is bound only when
        // non-null, and a skipped slot would otherwise keep the previous user's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL so SQLite assigns the next autoincrement id; a set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each string is bound at its ordinal plus one, e.g. userId with ordinal 1 at slot 2, and
        // a null leaves the slot NULL.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(8, extInfo);
        }

        String communityInfo = entity.getCommunityInfo();
        if (communityInfo != null) {
            stmt.bindString(9, communityInfo);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(10, account);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }

        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(13, headImage);
        }

        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            stmt.bindString(14, bgUrl);
        }

        // bgImage is the last field, slot 15, matching the fifteen columns in createTable; a new
        // column must take slot 16 here and offset + 15 in both readEntity methods.
        String bgImage = entity.getBgImage();
        if (bgImage != null) {
            stmt.bindString(15, bgImage);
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
    public User readEntity(Cursor cursor, int offset) {
        // Builds the User from columns relative to offset, so it also works when this entity's
        // columns start later in the cursor; each column is null-checked, so NULL becomes null and
        // offset 0 reads bgImage from column 14.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extInfo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // communityInfo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // account
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // token
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // headImage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bgUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // bgImage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User with the same mapping as the
        // constructor-based readEntity; keep both in step when columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommunityInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeadImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBgUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBgImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the assigned row id into the entity so later update or delete calls can find the
        // row; the returned value becomes its key in the base class.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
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
        // Lets the base class update User entities in place.
        return true;
    }
    
}
