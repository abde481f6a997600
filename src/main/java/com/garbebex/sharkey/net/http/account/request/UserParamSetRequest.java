/*
 * Fetches the user's parameter settings by passing the "paramSet" call, the user id and the token
 * to ServerRequest, which returns them as a typed UserParamSetResponse.
 */
package com.garbebex.sharkey.net.http.account.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.account.response.UserParamSetResponse;

/**
 * Download of the user's parameter settings.
 */
public final class UserParamSetRequest {
    private UserParamSetRequest() {
    }

    public static UserParamSetResponse request(String userId, String token) throws Throwable {
        return ServerRequest.call("paramSet", UserParamSetResponse.class, "userId", userId, "token", token);
    }
}
