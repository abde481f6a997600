package com.garbebex.sharkey.network.api.softparam.response;

import com.garbebex.sharkey.net.bean.BaseResponse;
import java.util.List;

/**
 * Answer to the event sync: the server ids given to the added events, in the order sent.
 */
public class EventSyncResponse extends BaseResponse<EventSyncResponse.Body> {

    public static class Body {
        private EventSet eventSet;

        public EventSet getEventSet() {
            return eventSet;
        }
    }

    public static class EventSet {
        private EventIds eventIds;

        public EventIds getEventIds() {
            return eventIds;
        }
    }

    public static class EventIds {
        private List<String> idList;

        public List<String> getIdList() {
            return idList;
        }
    }
}
