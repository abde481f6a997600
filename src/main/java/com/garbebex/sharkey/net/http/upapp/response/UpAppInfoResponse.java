package com.garbebex.sharkey.net.http.upapp.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the UnionPay app info download of one device; "0002" when none is stored.
 */
public class UpAppInfoResponse extends BaseResponse<UpAppInfoResponse.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String appInfo;

        public String getAppInfo() {
            return appInfo;
        }
    }
}
