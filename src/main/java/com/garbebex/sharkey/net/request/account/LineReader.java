package com.garbebex.sharkey.net.request.account;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Asks whether a phone number is free to register: "0000" free, "0010" already registered,
 * "0026" not a valid phone number.
 */
public final class LineReader {
    private LineReader() {
    }

    public static String checkMobile(String nationCode, String mobile) throws Throwable {
        return ServerRequest.call("checkMobile", BaseResponse.class, "nationCode", nationCode, "mobile", mobile)
                .getResultCode();
    }
}
