package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Account;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "account".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Status = new Property(1, int.class, "status", false, "Status");
        public final static Property UserId = new Property(2, String.class, "userId", false, "UserId");
        public final static Property DefaultFlag = new Property(3, int.class, "defaultFlag", false, "DefaultFlag");
        public final static Property CityCode = new Property(4, Integer.class, "cityCode", false, "CityCode");
        public final static Property PaymentFlag = new Property(5, int.class, "paymentFlag", false, "PaymentFlag");
        public final static Property BalanceFlag = new Property(6, int.class, "balanceFlag", false, "BalanceFlag");
        public final static Property LoadFlag = new Property(7, int.class, "loadFlag", false, "LoadFlag");
        public final static Property CityFlag = new Property(8, int.class, "cityFlag", false, "CityFlag");
        public final static Property CityVersion = new Property(9, int.class, "cityVersion", false, "CityVersion");
        public final static Property ExtFlag = new Property(10, Integer.class, "extFlag", false, "ExtFlag");
        public final static Property ExtType = new Property(11, Integer.class, "extType", false, "ExtType");
        public final static Property ExtInfo = new Property(12, String.class, "extInfo", false, "ExtInfo");
        public final static Property ExtData = new Property(13, String.class, "extData", false, "ExtData");
        public final static Property ExtRemark = new Property(14, String.class, "extRemark", false, "ExtRemark");
    };


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Status\" INTEGER NOT NULL," + // 1: status
                "\"UserId\" TEXT," + // 2: userId
                "\"DefaultFlag\" INTEGER NOT NULL," + // 3: defaultFlag
                "\"CityCode\" INTEGER," + // 4: cityCode
                "\"PaymentFlag\" INTEGER NOT NULL," + // 5: paymentFlag
                "\"BalanceFlag\" INTEGER NOT NULL," + // 6: balanceFlag
                "\"LoadFlag\" INTEGER NOT NULL," + // 7: loadFlag
                "\"CityFlag\" INTEGER NOT NULL," + // 8: cityFlag
                "\"CityVersion\" INTEGER NOT NULL," + // 9: cityVersion
                "\"ExtFlag\" INTEGER," + // 10: extFlag
                "\"ExtType\" INTEGER," + // 11: extType
                "\"ExtInfo\" TEXT," + // 12: extInfo
                "\"ExtData\" TEXT," + // 13: extData
                "\"ExtRemark\" TEXT);"); // 14: extRemark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getDefaultFlag());

        Integer cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindLong(5, cityCode);
        }
        stmt.bindLong(6, entity.getPaymentFlag());
        stmt.bindLong(7, entity.getBalanceFlag());
        stmt.bindLong(8, entity.getLoadFlag());
        stmt.bindLong(9, entity.getCityFlag());
        stmt.bindLong(10, entity.getCityVersion());

        Integer extFlag = entity.getExtFlag();
        if (extFlag != null) {
            stmt.bindLong(11, extFlag);
        }

        Integer extType = entity.getExtType();
        if (extType != null) {
            stmt.bindLong(12, extType);
        }

        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(13, extInfo);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(14, extData);
        }

        String extRemark = entity.getExtRemark();
        if (extRemark != null) {
            stmt.bindString(15, extRemark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getInt(offset + 3), // defaultFlag
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cityCode
            cursor.getInt(offset + 5), // paymentFlag
            cursor.getInt(offset + 6), // balanceFlag
            cursor.getInt(offset + 7), // loadFlag
            cursor.getInt(offset + 8), // cityFlag
            cursor.getInt(offset + 9), // cityVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // extFlag
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // extType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extData
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // extRemark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefaultFlag(cursor.getInt(offset + 3));
        entity.setCityCode(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPaymentFlag(cursor.getInt(offset + 5));
        entity.setBalanceFlag(cursor.getInt(offset + 6));
        entity.setLoadFlag(cursor.getInt(offset + 7));
        entity.setCityFlag(cursor.getInt(offset + 8));
        entity.setCityVersion(cursor.getInt(offset + 9));
        entity.setExtFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExtType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExtInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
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
