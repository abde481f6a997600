/*
 * Types the parameter settings answer: its body wraps one ParamSet under data, read through
 * getBody().getData().
 */
package com.garbebex.sharkey.net.http.account.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the parameter settings download.
 */
public class UserParamSetResponse extends BaseResponse<UserParamSetResponse.Body> {

    public static class Body {
        private ParamSet data;

        public ParamSet getData() {
            return data;
        }
    }
}
