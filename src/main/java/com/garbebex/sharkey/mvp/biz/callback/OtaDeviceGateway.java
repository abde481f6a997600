/*
 * Declares lookups keyed by device MAC: availability, config reads, key checks and group state,
 * plus file info by MD5 and a status write. Every method except writeStatus may throw any
 * Throwable.
 */
package com.garbebex.sharkey.mvp.biz.callback;

import com.garbebex.sharkey.net.api.group.model.GroupDetailBean;

import java.util.Map;

public interface OtaDeviceGateway {
    boolean isAvailable(String deviceMac) throws Throwable;

    Map<String, Object> readConfig(String deviceMac, String key) throws Throwable;

    boolean checkKey(String deviceMac,String key) throws Throwable;

    GroupDetailBean.GroupDetail queryDeviceState(String deviceMac) throws Throwable;
    
    
    Map<String, Object> readFileInfo(String fileMd5) throws Throwable;

    void writeStatus(String deviceMac, String remark);
}
