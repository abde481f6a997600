package com.garbebex.sharkey.net.request.account;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Asks the server to send a verification code by SMS: "0000" sent, "0006" not sent.
 */
public final class TextReader {
    private TextReader() {
    }

    public static String sendSmsCode(String nationCode, String mobile) throws Throwable {
        return ServerRequest.call("sendSmsCode", BaseResponse.class, "nationCode", nationCode, "mobile", mobile)
                .getResultCode();
    }
}
