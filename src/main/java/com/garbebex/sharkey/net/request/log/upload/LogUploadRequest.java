/*
 * Sends one log entry under the "crashLog" call and returns the server's answer unchecked; a
 * failing call is not caught here and reaches the caller as a Throwable.
 */
package com.garbebex.sharkey.net.request.log.upload;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Uploads a log (type "0004" = crash log) of a user.
 */
public final class LogUploadRequest {
    private LogUploadRequest() {
    }

    public static BaseResponse send(String type, String version, String userId, String logType, String content) throws Throwable {
        return ServerRequest.call("crashLog", BaseResponse.class, "type", type, "version", version, "userId", userId,
                "logType", logType, "content", content);
    }
}
