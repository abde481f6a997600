/*
 * Sends the device's model name, serial number, city code and three version strings, with the
 * current user's id and token, and reduces the answer to a success flag.
 */
package com.garbebex.sharkey.net.server.device.request;

import com.garbebex.sharkey.ble.device.bean.DeviceModel;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Uploads the connected device's model, city code and versions; false when the server refuses
 * or can't be reached.
 */
public final class DeviceInfoUploader {
    private DeviceInfoUploader() {
    }

    public static boolean upload(DeviceModel model, String sn, String cityCode, String hwVersion, String btVersion,
                                 String swVersion) {
        try {
            // A null model is sent as a null model name instead of failing on getName.
            return ServerRequest.call("deviceInfoUpload", BaseResponse.class, "userId", UserManager.getUserId(),
                    "token", UserManager.getToken(), "model", model == null ? null : model.getName(), "sn", sn, "cityCode", cityCode,
                    "hwVersion", hwVersion, "btVersion", btVersion, "swVersion", swVersion).isSuccess();
        } catch (Throwable e) {
            // Any Throwable, errors as well as exceptions, becomes false, so a caller can't tell a
            // refusal from a call that never got through.
            return false;
        }
    }
}
