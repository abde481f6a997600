package com.garbebex.sharkey.net.http.sport.api;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.sport.resp.SportRankResp;

/**
 * The ranking of users by the steps they reported for today.
 */
public final class SportRankApi {
    private SportRankApi() {
    }

    public static SportRankResp querySportRank(String userId, String token) throws Throwable {
        return ServerRequest.call("sportRank", SportRankResp.class, "userId", userId, "token", token);
    }
}
