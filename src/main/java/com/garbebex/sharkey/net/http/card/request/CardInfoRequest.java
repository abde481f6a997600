package com.garbebex.sharkey.net.http.card.request;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.card.response.CardInfoBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Download of the cards bound on the user's devices.
 */
public final class CardInfoRequest {
    private CardInfoRequest() {
    }

    /**
     * The user's card bindings; empty when the server holds none or refuses the request.
     */
    public static List<CardInfoBody.Card> request(String userId, String token) throws Throwable {
        CardInfoResponse response = ServerRequest.call("deviceCards", CardInfoResponse.class, "userId", userId, "token", token);
        if (!response.isSuccess() || response.getBody() == null || response.getBody().getCards() == null) {
            return new ArrayList<CardInfoBody.Card>();
        }
        return response.getBody().getCards();
    }

    static class CardInfoResponse extends BaseResponse<CardInfoBody> {
    }
}
