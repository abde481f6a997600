package com.garbebex.sharkey.net.request.account;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Checks the verification code the user received: "0000" right, "0007" wrong, "0008" expired,
 * "0009" none was sent.
 */
public final class BlockReader {
    private BlockReader() {
    }

    public static String checkSmsCode(String nationCode, String mobile, String code) throws Throwable {
        return ServerRequest.call("checkSmsCode", BaseResponse.class, "nationCode", nationCode, "mobile", mobile,
                "code", code).getResultCode();
    }
}
