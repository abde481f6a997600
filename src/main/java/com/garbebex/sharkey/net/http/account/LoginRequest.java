package com.garbebex.sharkey.net.http.account;

import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

/**
 * Login with a phone number, and the upload of the user's body info.
 */
public final class LoginRequest {
    private LoginRequest() {
    }

    /**
     * Logs in with the nation code, phone number, encrypted password and, after too many wrong
     * passwords, the captcha shown to the user.
     */
    public static LoginResponse request(String nationCode, String mobile, String password, String captcha) throws Throwable {
        return ServerRequest.call("login", LoginResponse.class, "nationCode", nationCode, "mobile", mobile,
                "password", password, "captcha", captcha);
    }

    /**
     * Uploads the user's height, weight, birthday and gender.
     */
    public static ServerResponse uploadBodyInfo(String type, String version, String userId, String token, String height,
                                      String weight, String birthday, String sex, String stepLength, String goalSteps) throws Throwable {
        return ServerRequest.call("setBodyInfo", ServerResponse.class, "type", type, "version", version,
                "userId", userId, "token", token, "height", height, "weight", weight, "birthday", birthday,
                "sex", sex, "stepLength", stepLength, "goalSteps", goalSteps);
    }
}
