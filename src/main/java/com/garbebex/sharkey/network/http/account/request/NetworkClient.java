package com.garbebex.sharkey.network.http.account.request;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

/**
 * Uploads the user's name for the logged-in user; the answer carries the user as now stored.
 */
public final class NetworkClient {
    private NetworkClient() {
    }

    public static ServerResponse upload(String data) throws Throwable {
        return ServerRequest.call("uploadUser", ServerResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "data", data);
    }
}
