package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.entity.Device;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "device".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "device";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "Sn");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DeviceId");
        public final static Property Name = new Property(3, String.class, "name", false, "Name");
        public final static Property Mac = new Property(4, String.class, "mac", false, "Mac");
        public final static Property Version = new Property(5, String.class, "version", false, "Version");
        public final static Property FirmwareVersion = new Property(6, String.class, "firmwareVersion", false, "FirmwareVersion");
        public final static Property FirmwareVersionCode = new Property(7, int.class, "firmwareVersionCode", false, "FirmwareVersionCode");
        public final static Property OtaStatus = new Property(8, int.class, "otaStatus", false, "OtaStatus");
        public final static Property CityCode = new Property(9, String.class, "cityCode", false, "CityCode");
        public final static Property CardNum = new Property(10, String.class, "cardNum", false, "CardNum");
        public final static Property BindTime = new Property(11, java.util.Date.class, "bindTime", false, "BindTime");
        public final static Property Remark = new Property(12, String.class, "remark", false, "Remark");
        public final static Property ExtInfo = new Property(13, String.class, "extInfo", false, "ExtInfo");
        public final static Property ExtText = new Property(14, String.class, "extText", false, "ExtText");
        public final static Property ExtFlag = new Property(15, int.class, "extFlag", false, "ExtFlag");
        public final static Property ExtState = new Property(16, int.class, "extState", false, "ExtState");
        public final static Property ExtData = new Property(17, String.class, "extData", false, "ExtData");
        public final static Property ExtSwitch = new Property(18, int.class, "extSwitch", false, "ExtSwitch");
        public final static Property ExtDesc = new Property(19, String.class, "extDesc", false, "ExtDesc");
        public final static Property ExtAttr = new Property(20, String.class, "extAttr", false, "ExtAttr");
        public final static Property ExtType = new Property(21, Integer.class, "extType", false, "ExtType");
        public final static Property Manufacturer = new Property(22, String.class, "manufacturer", false, "Manufacturer");
        public final static Property GoalReached = new Property(23, Integer.class, "goalReached", false, "GoalReached");
        public final static Property GoalPageShown = new Property(24, Integer.class, "goalPageShown", false, "GoalPageShown");
    };


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"device\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"Sn\" TEXT," + // 1: sn
                "\"DeviceId\" TEXT," + // 2: deviceId
                "\"Name\" TEXT," + // 3: name
                "\"Mac\" TEXT," + // 4: mac
                "\"Version\" TEXT," + // 5: version
                "\"FirmwareVersion\" TEXT," + // 6: firmwareVersion
                "\"FirmwareVersionCode\" INTEGER NOT NULL," + // 7: firmwareVersionCode
                "\"OtaStatus\" INTEGER NOT NULL," + // 8: otaStatus
                "\"CityCode\" TEXT," + // 9: cityCode
                "\"CardNum\" TEXT," + // 10: cardNum
                "\"BindTime\" INTEGER," + // 11: bindTime
                "\"Remark\" TEXT," + // 12: remark
                "\"ExtInfo\" TEXT," + // 13: extInfo
                "\"ExtText\" TEXT," + // 14: extText
                "\"ExtFlag\" INTEGER NOT NULL DEFAULT 0," + // 15: extFlag
                "\"ExtState\" INTEGER NOT NULL DEFAULT 0," + // 16: extState
                "\"ExtData\" TEXT," + // 17: extData
                "\"ExtSwitch\" INTEGER NOT NULL DEFAULT 0," + // 18: extSwitch
                "\"ExtDesc\" TEXT," + // 19: extDesc
                "\"ExtAttr\" TEXT," + // 20: extAttr
                "\"ExtType\" INTEGER," + // 21: extType
                "\"Manufacturer\" TEXT," + // 22: manufacturer
                "\"GoalReached\" INTEGER," + // 23: goalReached
                "\"GoalPageShown\" INTEGER);"); // 24: goalPageShown
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(7, firmwareVersion);
        }
        stmt.bindLong(8, entity.getFirmwareVersionCode());
        stmt.bindLong(9, entity.getOtaStatus());

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(10, cityCode);
        }

        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(11, cardNum);
        }

        java.util.Date bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(12, bindTime.getTime());
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }

        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(14, extInfo);
        }

        String extText = entity.getExtText();
        if (extText != null) {
            stmt.bindString(15, extText);
        }
        stmt.bindLong(16, entity.getExtFlag());
        stmt.bindLong(17, entity.getExtState());

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(18, extData);
        }
        stmt.bindLong(19, entity.getExtSwitch());

        String extDesc = entity.getExtDesc();
        if (extDesc != null) {
            stmt.bindString(20, extDesc);
        }

        String extAttr = entity.getExtAttr();
        if (extAttr != null) {
            stmt.bindString(21, extAttr);
        }

        Integer extType = entity.getExtType();
        if (extType != null) {
            stmt.bindLong(22, extType);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(23, manufacturer);
        }

        Integer goalReached = entity.getGoalReached();
        if (goalReached != null) {
            stmt.bindLong(24, goalReached);
        }

        Integer goalPageShown = entity.getGoalPageShown();
        if (goalPageShown != null) {
            stmt.bindLong(25, goalPageShown);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mac
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firmwareVersion
            cursor.getInt(offset + 7), // firmwareVersionCode
            cursor.getInt(offset + 8), // otaStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cityCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardNum
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // bindTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extInfo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extText
            cursor.getInt(offset + 15), // extFlag
            cursor.getInt(offset + 16), // extState
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extData
            cursor.getInt(offset + 18), // extSwitch
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extDesc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extAttr
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // extType
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // manufacturer
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // goalReached
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // goalPageShown
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirmwareVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirmwareVersionCode(cursor.getInt(offset + 7));
        entity.setOtaStatus(cursor.getInt(offset + 8));
        entity.setCityCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBindTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtFlag(cursor.getInt(offset + 15));
        entity.setExtState(cursor.getInt(offset + 16));
        entity.setExtData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtSwitch(cursor.getInt(offset + 18));
        entity.setExtDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtAttr(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setManufacturer(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGoalReached(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setGoalPageShown(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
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
