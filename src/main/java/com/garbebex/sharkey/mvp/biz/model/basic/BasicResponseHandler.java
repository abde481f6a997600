package com.garbebex.sharkey.mvp.biz.model.basic;

import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.HttpHandlerRegistry;

import de.greenrobot.event.EventBus;

/**
 * A "0029" answer means the token is no longer valid: the user's token state turns expired and
 * TokenErrorEvent is posted once, so the app can ask the user to log in again.
 */
public class BasicResponseHandler implements HttpHandlerRegistry.Handler {
    public static final String TOKEN_ERROR = "0029";

    @Override
    public void handle(String operation, BaseResponse response) {
        if (TOKEN_ERROR.equals(response.getResultCode()) && !UserManager.getTokenState().isExpired()) {
            UserManager.getTokenState().setExpired(true);
            EventBus.getDefault().post(new TokenErrorEvent());
        }
    }
}
