/*
 * Types a registration answer: body, then userInfo, then userId and token. getBody() and
 * getUserInfo() each return null when the answer lacks that part, so both need a check.
 */
package com.garbebex.sharkey.net.bean.login;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to a registration: the new user's id and token.
 */
public class RegisterResponse extends BaseResponse<RegisterResponse.Body> {

    public static class Body {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
