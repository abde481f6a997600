/*
 * Holds one greenDAO session: a DAO instance for each table of the schema, plus a per-DAO identity
 * scope that caches loaded entities. The constructor copies each DaoConfig out of the master's
 * shared map and gives the copy its own identity scope of the requested type. It then builds the
 * DAO on that copy and registers the DAO under an entity class, so the base class can route
 * generic entity calls. clear() empties those caches, and the getters hand out the DAOs, which
 * live as long as the session.
 */
package com.garbebex.sharkey.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.entity.GroupUserInfo;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.db.entity.ProductPic;
import com.garbebex.sharkey.db.entity.SharkeyProductInfo;
import com.garbebex.sharkey.db.entity.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.entity.Sleep;
import com.garbebex.sharkey.db.entity.SleepData;
import com.garbebex.sharkey.db.entity.SleepDetail;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.entity.UserClickEvent;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the master's configs; each holds one table's metadata and this
     * session's identity scope for it.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig adMsgDaoConfig;
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig bankMultiAppCityCodeDaoConfig;
    private final DaoConfig bloodOxygenDaoConfig;
    private final DaoConfig deviceCardInfoDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig groupUserInfoDaoConfig;
    private final DaoConfig heartrateDaoConfig;
    private final DaoConfig joinedGroupInfoDaoConfig;
    private final DaoConfig nationDaoConfig;
    private final DaoConfig pedometerDaoConfig;
    private final DaoConfig pluginAppInfoDaoConfig;
    private final DaoConfig sharkeyProductInfoDaoConfig;
    private final DaoConfig sharkeyProductInfoReviseDaoConfig;
    private final DaoConfig sharkeyProductPicDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig sleepDataDaoConfig;
    private final DaoConfig sleepDetailDaoConfig;
    private final DaoConfig sleepResultDaoConfig;
    private final DaoConfig tradeRecordDaoConfig;
    private final DaoConfig upAppDataDaoConfig;
    private final DaoConfig userClickEventDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userSportsInfoDaoConfig;

    /**
     * One DAO per table, each built on the matching config above and on this session; final, so
     * none changes after construction.
     */
    private final AccountDao accountDao;
    private final AdMsgDao adMsgDao;
    private final AlarmDao alarmDao;
    private final BankMultiAppCityCodeDao bankMultiAppCityCodeDao;
    private final BloodOxygenDao bloodOxygenDao;
    private final DeviceCardInfoDao deviceCardInfoDao;
    private final DeviceDao deviceDao;
    private final EventDao eventDao;
    private final GroupUserInfoDao groupUserInfoDao;
    private final HeartrateDao heartrateDao;
    private final JoinedGroupInfoDao joinedGroupInfoDao;
    private final NationDao nationDao;
    private final PedometerDao pedometerDao;
    private final PluginAppInfoDao pluginAppInfoDao;
    private final SharkeyProductInfoDao sharkeyProductInfoDao;
    private final SharkeyProductInfoReviseDao sharkeyProductInfoReviseDao;
    private final SharkeyProductPicDao sharkeyProductPicDao;
    private final SleepDao sleepDao;
    private final SleepDataDao sleepDataDao;
    private final SleepDetailDao sleepDetailDao;
    private final SleepResultDao sleepResultDao;
    private final TradeRecordDao tradeRecordDao;
    private final UpAppDataDao upAppDataDao;
    private final UserClickEventDao userClickEventDao;
    private final UserDao userDao;
    private final UserSportsInfoDao userSportsInfoDao;

    /**
     * daoConfigMap comes from DaoMaster; type sets the caching for every DAO in the session,
     * Session or None, and initIdentityScope rejects any other value with
     * IllegalArgumentException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and the entity-to-DAO map that registerDao fills below.
        super(db);

        // Cloning keeps identity scopes per session: two sessions from the same DaoMaster share no
        // cached entities, and initialising the copy leaves the master's config untouched.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // With IdentityScopeType.None no scope is created, and the config's getIdentityScope()
        // returns null.
        accountDaoConfig.initIdentityScope(type);

        adMsgDaoConfig = daoConfigMap.get(AdMsgDao.class).clone();
        adMsgDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        bankMultiAppCityCodeDaoConfig = daoConfigMap.get(BankMultiAppCityCodeDao.class).clone();
        bankMultiAppCityCodeDaoConfig.initIdentityScope(type);

        bloodOxygenDaoConfig = daoConfigMap.get(BloodOxygenDao.class).clone();
        bloodOxygenDaoConfig.initIdentityScope(type);

        deviceCardInfoDaoConfig = daoConfigMap.get(DeviceCardInfoDao.class).clone();
        deviceCardInfoDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        groupUserInfoDaoConfig = daoConfigMap.get(GroupUserInfoDao.class).clone();
        groupUserInfoDaoConfig.initIdentityScope(type);

        heartrateDaoConfig = daoConfigMap.get(HeartrateDao.class).clone();
        heartrateDaoConfig.initIdentityScope(type);

        joinedGroupInfoDaoConfig = daoConfigMap.get(JoinedGroupInfoDao.class).clone();
        joinedGroupInfoDaoConfig.initIdentityScope(type);

        nationDaoConfig = daoConfigMap.get(NationDao.class).clone();
        nationDaoConfig.initIdentityScope(type);

        pedometerDaoConfig = daoConfigMap.get(PedometerDao.class).clone();
        pedometerDaoConfig.initIdentityScope(type);

        pluginAppInfoDaoConfig = daoConfigMap.get(PluginAppInfoDao.class).clone();
        pluginAppInfoDaoConfig.initIdentityScope(type);

        sharkeyProductInfoDaoConfig = daoConfigMap.get(SharkeyProductInfoDao.class).clone();
        sharkeyProductInfoDaoConfig.initIdentityScope(type);

        sharkeyProductInfoReviseDaoConfig = daoConfigMap.get(SharkeyProductInfoReviseDao.class).clone();
        sharkeyProductInfoReviseDaoConfig.initIdentityScope(type);

        sharkeyProductPicDaoConfig = daoConfigMap.get(SharkeyProductPicDao.class).clone();
        sharkeyProductPicDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        sleepDataDaoConfig = daoConfigMap.get(SleepDataDao.class).clone();
        sleepDataDaoConfig.initIdentityScope(type);

        sleepDetailDaoConfig = daoConfigMap.get(SleepDetailDao.class).clone();
        sleepDetailDaoConfig.initIdentityScope(type);

        sleepResultDaoConfig = daoConfigMap.get(SleepResultDao.class).clone();
        sleepResultDaoConfig.initIdentityScope(type);

        tradeRecordDaoConfig = daoConfigMap.get(TradeRecordDao.class).clone();
        tradeRecordDaoConfig.initIdentityScope(type);

        upAppDataDaoConfig = daoConfigMap.get(UpAppDataDao.class).clone();
        upAppDataDaoConfig.initIdentityScope(type);

        userClickEventDaoConfig = daoConfigMap.get(UserClickEventDao.class).clone();
        userClickEventDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Same clone-then-init step as above; every config has to be ready before the DAO
        // constructors below run.
        userSportsInfoDaoConfig = daoConfigMap.get(UserSportsInfoDao.class).clone();
        userSportsInfoDaoConfig.initIdentityScope(type);

        // Each DAO is built only after all configs are initialised, and takes its own config and
        // this session.
        accountDao = new AccountDao(accountDaoConfig, this);
        adMsgDao = new AdMsgDao(adMsgDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        bankMultiAppCityCodeDao = new BankMultiAppCityCodeDao(bankMultiAppCityCodeDaoConfig, this);
        bloodOxygenDao = new BloodOxygenDao(bloodOxygenDaoConfig, this);
        deviceCardInfoDao = new DeviceCardInfoDao(deviceCardInfoDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        groupUserInfoDao = new GroupUserInfoDao(groupUserInfoDaoConfig, this);
        heartrateDao = new HeartrateDao(heartrateDaoConfig, this);
        joinedGroupInfoDao = new JoinedGroupInfoDao(joinedGroupInfoDaoConfig, this);
        nationDao = new NationDao(nationDaoConfig, this);
        pedometerDao = new PedometerDao(pedometerDaoConfig, this);
        pluginAppInfoDao = new PluginAppInfoDao(pluginAppInfoDaoConfig, this);
        sharkeyProductInfoDao = new SharkeyProductInfoDao(sharkeyProductInfoDaoConfig, this);
        sharkeyProductInfoReviseDao = new SharkeyProductInfoReviseDao(sharkeyProductInfoReviseDaoConfig, this);
        sharkeyProductPicDao = new SharkeyProductPicDao(sharkeyProductPicDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        sleepDataDao = new SleepDataDao(sleepDataDaoConfig, this);
        sleepDetailDao = new SleepDetailDao(sleepDetailDaoConfig, this);
        sleepResultDao = new SleepResultDao(sleepResultDaoConfig, this);
        tradeRecordDao = new TradeRecordDao(tradeRecordDaoConfig, this);
        upAppDataDao = new UpAppDataDao(upAppDataDaoConfig, this);
        userClickEventDao = new UserClickEventDao(userClickEventDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userSportsInfoDao = new UserSportsInfoDao(userSportsInfoDaoConfig, this);

        // registerDao ties an entity class to the DAO the base class uses for session-level calls
        // such as insert(entity) or load(Class, key); in several pairs the names differ, e.g.
        // AccountRecord goes to adMsgDao, TrafficRecord to deviceCardInfoDao and CardInfo to
        // upAppDataDao.
        registerDao(Account.class, accountDao);
        registerDao(AccountRecord.class, adMsgDao);
        registerDao(Alarm.class, alarmDao);
        registerDao(BankMultiAppCityCode.class, bankMultiAppCityCodeDao);
        registerDao(BloodOxygen.class, bloodOxygenDao);
        registerDao(TrafficRecord.class, deviceCardInfoDao);
        registerDao(Device.class, deviceDao);
        registerDao(Event.class, eventDao);
        registerDao(GroupUserInfo.class, groupUserInfoDao);
        registerDao(HeartRate.class, heartrateDao);
        registerDao(JoinedGroupInfo.class, joinedGroupInfoDao);
        registerDao(Nation.class, nationDao);
        registerDao(Pedometer.class, pedometerDao);
        registerDao(PluginAppInfo.class, pluginAppInfoDao);
        registerDao(SharkeyProductInfo.class, sharkeyProductInfoDao);
        registerDao(SharkeyProductInfoRevise.class, sharkeyProductInfoReviseDao);
        // ProductPic entities are handled by sharkeyProductPicDao.
        registerDao(ProductPic.class, sharkeyProductPicDao);
        registerDao(Sleep.class, sleepDao);
        registerDao(SleepData.class, sleepDataDao);
        registerDao(SleepDetail.class, sleepDetailDao);
        registerDao(SleepResult.class, sleepResultDao);
        registerDao(TradeRecord.class, tradeRecordDao);
        registerDao(CardInfo.class, upAppDataDao);
        registerDao(UserClickEvent.class, userClickEventDao);
        registerDao(User.class, userDao);
        // AccountEntity entities are handled by userSportsInfoDao.
        registerDao(AccountEntity.class, userSportsInfoDao);
    }
    
    /**
     * Empties every DAO's cache, so later loads build fresh objects from the database; stored rows
     * are not touched. Needs a session created with a scope: under IdentityScopeType.None
     * getIdentityScope() is null, and the first call here throws NullPointerException.
     */
    public void clear() {
        accountDaoConfig.getIdentityScope().clear();
        adMsgDaoConfig.getIdentityScope().clear();
        alarmDaoConfig.getIdentityScope().clear();
        bankMultiAppCityCodeDaoConfig.getIdentityScope().clear();
        bloodOxygenDaoConfig.getIdentityScope().clear();
        deviceCardInfoDaoConfig.getIdentityScope().clear();
        deviceDaoConfig.getIdentityScope().clear();
        eventDaoConfig.getIdentityScope().clear();
        groupUserInfoDaoConfig.getIdentityScope().clear();
        heartrateDaoConfig.getIdentityScope().clear();
        joinedGroupInfoDaoConfig.getIdentityScope().clear();
        nationDaoConfig.getIdentityScope().clear();
        pedometerDaoConfig.getIdentityScope().clear();
        pluginAppInfoDaoConfig.getIdentityScope().clear();
        sharkeyProductInfoDaoConfig.getIdentityScope().clear();
        sharkeyProductInfoReviseDaoConfig.getIdentityScope().clear();
        sharkeyProductPicDaoConfig.getIdentityScope().clear();
        sleepDaoConfig.getIdentityScope().clear();
        sleepDataDaoConfig.getIdentityScope().clear();
        sleepDetailDaoConfig.getIdentityScope().clear();
        sleepResultDaoConfig.getIdentityScope().clear();
        tradeRecordDaoConfig.getIdentityScope().clear();
        upAppDataDaoConfig.getIdentityScope().clear();
        userClickEventDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        userSportsInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the same DAO instance on every call; it shares this session's identity scope,
     * so the objects it loads stay cached until clear().
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    /**
     * Session-level calls with an AccountRecord entity are routed to this DAO.
     */
    public AdMsgDao getAdMsgDao() {
        return adMsgDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    /**
     * This DAO is keyed by the Long id column of bankMultiAppCityCode.
     */
    public BankMultiAppCityCodeDao getBankMultiAppCityCodeDao() {
        return bankMultiAppCityCodeDao;
    }

    /**
     * This DAO is keyed by the reading's time value.
     */
    public BloodOxygenDao getBloodOxygenDao() {
        return bloodOxygenDao;
    }

    /**
     * Registered for TrafficRecord entities.
     */
    public DeviceCardInfoDao getDeviceCardInfoDao() {
        return deviceCardInfoDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public GroupUserInfoDao getGroupUserInfoDao() {
        return groupUserInfoDao;
    }

    public HeartrateDao getHeartrateDao() {
        return heartrateDao;
    }

    public JoinedGroupInfoDao getJoinedGroupInfoDao() {
        return joinedGroupInfoDao;
    }

    public NationDao getNationDao() {
        return nationDao;
    }

    public PedometerDao getPedometerDao() {
        return pedometerDao;
    }

    public PluginAppInfoDao getPluginAppInfoDao() {
        return pluginAppInfoDao;
    }

    public SharkeyProductInfoDao getSharkeyProductInfoDao() {
        return sharkeyProductInfoDao;
    }

    public SharkeyProductInfoReviseDao getSharkeyProductInfoReviseDao() {
        return sharkeyProductInfoReviseDao;
    }

    /**
     * Registered for ProductPic entities.
     */
    public SharkeyProductPicDao getSharkeyProductPicDao() {
        return sharkeyProductPicDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepDataDao getSleepDataDao() {
        return sleepDataDao;
    }

    public SleepDetailDao getSleepDetailDao() {
        return sleepDetailDao;
    }

    public SleepResultDao getSleepResultDao() {
        return sleepResultDao;
    }

    public TradeRecordDao getTradeRecordDao() {
        return tradeRecordDao;
    }

    /**
     * Registered for CardInfo entities.
     */
    public UpAppDataDao getUpAppDataDao() {
        return upAppDataDao;
    }

    public UserClickEventDao getUserClickEventDao() {
        return userClickEventDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * Registered for AccountEntity entities; this is the last DAO built and registered in the
     * constructor.
     */
    public UserSportsInfoDao getUserSportsInfoDao() {
        return userSportsInfoDao;
    }

}
