package com.garbebex.sharkey.net.http.server.api;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.server.model.CityCodeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Download of the city codes of bank cards with several city apps.
 */
public final class CityCodeApi {
    private CityCodeApi() {
    }

    /**
     * The codes, empty when the server holds none.
     */
    public static List<CityCodeResponse.Item> getCityCodes() throws Throwable {
        CityCodeResponse response = ServerRequest.call("cityCodes", CityCodeResponse.class);
        if (!response.isSuccess() || response.getBody() == null || response.getBody().getItems() == null) {
            return new ArrayList<CityCodeResponse.Item>();
        }
        return response.getBody().getItems();
    }
}
