package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.record.TrafficRecord;

import java.util.List;

public interface SessionInfo {
    String getUser();
    PluginAppInfo getItem(int index);
    /**
     * Both identifier getters throw checked Exception, while the other getters declare nothing.
     */
    String getSerial() throws Exception;
    String getDeviceId() throws Exception;
    String getToken();
    int getLevel();
    String getAppId();
    /**
     * Range bounds are passed as Strings, so their format is set by the caller and the
     * implementation.
     */
    List<TrafficRecord> queryRecords(String startTime, String endTime) throws Exception;
    String getVersion();
    String getChannel();
}
