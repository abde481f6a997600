/*
 * Fetches the devices bound to the user through the "deviceList" call. The DeviceListResponse is
 * returned without a success check, so callers test it themselves, unlike CardInfoRequest.
 */
package com.garbebex.sharkey.net.http.device.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.device.response.DeviceListResponse;

/**
 * Download of the devices bound to the user.
 */
public final class DeviceListRequest {
    private DeviceListRequest() {
    }

    public static DeviceListResponse request(String userId, String token) throws Throwable {
        return ServerRequest.call("deviceList", DeviceListResponse.class, "userId", userId, "token", token);
    }
}
