/*
 * Stores heart-rate samples per device through a greenDAO HeartrateDao, building queries directly
 * on dao.queryBuilder(). Rows are filtered by DeviceId and ordered by Time, and Synced marks which
 * samples are still pending. findInRange limits itself to the device that DeviceManager reports as
 * current.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.store.HeartRateStore;
import com.garbebex.sharkey.db.dao.HeartrateDao;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HeartRateRepository extends DbRepository<HeartRate, Long, HeartrateDao> implements HeartRateStore {

    public HeartRateRepository() {
        dao = this.getDaoSession().getHeartrateDao();
    }

    public HeartRate findLatestByDevice(String deviceId) {
        HeartrateDao dao = this.dao;
        QueryBuilder qb = dao.queryBuilder();
        qb.where(HeartrateDao.Properties.DeviceId.eq(deviceId));
        qb.orderDesc(HeartrateDao.Properties.Time);
        // Loads all of the device's samples, newest first, and keeps only the first.
        List<HeartRate> list = qb.list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public void add(HeartRate entity) {
        super.insertOrReplace(entity);
    }


    public List<HeartRate> findUnsyncedByDevice(String deviceId) {
        HeartrateDao dao = this.dao;
        QueryBuilder qb = dao.queryBuilder();
        qb.where(HeartrateDao.Properties.DeviceId.eq(deviceId)
                , HeartrateDao.Properties.Synced.eq(false));
        return qb.list();
    }

    public void update(HeartRate entity) {
        super.update(entity);
    }

    @Override
    public List<HeartRate> findInRange(String startTime, String endTime) {
        final DeviceInfo di = DeviceManager.getCurrentDeviceInfo();
        if (di == null) {
            // With no current device the result is null, not an empty list.
            return null;
        }

        final String deviceId = di.getDeviceId();
        HeartrateDao dao = this.dao;
        QueryBuilder qb = dao.queryBuilder();
        // Both bounds are inclusive, through le(endTime) and ge(startTime).
        qb.where(HeartrateDao.Properties.DeviceId.eq(deviceId)
                                                    , HeartrateDao.Properties.Time.le(endTime)
                                                    , HeartrateDao.Properties.Time.ge(startTime));
        return qb.list();
    }
}
