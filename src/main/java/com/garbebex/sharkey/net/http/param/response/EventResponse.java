package com.garbebex.sharkey.net.http.param.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the event reminder download; "0002" when there is none.
 */
public class EventResponse extends BaseResponse<EventBody> {
}
