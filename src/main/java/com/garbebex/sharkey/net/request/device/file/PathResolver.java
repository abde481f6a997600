package com.garbebex.sharkey.net.request.device.file;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Asks the server where a device file (name and version) can be downloaded.
 */
public final class PathResolver {
    private PathResolver() {
    }

    /**
     * The download URL, or null when the server holds no such file.
     */
    public static String resolve(String userId, String token, String fileName, String fileVersion) throws Throwable {
        PathResponse response = ServerRequest.call("fileUrl", PathResponse.class, "userId", userId, "token", token,
                "fileName", fileName, "fileVersion", fileVersion);
        return response.isSuccess() && response.getBody() != null ? response.getBody().url : null;
    }

    static class PathResponse extends BaseResponse<PathResponse.Body> {
        static class Body {
            String url;
        }
    }
}
