/*
 * Declares storage for HeartRate records: add, update, the latest and the unsynced records for a
 * device id, and a range query whose start and end are strings.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.HeartRate;

import java.util.List;

/**
 * 心率记录存取 (HeartRateRepository)
 */
public interface HeartRateStore {
    HeartRate findLatestByDevice(String deviceId);

    void add(HeartRate entity);

    List<HeartRate> findUnsyncedByDevice(String deviceId);

    void update(HeartRate entity);

    List<HeartRate> findInRange(String startTime, String endTime);
}
