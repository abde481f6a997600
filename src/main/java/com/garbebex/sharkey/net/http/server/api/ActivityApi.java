package com.garbebex.sharkey.net.http.server.api;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.server.model.ActivityListResponse;
import com.garbebex.sharkey.net.http.server.model.ApiResponse;

/**
 * Download of the promotion activities; the data of the answer is an ActivityListResponse.
 */
public final class ActivityApi {
    private ActivityApi() {
    }

    public static ApiResponse fetchActivities(String since) throws Throwable {
        return ServerRequest.call("activities", ActivityResponse.class, "since", since);
    }

    static class ActivityResponse extends ApiResponse<ActivityListResponse> {
    }
}
