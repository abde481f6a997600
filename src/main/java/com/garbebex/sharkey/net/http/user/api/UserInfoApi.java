package com.garbebex.sharkey.net.http.user.api;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

/**
 * Uploads the logged-in user's profile: avatar, body info, birthday, step goal and nickname.
 */
public final class UserInfoApi {
    private UserInfoApi() {
    }

    public static ServerResponse updateUserInfo(String avatar, String height, String weight, String sex, String birYear,
                                                String birMonth, String birDay, String step, String udid,
                                                String nickName) throws Throwable {
        return ServerRequest.call("setUserInfo", ServerResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "avatar", avatar, "height", height, "weight", weight, "sex", sex,
                "birthday", birYear + "-" + birMonth + "-" + birDay, "goalSteps", step, "udid", udid,
                "nickName", nickName);
    }
}
