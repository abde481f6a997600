/*
 * Declares building a command string from account, device and record IDs, reading a record's
 * status, and mapping result codes to OtaFileStatus.ResultType.
 */
package com.garbebex.sharkey.mvp.biz.callback;

import com.garbebex.sharkey.network.bean.response.data.OtaFileStatus;

import java.util.Map;

public interface OtaFileOps {
    public String buildCommand(String account,String deviceId,String otaRecordId) throws Throwable;

    Map<String, Object> readStatus(String otaRecordId) throws Throwable;
    
    
    OtaFileStatus.ResultType getResultType(String resultCode);
    
    
}
