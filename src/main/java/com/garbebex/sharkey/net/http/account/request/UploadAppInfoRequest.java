package com.garbebex.sharkey.net.http.account.request;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.callback.ResponseCallback;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Tells the server which app version, OS version and phone model the user runs. Sent in the
 * background; the callback gets the answer or the error.
 */
public final class UploadAppInfoRequest {
    private UploadAppInfoRequest() {
    }

    public static void request(final String userId, final String token, final String osVersion, final String appVersion,
                               final String mobileModel, final ResponseCallback<BaseResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                Throwable error = null;
                try {
                    response = ServerRequest.call("uploadAppInfo", BaseResponse.class, "userId", userId, "token", token,
                            "osVersion", osVersion, "appVersion", appVersion, "mobileModel", mobileModel);
                } catch (Throwable e) {
                    error = e;
                }
                if (callback != null) {
                    callback.onResult(response, error);
                }
            }
        }, "uploadAppInfo").start();
    }
}
