package com.garbebex.sharkey.net.http.param.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.param.response.SoftParamResponse;

/**
 * Download of the user's soft parameters (alarms, account settings), one JSON string each.
 */
public final class SoftParamRequest {
    private SoftParamRequest() {
    }

    public static SoftParamResponse request(String type, String version, String userId, String token) throws Throwable {
        return ServerRequest.call("softParamDownload", SoftParamResponse.class, "type", type, "version", version,
                "userId", userId, "token", token);
    }
}
