/*
 * Maps AccountEntity objects to and from the SQLite table userSportsInfo through greenDAO's
 * AbstractDao, keyed by the text userId that the entity already carries rather than by a generated
 * row id. createTable and dropTable manage the schema. bindValues fills a prepared statement from
 * an entity for inserts and updates. readKey and both readEntity forms rebuild values from a
 * cursor row. Four things must keep the same column order: the Properties ordinals, the CREATE
 * TABLE column list, the bind indexes (ordinal plus one) and the cursor offsets (offset plus
 * ordinal).
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.AccountEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "userSportsInfo".
*/
public class UserSportsInfoDao extends AbstractDao<AccountEntity, String> {

    /**
     * createTable and dropTable spell the table name as a literal instead of using this constant,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "userSportsInfo";

    /**
     * Properties of entity AccountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity property name, primary-key flag
         * and column name. UserId is the only column flagged as primary key. Its ordinal 0 is also
         * its position in createTable and its cursor offset in readEntity.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "UserId");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "Nickname");
        public final static Property Sex = new Property(2, String.class, "sex", false, "Sex");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "Birthday");
        public final static Property Height = new Property(4, String.class, "height", false, "Height");
        public final static Property Weight = new Property(5, String.class, "weight", false, "Weight");
        public final static Property GoalSteps = new Property(6, String.class, "goalSteps", false, "GoalSteps");
        public final static Property StepLength = new Property(7, String.class, "stepLength", false, "StepLength");
        public final static Property UserName = new Property(8, String.class, "userName", false, "UserName");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "Avatar");
        public final static Property Phone = new Property(10, String.class, "phone", false, "Phone");
        public final static Property Password = new Property(11, String.class, "password", false, "Password");
        public final static Property Token = new Property(12, String.class, "token", false, "Token");
    };


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public UserSportsInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to the base class.
     */
    public UserSportsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS "userSportsInfo"
        // (". With false it begins "CREATE TABLE "userSportsInfo" (", and SQLite fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT, including numeric-looking ones such as Height and GoalSteps.
        // UserId is PRIMARY KEY NOT NULL, so storing an entity whose userId is null fails with a
        // NOT NULL constraint error, and a second row with the same userId breaks the key.
        db.execSQL("CREATE TABLE " + constraint + "\"userSportsInfo\" (" +
                "\"UserId\" TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "\"Nickname\" TEXT," + // 1: nickname
                "\"Sex\" TEXT," + // 2: sex
                "\"Birthday\" TEXT," + // 3: birthday
                "\"Height\" TEXT," + // 4: height
                "\"Weight\" TEXT," + // 5: weight
                "\"GoalSteps\" TEXT," + // 6: goalSteps
                "\"StepLength\" TEXT," + // 7: stepLength
                "\"UserName\" TEXT," + // 8: userName
                "\"Avatar\" TEXT," + // 9: avatar
                "\"Phone\" TEXT," + // 10: phone
                "\"Password\" TEXT," + // 11: password
                "\"Token\" TEXT);"); // 12: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "userSportsInfo", which does nothing
        // when the table is absent. With false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userSportsInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccountEntity entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a null field would silently keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // SQLite bind indexes start at 1, so each field binds at its Property ordinal plus one:
        // userId is ordinal 0 and binds at 1. A null value leaves its slot unbound, which SQLite
        // writes as NULL.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(5, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(6, weight);
        }

        String goalSteps = entity.getGoalSteps();
        if (goalSteps != null) {
            stmt.bindString(7, goalSteps);
        }

        String stepLength = entity.getStepLength();
        if (stepLength != null) {
            stmt.bindString(8, stepLength);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(12, password);
        }

        // token is ordinal 12 and the last field, so it binds at index 13. The statement must have
        // its thirteen parameters in the same column order.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key sits in the
        // first of them. With offset 0 the key is read from column 0. A NULL column yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the 13-argument constructor, whose order matches the column order. Each
        // column is tested with isNull first, so SQL NULL always becomes Java null rather than
        // relying on getString's handling of NULL.
        AccountEntity entity = new AccountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // goalSteps
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stepLength
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // password
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountEntity entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor form. Every field is overwritten, so a NULL column clears a value the entity
        // already held.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoalSteps(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStepLength(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPassword(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AccountEntity entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text userId that the entity already
        // holds. After an insert, the key reported back is simply that userId.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AccountEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that rows of this entity may be updated in place.
        return true;
    }
    
}
