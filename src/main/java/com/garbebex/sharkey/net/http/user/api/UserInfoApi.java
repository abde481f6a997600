package com.garbebex.sharkey.net.http.user.api;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

/**
 * Uploads the user's profile: avatar, body info, birth year, step goal and nickname, in the order
 * the step-target screen hands them.
 */
public final class UserInfoApi {
    private UserInfoApi() {
    }

    public static ServerResponse updateUserInfo(String avatar, String udid, String userId, String token, String sex,
                                                String birthday, String weight, String height, String step,
                                                String nickName) throws Throwable {
        return ServerRequest.call("setUserInfo", ServerResponse.class, "userId", userId,
                "token", token, "avatar", avatar, "height", height, "weight", weight, "sex", sex,
                "birthday", birthday, "goalSteps", step, "udid", udid,
                "nickName", nickName);
    }
}
