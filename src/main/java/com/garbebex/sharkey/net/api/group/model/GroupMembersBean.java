/*
 * Holds a group member as Member: id, nickname and icon URL, all strings with getters only, null
 * until set from outside the class.
 */
package com.garbebex.sharkey.net.api.group.model;

/**
 * The members of a group.
 */
public class GroupMembersBean {

    public static class Member {
        private String userId;
        private String nickName;
        private String iconUrl;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
