/*
 * Declares storage for Pedometer records per device id: insert and save returning a long, bulk
 * insert, delete by device, the latest record, recent records over an int duration, records and
 * the first record at a time in milliseconds, and two counts up to that time.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.Pedometer;

import java.util.List;

/**
 * 计步数据存取 (PedometerRepository)
 */
public interface PedometerStore {
    void deleteByDevice(String deviceId);

    Pedometer findLatestByDevice(String deviceId);

    long insert(Pedometer entity);

    long save(Pedometer entity);

    void insertAll(List<Pedometer> items);

    /**
     * Here duration comes before the device id, unlike the other device methods.
     */
    List<Pedometer> findRecentByDevice(int duration, String deviceId);

    List<Pedometer> findByDeviceAndTime(String deviceId, long timeInMillis);

    Pedometer findFirstByDeviceAndTime(String deviceId, long timeInMillis);

    long countUpTo(String deviceId, long timeInMillis);

    long countBefore(String deviceId, long timeInMillis);
}
