package com.garbebex.sharkey.network.api.unionpay.request;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Reports the UnionPay cards applied on a device (the JSON of UpCardApplyInfos); the server hands
 * it back in the UnionPay app info download.
 */
public final class UnionpayApi {
    private UnionpayApi() {
    }

    public static boolean reportAppInfo(String userId, String token, String appInfo, String sn) throws Throwable {
        return ServerRequest.call("upAppInfoReport", BaseResponse.class, "userId", userId, "token", token,
                "appInfo", appInfo, "sn", sn).isSuccess();
    }
}
