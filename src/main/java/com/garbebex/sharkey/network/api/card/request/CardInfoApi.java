package com.garbebex.sharkey.network.api.card.request;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import java.util.List;

/**
 * Upload of the cards on a device; the server hands them back in the device card bindings.
 */
public final class CardInfoApi {
    private CardInfoApi() {
    }

    public static boolean upload(List<CardInfoSyncRequest.CardInfoItem> cards, String deviceId, String sn) throws Throwable {
        return ServerRequest.call("cardsUpload", BaseResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "cards", cards, "deviceId", deviceId, "sn", sn).isSuccess();
    }
}
