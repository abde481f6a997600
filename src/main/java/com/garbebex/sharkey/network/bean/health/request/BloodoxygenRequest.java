package com.garbebex.sharkey.network.bean.health.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.bean.health.response.ApiResponse;

/**
 * Asks for the earliest date of a device's heart rate ("03") or blood oxygen ("04") values.
 */
public final class BloodoxygenRequest {
    private BloodoxygenRequest() {
    }

    public static ApiResponse send(String userId, String token, String type, String deviceId, String sn) throws Throwable {
        return ServerRequest.call("heartData", ApiResponse.class, "userId", userId, "token", token, "type", type,
                "deviceId", deviceId, "sn", sn);
    }
}
