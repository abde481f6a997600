package com.garbebex.sharkey.net.http.account.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the user info download.
 */
public class UserInfoResponse extends BaseResponse<UserInfoBody> {
}
