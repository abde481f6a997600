package com.garbebex.sharkey.network.api.softparam.request;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Upload of the alarms as soft parameters; each replaces the stored parameter of its key.
 */
public final class SoftParamApi {
    private SoftParamApi() {
    }

    public static BaseResponse uploadAlarm(String type, String version, String userId, String token,
                                           SoftAlarmRequest.Body body) throws Throwable {
        return ServerRequest.call("softParamUpload", BaseResponse.class, "type", type, "version", version,
                "userId", userId, "token", token, "alarms", body.getAlarms());
    }
}
