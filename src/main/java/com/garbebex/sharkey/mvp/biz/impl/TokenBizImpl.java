package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Encoder;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Sets a new (encrypted) password for the mobile whose verification code was just checked;
 * returns the server's result code ("0000" set, "0019" no such user).
 */
public class TokenBizImpl implements Encoder {

    @Override
    public String encode(String nationCode, String mobile, String password) throws Throwable {
        return ServerRequest.call("resetPassword", BaseResponse.class, "nationCode", nationCode, "mobile", mobile,
                "password", password).getResultCode();
    }
}
