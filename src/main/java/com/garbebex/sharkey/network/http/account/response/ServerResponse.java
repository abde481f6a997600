package com.garbebex.sharkey.network.http.account.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to an account update; carries the user as the server now holds it.
 */
public class ServerResponse extends BaseResponse<ServerResponse.Body> {

    public static class Body {
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User {
        private String userId;
        private String userName;
        private String nickName;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
