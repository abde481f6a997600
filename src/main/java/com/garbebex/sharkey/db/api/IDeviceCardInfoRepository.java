/*
 * Declares the store for card records kept as TrafficRecord entities: adding, updating, saving and
 * deleting single records, looking them up by card number, AID, type or serial number, and
 * clearing them all.
 */
package com.garbebex.sharkey.db.api;

import com.garbebex.sharkey.db.entity.TrafficRecord;

import java.util.List;

/**
 * 设备卡信息存取 (DeviceCardInfoRepository)
 */
public interface IDeviceCardInfoRepository {
    void addCard(TrafficRecord cardInfo);

    void updateCard(TrafficRecord cardInfo);

    void deleteCard(TrafficRecord cardInfo);

    void saveCard(TrafficRecord cardInfo);

    void deleteByCardNo(String cardNum);

    TrafficRecord findByCardNoAndAid(String cardNum, String aid);

    String getAidByCardNo(String cardNo, String cAid);

    List<TrafficRecord> listByCardNoAndType(String cardNo, int type);

    List<TrafficRecord> listByCardNo(String cardNo);

    TrafficRecord findByCardNoAndType(String cardNo, int type);

    List<TrafficRecord> listWithAid(String deviceId);

    TrafficRecord findBySn(String sn);

    TrafficRecord findBySnAndAid(String sn, String aid);

    void clearCards();
}
