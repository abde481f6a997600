/*
 * Holds the user info download's data object: one Info with the user's id, names, phone, email and
 * avatar, all as strings with getters only. getData returns null when data was never set.
 */
package com.garbebex.sharkey.net.http.account.response;

/**
 * Body of the user info answer.
 */
public class UserInfoBody {
    private Info data;

    public Info getData() {
        return data;
    }

    /**
     * Has no setters; UserInfoRequest's update call sends new values as separate parameters
     * instead.
     */
    public static class Info {
        private String userId;
        private String userName;
        private String phone;
        private String nickName;
        private String email;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
