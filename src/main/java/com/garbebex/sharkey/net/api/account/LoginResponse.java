package com.garbebex.sharkey.net.api.account;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to a login: the user id and token, or the wait before the next try after a wrong password.
 */
public class LoginResponse extends BaseResponse<LoginResponse.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String userId;
        private String token;
        private String remainingTime;
        private String sessionId;
        private String host;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getHost() {
            return host;
        }
    }
}
