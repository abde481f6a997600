package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Signer;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Sends the user's feedback (contact, content and time) to the server; returns its result code.
 */
public class EncryptBizImpl implements Signer {

    @Override
    public String sign(String userId, String token, String contact, String content, String time) throws Throwable {
        return ServerRequest.call("feedback", BaseResponse.class, "userId", userId, "token", token,
                "contact", contact, "content", content, "time", time).getResultCode();
    }
}
