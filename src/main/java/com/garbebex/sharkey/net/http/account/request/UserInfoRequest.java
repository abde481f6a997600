package com.garbebex.sharkey.net.http.account.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.account.response.UserInfoResponse;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

/**
 * Download and update of the user's info (name, nickname, email, avatar).
 */
public final class UserInfoRequest {
    private UserInfoRequest() {
    }

    public static UserInfoResponse request(String userId, String token) throws Throwable {
        return ServerRequest.call("userInfo", UserInfoResponse.class, "userId", userId, "token", token);
    }

    /**
     * Updates the user's info; empty values leave the stored ones as they are.
     */
    public static ServerResponse request(String userId, String token, String userName, String email, String nickName,
                                         String avatar, String birthday, String sex) throws Throwable {
        return ServerRequest.call("setUserInfo", ServerResponse.class, "userId", userId, "token", token,
                "userName", userName, "email", email, "nickName", nickName, "avatar", avatar,
                "birthday", birthday, "sex", sex);
    }
}
