/*
 * Declares storage for Device records, most of it keyed by the serial number string sn: find, add,
 * replace all, clear, delete by id or sn, read and write the card number and city code per sn, the
 * latest city code and device, and firmware and OTA status updates.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.Device;

import java.util.List;

/**
 * 设备信息存取 (DeviceRepository)
 */
public interface DeviceStore {
    Device findBySn(String sn);

    List<Device> findAll();

    void add(Device entity);

    void replaceAll(List<Device> items);

    void clear();

    void deleteById(String id);

    void deleteBySn(String sn);

    String getCardNumBySn(String sn);

    /**
     * The new value comes before sn, and both are Strings, so swapped arguments still compile.
     */
    void updateCardNumBySn(String cardNum, String sn);

    String getCityCodeBySn(String sn);

    void updateCityCodeBySn(String cityCode, String sn);

    String getLatestCityCode();

    /**
     * Returns the city code as an int, where getCityCodeBySn returns it as a String.
     */
    int getCityCodeValue(String sn);

    Device findLatest();

    void updateFirmwareInfo(String sn, String firmVer, int fwVer);

    void updateOtaStatus(String sn, int status);
}
