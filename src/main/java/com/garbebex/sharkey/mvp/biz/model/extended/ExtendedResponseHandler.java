package com.garbebex.sharkey.mvp.biz.model.extended;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.error.ServerException;
import com.garbebex.sharkey.net.http.HttpHandlerRegistry;

/**
 * A "0045" answer means the server is being upgraded: the request fails with a ServerException
 * carrying that code, which the screens show as "server upgrading".
 */
public class ExtendedResponseHandler implements HttpHandlerRegistry.Handler {
    public static final String SERVER_UPGRADING = "0045";

    @Override
    public void handle(String operation, BaseResponse response) throws ServerException {
        if (SERVER_UPGRADING.equals(response.getResultCode())) {
            throw new ServerException(SERVER_UPGRADING, operation + ": server upgrading");
        }
    }
}
