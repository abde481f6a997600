package com.garbebex.sharkey.net.http.sport.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the sleep results download; "0036" when there is no sleep data.
 */
public class SleepResultResponse extends BaseResponse<SleepResultBody> {
}
