package com.garbebex.sharkey.net.http.sport.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the raw sleep data download; "0036" when there is no sleep data.
 */
public class SleepDataResponse extends BaseResponse<SleepDataBody> {
}
