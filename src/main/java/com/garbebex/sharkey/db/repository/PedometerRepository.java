/*
 * Keeps step-count records per device through a greenDAO PedometerDao, filtered by DeviceId, Time
 * in milliseconds and Status. Single-row finders return null on no match. The list finders also
 * return null rather than an empty list, which findFirstByDeviceAndTime relies on. The two count
 * methods differ only in whether the given time itself is counted.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.store.PedometerStore;
import com.garbebex.sharkey.db.dao.PedometerDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PedometerRepository extends DbRepository<Pedometer, Long, PedometerDao> implements PedometerStore {

    public PedometerRepository() {
        dao = this.getDaoSession().getPedometerDao();
    }

    @Override
    public void deleteByDevice(String deviceId) {
        // Bulk SQL delete of the device's rows. Entities already loaded stay attached to the
        // session.
        queryBuilder2()
                .where(PedometerDao.Properties.DeviceId.eq(deviceId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Pedometer findLatestByDevice(String deviceId) {
        Pedometer p = null;
        QueryBuilder qb = queryBuilder2();
        qb.where(PedometerDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(PedometerDao.Properties.Time);
        // Only the row with the newest Time is fetched.
        qb.limit(1);
        final List<Pedometer> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            p = list.get(0);
        }
        return p;
    }

    @Override
    public long insert(Pedometer entity) {
        // Returns the row id assigned by the insert.
        return super.insert(entity);
    }

    @Override
    public long save(Pedometer entity) {
        return super.insertOrReplace(entity);
    }

    @Override
    public void insertAll(List<Pedometer> items) {
        super.insertEntities(items);
    }

    @Override
    public List<Pedometer> findRecentByDevice(int duration, String deviceId) {
        List<Pedometer> p = null;
        QueryBuilder qb = queryBuilder2();
        // Only Status 1 rows, newest first. duration caps the row count, so 7 returns at most the
        // latest 7 such rows.
        qb.where(PedometerDao.Properties.Status.eq(1)
                        , PedometerDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(PedometerDao.Properties.Time)
                .limit(duration);
        final List<Pedometer> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            p = list;
        }

        return p;
    }

    @Override
    public List<Pedometer> findByDeviceAndTime(final String deviceId, final long timeInMillis) {
        List<Pedometer> p = null;
        QueryBuilder qb = queryBuilder2();
        qb.where(PedometerDao.Properties.Time.eq(timeInMillis)
                        , PedometerDao.Properties.DeviceId.eq(deviceId));
        // Exact match on the millisecond timestamp, so nearby times do not match.
        final List<Pedometer> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            p = list;
        }

        return p;
    }

    @Override
    public Pedometer findFirstByDeviceAndTime(String deviceId, long timeInMillis) {
        Pedometer p = null;
        List<Pedometer> list = findByDeviceAndTime(deviceId, timeInMillis);
        // Non-null here means at least one row, because the finder turns an empty result into
        // null.
        if (list != null) {
            p = list.get(0);
        }

        return p;
    }

    @Override
    public long countUpTo(final String deviceId, final long timeInMillis) {
        QueryBuilder qb = queryBuilder2();
        // Example: with rows at 100 and 200 and time 200, this gives 2 while countBefore gives 1.
        qb.where(PedometerDao.Properties.Time.le(timeInMillis)
                        , PedometerDao.Properties.DeviceId.eq(deviceId));
        return qb.count();
    }

    @Override
    public long countBefore(final String deviceId, final long timeInMillis) {
        QueryBuilder qb = queryBuilder2();
        // Strictly earlier times only, so a row exactly at timeInMillis is not counted.
        qb.where(PedometerDao.Properties.Time.lt(timeInMillis)
                        , PedometerDao.Properties.DeviceId.eq(deviceId));
        return qb.count();
    }
}
