package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery.TrafficRecord;

import java.util.List;

public interface SessionInfo {
    String getAccount();
    PluginAppInfo getPluginAppInfo(int appType);
    /**
     * The getters that read the card or the device throw checked Exception; the others declare nothing.
     */
    String getCardNo() throws Exception;
    String getDeviceId() throws Exception;
    String getCardTitle() throws Exception;
    int getCardType();
    String getTitle();
    /**
     * The card title and number read before are passed on as Strings.
     */
    List<TrafficRecord> getCardRecords(String cardTitle, String cardNo) throws Exception;
    String getUserId();
    String getDeviceType();
}
