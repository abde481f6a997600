/*
 * Holds a group's details in one nested type, GroupDetail, whose eight fields are all strings with
 * getters and no setters; nothing in the class assigns them, so each reads null until set from
 * outside.
 */
package com.garbebex.sharkey.net.api.group.model;

/**
 * A group as the server describes it.
 */
public class GroupDetailBean {

    public static class GroupDetail {
        private String groupName;
        private String iconUrl;
        private String introduction;
        /**
         * memberCount and the three flags below are text, not numbers or booleans, so callers must
         * parse or compare strings.
         */
        private String memberCount;
        private String isAdmin;
        private String hasManageRight;
        private String manageUrl;
        private String switchFlag;

        public String getGroupName() {
            return groupName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMemberCount() {
            return memberCount;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public String getHasManageRight() {
            return hasManageRight;
        }

        public String getManageUrl() {
            return manageUrl;
        }

        public String getSwitchFlag() {
            return switchFlag;
        }
    }
}
