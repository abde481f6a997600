/*
 * Stores and queries paired device rows through a greenDAO DeviceDao, which the constructor takes
 * from the inherited session. Lookups match on the Sn, DeviceId or Mac column and return the first
 * row or null. The "latest" device is the row with the greatest BindTime. Field helpers such as
 * city code, card number and bind time first load a row with findBySn and then write it back with
 * update, so each takes the read lock and then the write lock as two separate steps. The lock pair
 * belongs to each instance, so two DeviceRepository objects do not exclude each other.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.store.DeviceStore;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceRepository extends DbRepository<Device, Long, DeviceDao> implements DeviceStore {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceRepository.class.getSimpleName());

    /**
     * Readers share readLock and writers hold writeLock alone. Because the lock is reentrant, a
     * thread holding the write lock may still call the reading methods.
     */
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    public DeviceRepository() {
        // Assigns the inherited dao field to the device table's DAO from the session.
        dao = this.getDaoSession().getDeviceDao();
    }

    /**
     * 根据sn查询设备
     */
    public Device findBySn(String sn) {
        Device device = null;
        try {
            readLock.lock();
            QueryBuilder qb = queryBuilder2();
            qb.where(DeviceDao.Properties.Sn.eq(sn));
            // Loads every row with this Sn. If several share it, the first one returned is kept,
            // and no ordering is applied.
            List<Device> deviceList = qb.build().list();
              if (deviceList != null && !deviceList.isEmpty()) {
                device = deviceList.get(0);
            }
        } finally {
            readLock.unlock();
        }
        return device;
    }

    /**
     * Matches on the Mac column. Returns the first row, or null when nothing matches.
     */
    public Device findByMac(String mac) {
        try {
            readLock.lock();
            List<Device> deviceList = queryBuilder2().where(DeviceDao.Properties.Mac.eq(mac)).build().list();
            return deviceList.isEmpty() ? null : deviceList.get(0);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void replaceAll(List<Device> items) {
        try {
            writeLock.lock();
            // Inserts or overwrites by primary key. Stored devices that are absent from items stay
            // in the table, because nothing is deleted first.
            super.insertOrReplaceEntities(items);
        } finally {
            writeLock.unlock();
        }

    }

    @Override
    public void clear() {
        try {
            writeLock.lock();
            super.deleteAll();
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * 是否需要更新秘钥
     *
     * @return 新固件设备未升级时需要更新；
     * 老固件设备未升级且固件版本低于1.83时需要更新
     */
    public boolean needsUpgrade() {
        // Only the most recently bound device is checked. An empty table gives false.
        Device device = this.findLatest();
        if(device != null) {
            DeviceInfo deviceInfo = DeviceManager.toDeviceInfo(device);
            if (deviceInfo.isNewFirmware()) {
                if (!deviceInfo.getUpgradeStatus().isUpgraded()) {
                    // 新固件版本，若未升级，需要更新密钥
                    return true;
                }
            } else {
                //判断固件版本号,是否老版本设备（<1.83)
                if(!deviceInfo.getUpgradeStatus().isUpgraded() && AppContext.isVersionLower(deviceInfo.getFirmwareVersion(),"1.83.99999999")) {
                    return true;
                }
            }
        }

        return false;
    }

    public Device findById(String deviceId) {
        Device device = null;
        try {
            readLock.lock();
            QueryBuilder qb = queryBuilder2();
            qb.where(DeviceDao.Properties.DeviceId.eq(deviceId));
            List<Device> deviceList = qb.build().list();
            if (deviceList != null && !deviceList.isEmpty()) {
                device = deviceList.get(0);
            }
        } finally {
            readLock.unlock();
        }
        return device;
    }

    @Override
    public void deleteById(String id) {
        try {
            writeLock.lock();
            // Deletes matching DeviceId rows with one SQL statement. Entities already loaded stay
            // attached to the session rather than being detached.
            queryBuilder2()
                    .where(DeviceDao.Properties.DeviceId.eq(id))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void deleteBySn(String sn) {
        try {
            writeLock.lock();
            // Same bulk delete as deleteById, but keyed on the Sn column.
            queryBuilder2()
                    .where(DeviceDao.Properties.Sn.eq(sn))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } finally {
            writeLock.unlock();
        }
    }

    public List<Device> findAll() {
        try {
            readLock.lock();
            // Loads the whole table while holding the shared read lock.
            return super.loadAll();
        } finally {
            readLock.unlock();
        }
    }

    public void add(Device entity) {
        try {
            writeLock.lock();
            // Uses insertOrReplace, so adding a device whose key already exists overwrites the
            // stored row.
            super.insertOrReplace(entity);
        } finally {
            writeLock.unlock();
        }
    }

    public void update(Device entity) {
        try {
            writeLock.lock();
            super.update(entity);
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * 更新设备的cityCode
     */
    public void updateCityCodeBySn(String cityCode, String sn){
        // The lookup and the update each take the lock on their own, so the read-compare-write is
        // not one atomic step.
        final Device device = findBySn(sn);
        if(device != null){
            // StringUtils.equals treats two nulls as equal, so a null code that is already stored
            // as null skips the write.
            if(StringUtils.equals(device.getCityCode(), cityCode)){
                LOG.info("device db had saved cityCode," + device.getCityCode());
            }else{
                device.setCityCode(cityCode);
                update(device);

            }
        }else{
            LOG.info("updateCityCodeBySn error because not find device by sn!");
        }
    }

    public String getCardNumBySn(String sn) {
        String cardNum = null;
        Device device = findBySn(sn);
        if(device != null){
            cardNum = device.getCardNum();
        }
        return cardNum;
    }

    /**
     * 更新设备的cardnum
     */
    @Override
    public void updateCardNumBySn(String cardNum, String sn) {
        // Unlike the city code path, this writes even when the card number is unchanged.
        final Device device = findBySn(sn);
        if(device != null){
            device.setCardNum(cardNum);
            update(device);
        }else{
            LOG.info("updateCardNunBySn error because not find device by sn!");
        }
    }


    /**
     * 获取最后绑定的cityCode
     */
    public String getLatestCityCode(){
        String cityCode = null;
        // Newest BindTime first, one row. In SQLite, NULL sorts lowest, so devices with no bind
        // time come after every dated one.
        QueryBuilder qb = queryBuilder2();
        qb.orderDesc(DeviceDao.Properties.BindTime).limit(1);
        List<Device> deviceList = qb.build().list();
        if(deviceList != null && !deviceList.isEmpty()){
            LOG.info("getLatestCityCode device name:"+deviceList.get(0).getName()
                    +",cityCode:"+deviceList.get(0).getCityCode());
            cityCode = deviceList.get(0).getCityCode();
        }
        return cityCode;
    }

    /**
     * 更新绑定时间
     */
    public void refreshBindTime(String deviceId){
        // Looks the row up by the Sn column. Setting BindTime to now makes this device the one
        // that findLatest, getLatestCityCode and getLatestVersionCode pick.
        final Device device = findBySn(deviceId);
        if (device != null) {
            device.setBindTime(new Date());
            update(device);
        }
    }


    /**
     * 获取绑定天数
     */
    public int getBindDays(String deviceId){
        int bindDays = 0;
        final Device device = findBySn(deviceId);
        // With no device or no bind time, the result stays 0 days.
        Date bindTime =  device != null ? device.getBindTime() : null;

        if(bindTime != null){
            LOG.info("devive:"+ deviceId +", bindTime:"+bindTime);
            bindDays = TimeUtils.getDaysSince(bindTime);
        }

        return bindDays;
    }

    public int getCityCodeValue(String deviceId){
        int cityCodeValue =  -1;
        final Device device = findBySn(deviceId);
        if(device != null){
            String cityCode = device.getCityCode();
            // Only a code of exactly 4 characters is converted. A missing device, a null code or
            // any other length gives -1.
            if( cityCode != null &&  cityCode.length() == 4 ) {
                cityCodeValue = ByteUtils.stringToInt(cityCode);
            }

        }
        return cityCodeValue;
    }

    public int getLatestVersionCode(){
        int version = 0;
        QueryBuilder qb = queryBuilder2();
        qb.orderDesc(DeviceDao.Properties.BindTime).limit(1);
        List<Device> deviceList = qb.build().list();
        if(deviceList != null && !deviceList.isEmpty()){
            // The version string is parsed as hexadecimal, so "1A" gives 26. An empty table leaves
            // 0.
            version = Integer.parseInt(deviceList.get(0).getVersion(), 16);
        }
        return version;
    }
    public String getCityCodeBySn(String deviceId) {
        String cityCode = null;
        final Device device = findBySn(deviceId);
        if(device != null){
            cityCode = device.getCityCode();
        }
        return cityCode;
    }

    @Override
    public Device findLatest() {
        Device findLatest = null;
        QueryBuilder qb = queryBuilder2();
        // Same ordering as getLatestCityCode: greatest BindTime, one row.
        qb.orderDesc(DeviceDao.Properties.BindTime).limit(1);
        List<Device> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            findLatest = list.get(0);
        }
        return findLatest;
    }

    @Override
    public void updateFirmwareInfo(String sn, String firmVer, int fwVer) {
        // The sn argument is matched against the DeviceId column through findById. A null firmVer
        // keeps the stored version string, while the numeric code is overwritten whenever the
        // device exists.
        Device device = findById(sn);
        if (null == device) {
            LOG.error("upFirmVerInfo device not found: {}", sn);
            return;
        }
        if (null != firmVer) {
            device.setFirmwareVersion(firmVer);
        }
        device.setFirmwareVersionCode(fwVer);
        // The write goes through add, which means insertOrReplace under the write lock.
        add(device);
    }

    @Override
    public void updateOtaStatus(String sn, int status) {
        LOG.debug("upOtaStatus DAO...");
        Device device = findById(sn);
        if (null == device) {
            LOG.error("upOtaStatus device not found: {}", sn);
            return;
        }
        // Only otaStatus changes before the row is written back by insertOrReplace.
        device.setOtaStatus(status);

        add(device);
    }

}
