package com.garbebex.sharkey.net.http.sport.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the sport parameters download.
 */
public class SportParamResponse extends BaseResponse<SportParamBody> {
}
