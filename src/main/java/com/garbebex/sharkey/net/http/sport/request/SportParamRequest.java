package com.garbebex.sharkey.net.http.sport.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.sport.response.SportParamResponse;

/**
 * Download of the user's sport parameters (birthday, height, sex, weight, goal, step length).
 */
public final class SportParamRequest {
    private SportParamRequest() {
    }

    public static SportParamResponse request(String type, String version, String userId, String token) throws Throwable {
        return ServerRequest.call("sportParam", SportParamResponse.class, "type", type, "version", version,
                "userId", userId, "token", token);
    }
}
