/*
 * Sends one "eventSync" call carrying three change lists at once: added events as strings, deleted
 * events as ids and edited events as EventUploadItem. The answer is read as an EventSyncResponse.
 */
package com.garbebex.sharkey.network.api.softparam.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.api.softparam.request.event.EventUploadItem;
import com.garbebex.sharkey.network.api.softparam.response.EventSyncResponse;

import java.util.List;

/**
 * Sends the event reminders added, deleted (by server id) and edited on the phone.
 */
public final class EventSyncApi {
    private EventSyncApi() {
    }

    /**
     * Errors of the call are not caught, so a failed sync throws instead of returning.
     */
    public static EventSyncResponse sync(String type, String version, String userId, String token, List<String> added,
                                         List<String> deleted, List<EventUploadItem> edited) throws Throwable {
        return ServerRequest.call("eventSync", EventSyncResponse.class, "type", type, "version", version,
                "userId", userId, "token", token, "added", added, "deleted", deleted, "edited", edited);
    }
}
