package com.garbebex.sharkey.net.http.user.api;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.user.resp.UserRankResp;

/**
 * The ranking of users by all the steps they reported.
 */
public final class UserRankApi {
    private UserRankApi() {
    }

    public static UserRankResp queryUserRank(String userId) throws Throwable {
        return ServerRequest.call("userRank", UserRankResp.class, "userId", userId, "token", UserManager.getToken());
    }
}
