/*
 * Maps Device objects to rows of the SQLite table device through greenDAO's AbstractDao, keyed by
 * a Long id. Properties lists 54 fields with ordinals 0 to 53. createTable, bindValues (parameter
 * = ordinal + 1) and both readEntity methods (cursor column = offset + ordinal) all follow that
 * order. Writes go through bindValues; reads go through readKey and readEntity. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity. Adding or moving a field means
 * changing all five places at the same position, or values land in the wrong columns.
 */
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

    /**
     * The same name is written out in createTable and dropTable, so the three must stay equal.
     */
    public static final String TABLENAME = "device";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * Ordinal 0 is the only key, and each ordinal is both its CREATE TABLE position and its
         * cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "Sn");
        /**
         * Unlike the DeviceId column of deviceCardInfo, this one has no NOT NULL, so a Device can
         * be saved without a deviceId.
         */
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DeviceId");
        public final static Property Name = new Property(3, String.class, "name", false, "Name");
        public final static Property Mac = new Property(4, String.class, "mac", false, "Mac");
        public final static Property Version = new Property(5, String.class, "version", false, "Version");
        public final static Property FirmwareVersion = new Property(6, String.class, "firmwareVersion", false, "FirmwareVersion");
        /**
         * Properties typed int map to NOT NULL INTEGER columns and are always bound. Those typed
         * Integer (ExtType, GoalReached, GoalPageShown, SyncTargetFlag) may be null and have
         * nullable columns.
         */
        public final static Property FirmwareVersionCode = new Property(7, int.class, "firmwareVersionCode", false, "FirmwareVersionCode");
        public final static Property OtaStatus = new Property(8, int.class, "otaStatus", false, "OtaStatus");
        public final static Property CityCode = new Property(9, String.class, "cityCode", false, "CityCode");
        public final static Property CardNum = new Property(10, String.class, "cardNum", false, "CardNum");
        /**
         * bindTime is a Date stored in an INTEGER column as milliseconds since the epoch, written
         * via getTime and read back with new Date(long).
         */
        public final static Property BindTime = new Property(11, java.util.Date.class, "bindTime", false, "BindTime");
        public final static Property Remark = new Property(12, String.class, "remark", false, "Remark");
        public final static Property ExtInfo = new Property(13, String.class, "extInfo", false, "ExtInfo");
        public final static Property ExtText = new Property(14, String.class, "extText", false, "ExtText");
        /**
         * ExtFlag, ExtState and ExtSwitch are the only columns declared with DEFAULT 0 in
         * createTable.
         */
        public final static Property ExtFlag = new Property(15, int.class, "extFlag", false, "ExtFlag");
        public final static Property ExtState = new Property(16, int.class, "extState", false, "ExtState");
        public final static Property ExtData = new Property(17, String.class, "extData", false, "ExtData");
        public final static Property ExtSwitch = new Property(18, int.class, "extSwitch", false, "ExtSwitch");
        public final static Property ExtDesc = new Property(19, String.class, "extDesc", false, "ExtDesc");
        public final static Property ExtAttr = new Property(20, String.class, "extAttr", false, "ExtAttr");
        public final static Property ExtType = new Property(21, Integer.class, "extType", false, "ExtType");
        public final static Property Manufacturer = new Property(22, String.class, "manufacturer", false, "Manufacturer");
        /**
         * GoalReached and GoalPageShown are Integer, so unlike the int flags they can hold null.
         */
        public final static Property GoalReached = new Property(23, Integer.class, "goalReached", false, "GoalReached");
        public final static Property GoalPageShown = new Property(24, Integer.class, "goalPageShown", false, "GoalPageShown");
        public final static Property HwUploadFlag = new Property(25, int.class, "hwUploadFlag", false, "HwUploadFlag");
        public final static Property JsonInfoFlag = new Property(26, int.class, "jsonInfoFlag", false, "JsonInfoFlag");
        public final static Property AppInfoFlag = new Property(27, int.class, "appInfoFlag", false, "AppInfoFlag");
        public final static Property BtProtocolFlag = new Property(28, int.class, "btProtocolFlag", false, "BtProtocolFlag");
        public final static Property ProtocolFlag = new Property(29, int.class, "protocolFlag", false, "ProtocolFlag");
        public final static Property HwVersion = new Property(30, String.class, "hwVersion", false, "HwVersion");
        public final static Property SwVersion = new Property(31, String.class, "swVersion", false, "SwVersion");
        public final static Property BtProtocolVersion = new Property(32, String.class, "btProtocolVersion", false, "BtProtocolVersion");
        public final static Property DeviceCode = new Property(33, String.class, "deviceCode", false, "DeviceCode");
        public final static Property BootVersion = new Property(34, String.class, "bootVersion", false, "BootVersion");
        public final static Property BootChanged = new Property(35, int.class, "bootChanged", false, "BootChanged");
        public final static Property FirmwareChanged = new Property(36, int.class, "firmwareChanged", false, "FirmwareChanged");
        public final static Property HardwareChanged = new Property(37, int.class, "hardwareChanged", false, "HardwareChanged");
        public final static Property SnChanged = new Property(38, int.class, "snChanged", false, "SnChanged");
        public final static Property Kind = new Property(39, String.class, "kind", false, "Kind");
        public final static Property Number = new Property(40, String.class, "number", false, "Number");
        /**
         * bindDate is a String in a TEXT column, unlike bindTime, so the two bind times are stored
         * and compared in different forms.
         */
        public final static Property BindDate = new Property(41, String.class, "bindDate", false, "BindDate");
        public final static Property RawCustomData = new Property(42, String.class, "rawCustomData", false, "RawCustomData");
        public final static Property CustomName = new Property(43, String.class, "customName", false, "CustomName");
        public final static Property MainFlag = new Property(44, int.class, "mainFlag", false, "MainFlag");
        /**
         * Timestamp and LastSyncTime are TEXT, so ORDER BY or range queries on them compare text,
         * not numbers.
         */
        public final static Property Timestamp = new Property(45, String.class, "timestamp", false, "Timestamp");
        public final static Property UserId = new Property(46, String.class, "userId", false, "UserId");
        public final static Property LastSyncTime = new Property(47, String.class, "lastSyncTime", false, "LastSyncTime");
        public final static Property PedoOne = new Property(48, String.class, "pedoOne", false, "PedoOne");
        public final static Property PedoTwo = new Property(49, String.class, "pedoTwo", false, "PedoTwo");
        public final static Property SyncTarget = new Property(50, String.class, "syncTarget", false, "SyncTarget");
        public final static Property PedoOneFlag = new Property(51, int.class, "pedoOneFlag", false, "PedoOneFlag");
        public final static Property PedoTwoFlag = new Property(52, int.class, "pedoTwoFlag", false, "PedoTwoFlag");
        /**
         * This is the last ordinal, 53, so a device row has 54 columns and bindValues ends at
         * parameter 54.
         */
        public final static Property SyncTargetFlag = new Property(53, Integer.class, "syncTargetFlag", false, "SyncTargetFlag");
    };


    /**
     * This form passes no DaoSession to AbstractDao; the form below passes one along with the
     * config.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing device table is left as is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEFAULT 0 on ExtFlag, ExtState and ExtSwitch applies only to inserts that give them no
        // value. bindValues always binds those three, so rows written through this DAO take the
        // entity's values. Other nullable columns have no default and stay NULL when unbound.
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
                "\"GoalPageShown\" INTEGER," + // 24: goalPageShown
                "\"HwUploadFlag\" INTEGER NOT NULL," + // 25: hwUploadFlag
                "\"JsonInfoFlag\" INTEGER NOT NULL," + // 26: jsonInfoFlag
                "\"AppInfoFlag\" INTEGER NOT NULL," + // 27: appInfoFlag
                "\"BtProtocolFlag\" INTEGER NOT NULL," + // 28: btProtocolFlag
                "\"ProtocolFlag\" INTEGER NOT NULL," + // 29: protocolFlag
                "\"HwVersion\" TEXT," + // 30: hwVersion
                "\"SwVersion\" TEXT," + // 31: swVersion
                "\"BtProtocolVersion\" TEXT," + // 32: btProtocolVersion
                "\"DeviceCode\" TEXT," + // 33: deviceCode
                "\"BootVersion\" TEXT," + // 34: bootVersion
                "\"BootChanged\" INTEGER NOT NULL," + // 35: bootChanged
                "\"FirmwareChanged\" INTEGER NOT NULL," + // 36: firmwareChanged
                "\"HardwareChanged\" INTEGER NOT NULL," + // 37: hardwareChanged
                "\"SnChanged\" INTEGER NOT NULL," + // 38: snChanged
                "\"Kind\" TEXT," + // 39: kind
                "\"Number\" TEXT," + // 40: number
                "\"BindDate\" TEXT," + // 41: bindDate
                "\"RawCustomData\" TEXT," + // 42: rawCustomData
                "\"CustomName\" TEXT," + // 43: customName
                "\"MainFlag\" INTEGER NOT NULL," + // 44: mainFlag
                "\"Timestamp\" TEXT," + // 45: timestamp
                "\"UserId\" TEXT," + // 46: userId
                "\"LastSyncTime\" TEXT," + // 47: lastSyncTime
                "\"PedoOne\" TEXT," + // 48: pedoOne
                "\"PedoTwo\" TEXT," + // 49: pedoTwo
                "\"SyncTarget\" TEXT," + // 50: syncTarget
                "\"PedoOneFlag\" INTEGER NOT NULL," + // 51: pedoOneFlag
                "\"PedoTwoFlag\" INTEGER NOT NULL," + // 52: pedoTwoFlag
                "\"SyncTargetFlag\" INTEGER);"); // 53: syncTargetFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw an SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // The statement can be reused across rows, so a field skipped below as null must reach
        // SQLite as NULL, not as the previous row's value.
        stmt.clearBindings();

        // A null id stays unbound, so AUTOINCREMENT picks an id larger than any used before in
        // this table; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // String fields all follow one pattern: read once from the getter and bind only when
        // non-null, otherwise the cleared parameter stays NULL.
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
        // Primitive ints are bound with no null check, so a firmwareVersionCode never set on the
        // entity is stored as whatever the int holds, typically 0.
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

        // The column holds epoch milliseconds only; a Date of 1000 ms binds 1000 and reads back as
        // an equal Date.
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
        // Parameter numbers are ordinal + 1: extFlag has ordinal 15 and binds at 16, and extState
        // binds at 17.
        stmt.bindLong(16, entity.getExtFlag());
        stmt.bindLong(17, entity.getExtState());

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(18, extData);
        }
        // extSwitch, ordinal 18, binds at 19 between two string fields, matching its column
        // position.
        stmt.bindLong(19, entity.getExtSwitch());

        String extDesc = entity.getExtDesc();
        if (extDesc != null) {
            stmt.bindString(20, extDesc);
        }

        String extAttr = entity.getExtAttr();
        if (extAttr != null) {
            stmt.bindString(21, extAttr);
        }

        // Integer fields are unboxed for bindLong; a null skips the bind so the column stays NULL.
        Integer extType = entity.getExtType();
        if (extType != null) {
            stmt.bindLong(22, extType);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(23, manufacturer);
        }

        // goalReached and goalPageShown follow the same nullable Integer pattern at parameters 24
        // and 25.
        Integer goalReached = entity.getGoalReached();
        if (goalReached != null) {
            stmt.bindLong(24, goalReached);
        }

        Integer goalPageShown = entity.getGoalPageShown();
        if (goalPageShown != null) {
            stmt.bindLong(25, goalPageShown);
        }
        // The five flags at ordinals 25 to 29 bind at parameters 26 to 30, always set because they
        // are primitive.
        stmt.bindLong(26, entity.getHwUploadFlag());
        stmt.bindLong(27, entity.getJsonInfoFlag());
        stmt.bindLong(28, entity.getAppInfoFlag());
        stmt.bindLong(29, entity.getBtProtocolFlag());
        stmt.bindLong(30, entity.getProtocolFlag());

        String hwVersion = entity.getHwVersion();
        if (hwVersion != null) {
            stmt.bindString(31, hwVersion);
        }

        String swVersion = entity.getSwVersion();
        if (swVersion != null) {
            stmt.bindString(32, swVersion);
        }

        String btProtocolVersion = entity.getBtProtocolVersion();
        if (btProtocolVersion != null) {
            stmt.bindString(33, btProtocolVersion);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(34, deviceCode);
        }

        String bootVersion = entity.getBootVersion();
        if (bootVersion != null) {
            stmt.bindString(35, bootVersion);
        }
        // The four changed counters at ordinals 35 to 38 bind at parameters 36 to 39.
        stmt.bindLong(36, entity.getBootChanged());
        stmt.bindLong(37, entity.getFirmwareChanged());
        stmt.bindLong(38, entity.getHardwareChanged());
        stmt.bindLong(39, entity.getSnChanged());

        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(40, kind);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(41, number);
        }

        // bindDate is bound as text, unchanged, while bindTime was converted to a number.
        String bindDate = entity.getBindDate();
        if (bindDate != null) {
            stmt.bindString(42, bindDate);
        }

        String rawCustomData = entity.getRawCustomData();
        if (rawCustomData != null) {
            stmt.bindString(43, rawCustomData);
        }

        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(44, customName);
        }
        // mainFlag, ordinal 44, binds at 45 with no null check.
        stmt.bindLong(45, entity.getMainFlag());

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(46, timestamp);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(47, userId);
        }

        String lastSyncTime = entity.getLastSyncTime();
        if (lastSyncTime != null) {
            stmt.bindString(48, lastSyncTime);
        }

        String pedoOne = entity.getPedoOne();
        if (pedoOne != null) {
            stmt.bindString(49, pedoOne);
        }

        String pedoTwo = entity.getPedoTwo();
        if (pedoTwo != null) {
            stmt.bindString(50, pedoTwo);
        }

        String syncTarget = entity.getSyncTarget();
        if (syncTarget != null) {
            stmt.bindString(51, syncTarget);
        }
        // pedoOneFlag and pedoTwoFlag are always bound at 52 and 53.
        stmt.bindLong(52, entity.getPedoOneFlag());
        stmt.bindLong(53, entity.getPedoTwoFlag());

        // This is the last parameter, 54; a null syncTargetFlag leaves the column NULL.
        Integer syncTargetFlag = entity.getSyncTargetFlag();
        if (syncTargetFlag != null) {
            stmt.bindLong(54, syncTargetFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, nonzero when another table's
        // columns come first. With offset 10 the id is read from column 10, and a NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties order. Nullable fields test isNull first so SQL
        // NULL becomes null. Primitive int fields call getInt directly because their columns are
        // NOT NULL. bindTime is rebuilt from its stored milliseconds.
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
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // goalPageShown
            cursor.getInt(offset + 25), // hwUploadFlag
            cursor.getInt(offset + 26), // jsonInfoFlag
            cursor.getInt(offset + 27), // appInfoFlag
            cursor.getInt(offset + 28), // btProtocolFlag
            cursor.getInt(offset + 29), // protocolFlag
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hwVersion
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // swVersion
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // btProtocolVersion
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // deviceCode
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bootVersion
            cursor.getInt(offset + 35), // bootChanged
            cursor.getInt(offset + 36), // firmwareChanged
            cursor.getInt(offset + 37), // hardwareChanged
            cursor.getInt(offset + 38), // snChanged
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // kind
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // number
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // bindDate
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // rawCustomData
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // customName
            cursor.getInt(offset + 44), // mainFlag
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // timestamp
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // userId
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // lastSyncTime
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // pedoOne
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // pedoTwo
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // syncTarget
            cursor.getInt(offset + 51), // pedoOneFlag
            cursor.getInt(offset + 52), // pedoTwoFlag
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53) // syncTargetFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Overwrites every field of the given instance, so a field whose column is NULL becomes
        // null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirmwareVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // int fields are read with getInt and no isNull test, relying on their NOT NULL columns.
        entity.setFirmwareVersionCode(cursor.getInt(offset + 7));
        entity.setOtaStatus(cursor.getInt(offset + 8));
        entity.setCityCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Same conversion as the constructor form: NULL gives a null Date, otherwise a Date of the
        // stored milliseconds.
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
        // Integer setters get null for NULL columns, keeping that case apart from a stored 0.
        entity.setExtType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setManufacturer(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGoalReached(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setGoalPageShown(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setHwUploadFlag(cursor.getInt(offset + 25));
        entity.setJsonInfoFlag(cursor.getInt(offset + 26));
        entity.setAppInfoFlag(cursor.getInt(offset + 27));
        entity.setBtProtocolFlag(cursor.getInt(offset + 28));
        entity.setProtocolFlag(cursor.getInt(offset + 29));
        entity.setHwVersion(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSwVersion(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setBtProtocolVersion(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDeviceCode(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBootVersion(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setBootChanged(cursor.getInt(offset + 35));
        entity.setFirmwareChanged(cursor.getInt(offset + 36));
        entity.setHardwareChanged(cursor.getInt(offset + 37));
        entity.setSnChanged(cursor.getInt(offset + 38));
        entity.setKind(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setNumber(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setBindDate(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setRawCustomData(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCustomName(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setMainFlag(cursor.getInt(offset + 44));
        entity.setTimestamp(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUserId(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setLastSyncTime(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPedoOne(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setPedoTwo(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSyncTarget(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setPedoOneFlag(cursor.getInt(offset + 51));
        entity.setPedoTwoFlag(cursor.getInt(offset + 52));
        // The last column read, offset + 53, pairs with the last parameter bound in bindValues,
        // 54.
        entity.setSyncTargetFlag(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so SQLite's row id equals it; an insert numbered
        // 12 sets the entity's id to 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
        // Returns null both for a null entity and for a Device never inserted, whose id is still
        // unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Device instances may be changed in place, as
        // updateKeyAfterInsert and the filling readEntity do.
        return true;
    }
    
}
