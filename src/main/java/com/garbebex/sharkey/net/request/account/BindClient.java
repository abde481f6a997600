package com.garbebex.sharkey.net.request.account;

import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Registers a phone number whose verification code was checked, with its encrypted password.
 */
public final class BindClient {
    private BindClient() {
    }

    public static RegisterResponse register(String nationCode, String mobile, String password) throws Throwable {
        return ServerRequest.call("register", RegisterResponse.class, "nationCode", nationCode, "mobile", mobile,
                "password", password);
    }
}
