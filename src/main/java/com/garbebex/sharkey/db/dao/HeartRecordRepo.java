/*
 * Declares storage operations for BloodOxygen records: latest and previous per device identifier,
 * add, update, listing between two string bounds and listing unsynced records per device.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.BloodOxygen;

import java.util.List;

/**
 * 血氧记录存取 (BloodOxygenRepository)
 */
public interface HeartRecordRepo {
    BloodOxygen getLatest(String deviceIdentifier);

    BloodOxygen getPrevious(String deviceIdentifier);

    void addBloodOxygen(BloodOxygen bloodOxygen);

    List<BloodOxygen> listBetween(String start, String end);

    List<BloodOxygen> listUnsynced(String deviceIdentifier);

    void updateBloodOxygen(BloodOxygen bloodOxygen);
}
