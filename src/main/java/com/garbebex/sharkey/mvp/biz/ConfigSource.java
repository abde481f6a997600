/*
 * Looks up a TrafficCard by name or by int id and lists TrafficRecord entries. The list, server
 * URL and locale calls declare checked Exception, and the two lookups declare none.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCard;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery.TrafficRecord;

import java.util.List;

public interface ConfigSource {
    TrafficCard findByName(String modelName);
    TrafficCard findById(int mxBusServiceId);
    List<TrafficRecord> queryList(String name, String recordId) throws Exception;
    String getServerUrl() throws Exception;
    String getLocale() throws Exception;
}
