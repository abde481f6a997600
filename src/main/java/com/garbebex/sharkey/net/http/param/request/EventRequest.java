/*
 * Fetches the user's event reminders through the "eventDownload" call, passing type and version
 * through unchanged alongside the user id and token. The EventResponse comes back unchecked.
 */
package com.garbebex.sharkey.net.http.param.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.param.response.EventResponse;

/**
 * Download of the user's event reminders.
 */
public final class EventRequest {
    private EventRequest() {
    }

    public static EventResponse request(String type, String version, String userId, String token) throws Throwable {
        return ServerRequest.call("eventDownload", EventResponse.class, "type", type, "version", version,
                "userId", userId, "token", token);
    }
}
