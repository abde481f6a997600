package com.garbebex.sharkey.net.http.user.api;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.user.resp.UserRankResp;

/**
 * The ranking of the users of an area by all the steps they reported.
 */
public final class UserRankApi {
    private UserRankApi() {
    }

    /**
     * @param cityCode the area to rank in, as the band's city code ("FFFF" when unknown)
     */
    public static UserRankResp queryUserRank(String cityCode) throws Throwable {
        return ServerRequest.call("userRank", UserRankResp.class, "userId", UserManager.getUserId(), "token",
                UserManager.getToken(), "cityCode", cityCode);
    }
}
