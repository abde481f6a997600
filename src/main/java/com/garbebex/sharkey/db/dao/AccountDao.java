/*
 * Maps Account entities to the "account" table for the greenDAO base class, which runs every
 * insert, load, update and delete through the hooks here. Each column has one ordinal shared by
 * four places: its Properties entry, its position in the CREATE statement, its bind index (ordinal
 * plus one) and its cursor position (offset plus ordinal). A column that is added, removed or
 * moved has to change in all four places, or rows are read into the wrong fields. Primitive fields
 * map to NOT NULL columns and are always written; boxed and String fields map to nullable columns
 * and are written only when set.
 */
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

    /**
     * Matches the quoted name that createTable and dropTable spell out literally, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only key and the only lower-case column name; as a Long it lets a new
         * entity carry null until the database assigns an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * A primitive int type here goes with INTEGER NOT NULL in createTable and a bind with no
         * check; the boxed Integer types further down, such as CityCode, go with nullable columns.
         */
        public final static Property Status = new Property(1, int.class, "status", false, "Status");
        /**
         * A nullable text column with no index or uniqueness in the table, so several rows may
         * hold the same value.
         */
        public final static Property UserId = new Property(2, String.class, "userId", false, "UserId");
        public final static Property DefaultFlag = new Property(3, int.class, "defaultFlag", false, "DefaultFlag");
        public final static Property CityCode = new Property(4, Integer.class, "cityCode", false, "CityCode");
        public final static Property PaymentFlag = new Property(5, int.class, "paymentFlag", false, "PaymentFlag");
        public final static Property BalanceFlag = new Property(6, int.class, "balanceFlag", false, "BalanceFlag");
        public final static Property LoadFlag = new Property(7, int.class, "loadFlag", false, "LoadFlag");
        public final static Property CityFlag = new Property(8, int.class, "cityFlag", false, "CityFlag");
        public final static Property CityVersion = new Property(9, int.class, "cityVersion", false, "CityVersion");
        /**
         * ExtFlag and ExtType are boxed, so unlike the int flags before them they can hold null;
         * CityCode, SwitchOn, Interval, UpCloud and UpTime are the other boxed Integer fields.
         */
        public final static Property ExtFlag = new Property(10, Integer.class, "extFlag", false, "ExtFlag");
        public final static Property ExtType = new Property(11, Integer.class, "extType", false, "ExtType");
        public final static Property ExtInfo = new Property(12, String.class, "extInfo", false, "ExtInfo");
        public final static Property ExtData = new Property(13, String.class, "extData", false, "ExtData");
        public final static Property ExtRemark = new Property(14, String.class, "extRemark", false, "ExtRemark");
        public final static Property Level = new Property(15, int.class, "level", false, "Level");
        /**
         * INDEX is an SQLite keyword; it works as a column name only because every name is
         * double-quoted in the DDL, and hand-written SQL that names this column must quote it too.
         */
        public final static Property Index = new Property(16, int.class, "index", false, "Index");
        public final static Property Mode = new Property(17, int.class, "mode", false, "Mode");
        public final static Property ModeParam = new Property(18, int.class, "modeParam", false, "ModeParam");
        public final static Property Count = new Property(19, int.class, "count", false, "Count");
        public final static Property SwitchFlag = new Property(20, int.class, "switchFlag", false, "SwitchFlag");
        public final static Property AlarmFlag = new Property(21, int.class, "alarmFlag", false, "AlarmFlag");
        public final static Property RepeatFlags = new Property(22, int.class, "repeatFlags", false, "RepeatFlags");
        public final static Property SwitchOn = new Property(23, Integer.class, "switchOn", false, "SwitchOn");
        public final static Property Interval = new Property(24, Integer.class, "interval", false, "Interval");
        /**
         * StartTime, EndTime and Repeat are kept as plain text; neither this class nor the table
         * checks their format.
         */
        public final static Property StartTime = new Property(25, String.class, "startTime", false, "StartTime");
        public final static Property EndTime = new Property(26, String.class, "endTime", false, "EndTime");
        public final static Property Repeat = new Property(27, String.class, "repeat", false, "Repeat");
        public final static Property PhonePush = new Property(28, int.class, "phonePush", false, "PhonePush");
        public final static Property SmsPush = new Property(29, int.class, "smsPush", false, "SmsPush");
        public final static Property EventPush = new Property(30, int.class, "eventPush", false, "EventPush");
        public final static Property ReminderPush = new Property(31, int.class, "reminderPush", false, "ReminderPush");
        public final static Property PhoneDelay = new Property(32, int.class, "phoneDelay", false, "PhoneDelay");
        public final static Property EmergencyCall = new Property(33, String.class, "emergencyCall", false, "EmergencyCall");
        public final static Property EmergencySmsContent = new Property(34, String.class, "emergencySmsContent", false, "EmergencySmsContent");
        public final static Property EmergencySwitch = new Property(35, int.class, "emergencySwitch", false, "EmergencySwitch");
        public final static Property GoalSteps = new Property(36, int.class, "goalSteps", false, "GoalSteps");
        public final static Property SyncServer = new Property(37, int.class, "syncServer", false, "SyncServer");
        public final static Property SedentaryStartHour = new Property(38, int.class, "sedentaryStartHour", false, "SedentaryStartHour");
        public final static Property SedentaryEndHour = new Property(39, int.class, "sedentaryEndHour", false, "SedentaryEndHour");
        public final static Property SedentaryInterval = new Property(40, int.class, "sedentaryInterval", false, "SedentaryInterval");
        public final static Property SitRemind = new Property(41, int.class, "sitRemind", false, "SitRemind");
        public final static Property SitTarget = new Property(42, int.class, "sitTarget", false, "SitTarget");
        public final static Property Unit = new Property(43, int.class, "unit", false, "Unit");
        public final static Property UpCloud = new Property(44, Integer.class, "upCloud", false, "UpCloud");
        public final static Property UpTime = new Property(45, Integer.class, "upTime", false, "UpTime");
        public final static Property LastUpTime = new Property(46, String.class, "lastUpTime", false, "LastUpTime");
        public final static Property SleepProgress = new Property(47, String.class, "sleepProgress", false, "SleepProgress");
        public final static Property StepProgress = new Property(48, String.class, "stepProgress", false, "StepProgress");
        public final static Property TradeRemind = new Property(49, int.class, "tradeRemind", false, "TradeRemind");
        public final static Property BalanceRemind = new Property(50, int.class, "balanceRemind", false, "BalanceRemind");
        public final static Property BalanceThreshold = new Property(51, int.class, "balanceThreshold", false, "BalanceThreshold");
        public final static Property Remind = new Property(52, int.class, "remind", false, "Remind");
        public final static Property SmsRemind = new Property(53, int.class, "smsRemind", false, "SmsRemind");
        public final static Property PhoneRemind = new Property(54, int.class, "phoneRemind", false, "PhoneRemind");
        public final static Property CallRemindMode = new Property(55, int.class, "callRemindMode", false, "CallRemindMode");
        public final static Property CallSwitch = new Property(56, int.class, "callSwitch", false, "CallSwitch");
        public final static Property NotifySwitch = new Property(57, int.class, "notifySwitch", false, "NotifySwitch");
        public final static Property RemindInterval = new Property(58, int.class, "remindInterval", false, "RemindInterval");
        /**
         * The last ordinal is 59, so the table has 60 columns; binding ends at index 60 and the
         * readers end at offset plus 59.
         */
        public final static Property PhoneSwitch = new Property(59, int.class, "phoneSwitch", false, "PhoneSwitch");
    };


    /**
     * The config carries this table's columns and statements for the base class; this form takes
     * no session.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form that also hands the base class the session that owns this DAO.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the statement throws an SQLException when the table already
        // exists; the upgrade path passes true, so an existing table keeps its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. An INTEGER PRIMARY KEY id is the rowid itself, and
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again. A migration
        // that adds one of the NOT NULL columns to an old table has to give it a default, because
        // SQLite refuses ADD COLUMN NOT NULL without one; BaseMigration.addColumn takes that
        // default through its constraint argument.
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
                "\"ExtRemark\" TEXT," + // 14: extRemark
                "\"Level\" INTEGER NOT NULL," + // 15: level
                "\"Index\" INTEGER NOT NULL," + // 16: index
                "\"Mode\" INTEGER NOT NULL," + // 17: mode
                "\"ModeParam\" INTEGER NOT NULL," + // 18: modeParam
                "\"Count\" INTEGER NOT NULL," + // 19: count
                "\"SwitchFlag\" INTEGER NOT NULL," + // 20: switchFlag
                "\"AlarmFlag\" INTEGER NOT NULL," + // 21: alarmFlag
                "\"RepeatFlags\" INTEGER NOT NULL," + // 22: repeatFlags
                "\"SwitchOn\" INTEGER," + // 23: switchOn
                "\"Interval\" INTEGER," + // 24: interval
                "\"StartTime\" TEXT," + // 25: startTime
                "\"EndTime\" TEXT," + // 26: endTime
                "\"Repeat\" TEXT," + // 27: repeat
                "\"PhonePush\" INTEGER NOT NULL," + // 28: phonePush
                "\"SmsPush\" INTEGER NOT NULL," + // 29: smsPush
                "\"EventPush\" INTEGER NOT NULL," + // 30: eventPush
                "\"ReminderPush\" INTEGER NOT NULL," + // 31: reminderPush
                "\"PhoneDelay\" INTEGER NOT NULL," + // 32: phoneDelay
                "\"EmergencyCall\" TEXT," + // 33: emergencyCall
                "\"EmergencySmsContent\" TEXT," + // 34: emergencySmsContent
                "\"EmergencySwitch\" INTEGER NOT NULL," + // 35: emergencySwitch
                "\"GoalSteps\" INTEGER NOT NULL," + // 36: goalSteps
                "\"SyncServer\" INTEGER NOT NULL," + // 37: syncServer
                "\"SedentaryStartHour\" INTEGER NOT NULL," + // 38: sedentaryStartHour
                "\"SedentaryEndHour\" INTEGER NOT NULL," + // 39: sedentaryEndHour
                "\"SedentaryInterval\" INTEGER NOT NULL," + // 40: sedentaryInterval
                "\"SitRemind\" INTEGER NOT NULL," + // 41: sitRemind
                "\"SitTarget\" INTEGER NOT NULL," + // 42: sitTarget
                "\"Unit\" INTEGER NOT NULL," + // 43: unit
                "\"UpCloud\" INTEGER," + // 44: upCloud
                "\"UpTime\" INTEGER," + // 45: upTime
                "\"LastUpTime\" TEXT," + // 46: lastUpTime
                "\"SleepProgress\" TEXT," + // 47: sleepProgress
                "\"StepProgress\" TEXT," + // 48: stepProgress
                "\"TradeRemind\" INTEGER NOT NULL," + // 49: tradeRemind
                "\"BalanceRemind\" INTEGER NOT NULL," + // 50: balanceRemind
                "\"BalanceThreshold\" INTEGER NOT NULL," + // 51: balanceThreshold
                "\"Remind\" INTEGER NOT NULL," + // 52: remind
                "\"SmsRemind\" INTEGER NOT NULL," + // 53: smsRemind
                "\"PhoneRemind\" INTEGER NOT NULL," + // 54: phoneRemind
                "\"CallRemindMode\" INTEGER NOT NULL," + // 55: callRemindMode
                "\"CallSwitch\" INTEGER NOT NULL," + // 56: callSwitch
                "\"NotifySwitch\" INTEGER NOT NULL," + // 57: notifySwitch
                "\"RemindInterval\" INTEGER NOT NULL," + // 58: remindInterval
                "\"PhoneSwitch\" INTEGER NOT NULL);"); // 59: phoneSwitch
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, the statement throws when the table is missing; dropping it loses
        // every stored account row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The base class reuses the prepared statement, and SQLite keeps a bound value until it is
        // cleared; without this, a null field skipped below would carry the previous entity's
        // value into the new row.
        stmt.clearBindings();

        // A null id stays unbound, so NULL goes to the key column and SQLite picks the next id,
        // which updateKeyAfterInsert then copies into the entity. A set id is written as it is, so
        // a plain insert with an id already in use breaks the primary key constraint.
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at one, so each index is the property ordinal plus one: id
            // (ordinal 0) binds at 1, and phoneSwitch (ordinal 59) binds at 60.
            stmt.bindLong(1, id);
        }
        // Primitive getters need no null check and always give a value, matching the NOT NULL
        // columns.
        stmt.bindLong(2, entity.getStatus());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getDefaultFlag());

        // This check has to come before binding, because bindLong takes a primitive long: unboxing
        // a null Integer would throw a NullPointerException, while skipping the bind leaves NULL
        // after clearBindings.
        Integer cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindLong(5, cityCode);
        }
        // paymentFlag to cityVersion, ordinals 5 to 9, are ints bound at indexes 6 to 10.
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

        // Strings follow the same rule with bindString: a null leaves the column NULL, while an
        // empty string is stored as empty.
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
        // Back to primitives: level to repeatFlags covers ordinals 15 to 22, bound at indexes 16
        // to 23.
        stmt.bindLong(16, entity.getLevel());
        stmt.bindLong(17, entity.getIndex());
        stmt.bindLong(18, entity.getMode());
        stmt.bindLong(19, entity.getModeParam());
        stmt.bindLong(20, entity.getCount());
        stmt.bindLong(21, entity.getSwitchFlag());
        stmt.bindLong(22, entity.getAlarmFlag());
        stmt.bindLong(23, entity.getRepeatFlags());

        // switchOn and interval sit between runs of ints; their bind indexes, 24 and 25, follow
        // from ordinals 23 and 24.
        Integer switchOn = entity.getSwitchOn();
        if (switchOn != null) {
            stmt.bindLong(24, switchOn);
        }

        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(25, interval);
        }

        // startTime, endTime and repeat fill indexes 26 to 28, each only when set.
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(26, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(27, endTime);
        }

        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(28, repeat);
        }
        // phonePush through phoneDelay, ordinals 28 to 32, are bound at indexes 29 to 33 with no
        // checks.
        stmt.bindLong(29, entity.getPhonePush());
        stmt.bindLong(30, entity.getSmsPush());
        stmt.bindLong(31, entity.getEventPush());
        stmt.bindLong(32, entity.getReminderPush());
        stmt.bindLong(33, entity.getPhoneDelay());

        // emergencyCall and emergencySmsContent are stored as they are when set; a null leaves the
        // column NULL.
        String emergencyCall = entity.getEmergencyCall();
        if (emergencyCall != null) {
            stmt.bindString(34, emergencyCall);
        }

        String emergencySmsContent = entity.getEmergencySmsContent();
        if (emergencySmsContent != null) {
            stmt.bindString(35, emergencySmsContent);
        }
        // emergencySwitch through unit, ordinals 35 to 43, need no null check.
        stmt.bindLong(36, entity.getEmergencySwitch());
        stmt.bindLong(37, entity.getGoalSteps());
        stmt.bindLong(38, entity.getSyncServer());
        stmt.bindLong(39, entity.getSedentaryStartHour());
        stmt.bindLong(40, entity.getSedentaryEndHour());
        stmt.bindLong(41, entity.getSedentaryInterval());
        stmt.bindLong(42, entity.getSitRemind());
        stmt.bindLong(43, entity.getSitTarget());
        stmt.bindLong(44, entity.getUnit());

        // upCloud and upTime, ordinals 44 and 45, go to indexes 45 and 46, each only when not
        // null.
        Integer upCloud = entity.getUpCloud();
        if (upCloud != null) {
            stmt.bindLong(45, upCloud);
        }

        Integer upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindLong(46, upTime);
        }

        // lastUpTime, sleepProgress and stepProgress go to indexes 47 to 49 and stay NULL when
        // unset.
        String lastUpTime = entity.getLastUpTime();
        if (lastUpTime != null) {
            stmt.bindString(47, lastUpTime);
        }

        String sleepProgress = entity.getSleepProgress();
        if (sleepProgress != null) {
            stmt.bindString(48, sleepProgress);
        }

        String stepProgress = entity.getStepProgress();
        if (stepProgress != null) {
            stmt.bindString(49, stepProgress);
        }
        // The remaining eleven fields, tradeRemind to phoneSwitch, are all primitive and are all
        // bound, filling indexes 50 to 60.
        stmt.bindLong(50, entity.getTradeRemind());
        stmt.bindLong(51, entity.getBalanceRemind());
        stmt.bindLong(52, entity.getBalanceThreshold());
        stmt.bindLong(53, entity.getRemind());
        stmt.bindLong(54, entity.getSmsRemind());
        stmt.bindLong(55, entity.getPhoneRemind());
        stmt.bindLong(56, entity.getCallRemindMode());
        stmt.bindLong(57, entity.getCallSwitch());
        stmt.bindLong(58, entity.getNotifySwitch());
        stmt.bindLong(59, entity.getRemindInterval());
        // The last index equals the column count, 60, which matches the number of placeholders in
        // the insert statement the base class builds from this table's columns.
        stmt.bindLong(60, entity.getPhoneSwitch());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // id is the first column, so the key sits at the offset itself; a NULL key gives null, not
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor: 0 for a plain query, and
        // higher when the row follows another table's columns. Each field is read at offset plus
        // its ordinal, so with offset 10, status comes from position 11. Nullable columns are
        // checked with isNull first, so NULL comes back as null, and the values go to the Account
        // constructor in ordinal order.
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
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extRemark
            cursor.getInt(offset + 15), // level
            cursor.getInt(offset + 16), // index
            cursor.getInt(offset + 17), // mode
            cursor.getInt(offset + 18), // modeParam
            cursor.getInt(offset + 19), // count
            cursor.getInt(offset + 20), // switchFlag
            cursor.getInt(offset + 21), // alarmFlag
            cursor.getInt(offset + 22), // repeatFlags
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // switchOn
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // interval
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // startTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // endTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // repeat
            cursor.getInt(offset + 28), // phonePush
            cursor.getInt(offset + 29), // smsPush
            cursor.getInt(offset + 30), // eventPush
            cursor.getInt(offset + 31), // reminderPush
            cursor.getInt(offset + 32), // phoneDelay
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // emergencyCall
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // emergencySmsContent
            cursor.getInt(offset + 35), // emergencySwitch
            cursor.getInt(offset + 36), // goalSteps
            cursor.getInt(offset + 37), // syncServer
            cursor.getInt(offset + 38), // sedentaryStartHour
            cursor.getInt(offset + 39), // sedentaryEndHour
            cursor.getInt(offset + 40), // sedentaryInterval
            cursor.getInt(offset + 41), // sitRemind
            cursor.getInt(offset + 42), // sitTarget
            cursor.getInt(offset + 43), // unit
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // upCloud
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // upTime
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // lastUpTime
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // sleepProgress
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // stepProgress
            cursor.getInt(offset + 49), // tradeRemind
            cursor.getInt(offset + 50), // balanceRemind
            cursor.getInt(offset + 51), // balanceThreshold
            cursor.getInt(offset + 52), // remind
            cursor.getInt(offset + 53), // smsRemind
            cursor.getInt(offset + 54), // phoneRemind
            cursor.getInt(offset + 55), // callRemindMode
            cursor.getInt(offset + 56), // callSwitch
            cursor.getInt(offset + 57), // notifySwitch
            cursor.getInt(offset + 58), // remindInterval
            cursor.getInt(offset + 59) // phoneSwitch
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Fills an existing Account instead of making a new one, as the base class does when
        // reloading an entity; every field is set, id included, so nothing from the object's old
        // state is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefaultFlag(cursor.getInt(offset + 3));
        // As in the constructor form, a nullable column is checked with isNull before it is read,
        // and primitive fields are read with getInt directly.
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
        entity.setLevel(cursor.getInt(offset + 15));
        entity.setIndex(cursor.getInt(offset + 16));
        entity.setMode(cursor.getInt(offset + 17));
        entity.setModeParam(cursor.getInt(offset + 18));
        entity.setCount(cursor.getInt(offset + 19));
        entity.setSwitchFlag(cursor.getInt(offset + 20));
        entity.setAlarmFlag(cursor.getInt(offset + 21));
        entity.setRepeatFlags(cursor.getInt(offset + 22));
        entity.setSwitchOn(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setInterval(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setStartTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setEndTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRepeat(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPhonePush(cursor.getInt(offset + 28));
        entity.setSmsPush(cursor.getInt(offset + 29));
        entity.setEventPush(cursor.getInt(offset + 30));
        entity.setReminderPush(cursor.getInt(offset + 31));
        entity.setPhoneDelay(cursor.getInt(offset + 32));
        entity.setEmergencyCall(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setEmergencySmsContent(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setEmergencySwitch(cursor.getInt(offset + 35));
        entity.setGoalSteps(cursor.getInt(offset + 36));
        entity.setSyncServer(cursor.getInt(offset + 37));
        entity.setSedentaryStartHour(cursor.getInt(offset + 38));
        entity.setSedentaryEndHour(cursor.getInt(offset + 39));
        entity.setSedentaryInterval(cursor.getInt(offset + 40));
        entity.setSitRemind(cursor.getInt(offset + 41));
        entity.setSitTarget(cursor.getInt(offset + 42));
        entity.setUnit(cursor.getInt(offset + 43));
        entity.setUpCloud(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setUpTime(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setLastUpTime(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setSleepProgress(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setStepProgress(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setTradeRemind(cursor.getInt(offset + 49));
        entity.setBalanceRemind(cursor.getInt(offset + 50));
        entity.setBalanceThreshold(cursor.getInt(offset + 51));
        entity.setRemind(cursor.getInt(offset + 52));
        entity.setSmsRemind(cursor.getInt(offset + 53));
        entity.setPhoneRemind(cursor.getInt(offset + 54));
        entity.setCallRemindMode(cursor.getInt(offset + 55));
        entity.setCallSwitch(cursor.getInt(offset + 56));
        entity.setNotifySwitch(cursor.getInt(offset + 57));
        entity.setRemindInterval(cursor.getInt(offset + 58));
        // Same order and same null rules as the constructor form above; a change to one reader
        // needs the same change in the other.
        entity.setPhoneSwitch(cursor.getInt(offset + 59));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowid that SQLite returns is the id column's
        // value, so after an insert the entity holds its database id, and the base class keeps the
        // returned value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        // A null entity gives null, and so does an entity that was never inserted and whose id was
        // never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells the base class that Account objects can be changed in place, which the
        // setter-based readEntity above does.
        return true;
    }
    
}
