package com.garbebex.sharkey.network.api.device.request;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Uploads a device's versions and details; a device the user has not yet on the server is bound
 * to the user by it. False when the server refuses or can't be reached.
 */
public final class CardInfoCache {
    private CardInfoCache() {
    }

    public static boolean uploadFirmwareInfo(String sn, String deviceId, String model, String hwVersion, String swVersion,
                                             String btVersion, String deviceJson) {
        try {
            return ServerRequest.call("deviceInfoUpload", BaseResponse.class, "userId", UserManager.getUserId(),
                    "token", UserManager.getToken(), "sn", sn, "deviceId", deviceId, "model", model,
                    "hwVersion", hwVersion, "swVersion", swVersion, "btVersion", btVersion, "json", deviceJson).isSuccess();
        } catch (Throwable e) {
            return false;
        }
    }
}
