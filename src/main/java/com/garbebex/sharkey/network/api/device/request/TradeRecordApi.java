/*
 * Sends a list of trade records under the "tradeUpload" call, with the user id and token read from
 * UserManager at call time. It returns the server's answer unchecked and lets errors of the call
 * reach the caller.
 */
package com.garbebex.sharkey.network.api.device.request;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import java.util.List;

/**
 * Upload of transit card trade records for the logged-in user.
 */
public final class TradeRecordApi {
    private TradeRecordApi() {
    }

    public static BaseResponse upload(List<TradeUploadModel.TradeRecordItem> records) throws Throwable {
        return ServerRequest.call("tradeUpload", BaseResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "records", records);
    }
}
