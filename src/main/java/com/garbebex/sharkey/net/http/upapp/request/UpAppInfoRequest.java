/*
 * Fetches the UnionPay app info of one device, named by its serial number sn, through the
 * "upAppInfo" call with the user id and token.
 */
package com.garbebex.sharkey.net.http.upapp.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.upapp.response.UpAppInfoResponse;

/**
 * Download of the UnionPay app info stored for one device.
 */
public final class UpAppInfoRequest {
    private UpAppInfoRequest() {
    }

    public static UpAppInfoResponse request(String userId, String token, String sn) throws Throwable {
        return ServerRequest.call("upAppInfo", UpAppInfoResponse.class, "userId", userId, "token", token, "sn", sn);
    }
}
