package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Translator;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Changes the logged-in user's password from the old to the new one (both encrypted); returns the
 * server's result code.
 */
public class ChangePwdBizImpl implements Translator {

    @Override
    public String translate(String userId, String token, String oldPassword, String newPassword) throws Throwable {
        return ServerRequest.call("changePassword", BaseResponse.class, "userId", userId, "token", token,
                "oldPassword", oldPassword, "newPassword", newPassword).getResultCode();
    }
}
