/*
 * Describes the groups a user can see, one GroupInfo per group, with its ids, name, image,
 * nickname and admin flag as strings behind getters.
 */
package com.garbebex.sharkey.net.bean.group.resp;

/**
 * The groups a user can see.
 */
public class GroupListResp {

    public static class GroupInfo {
        private String groupId;
        private String groupName;
        private String groupImg;
        /**
         * easemobGroupId is a second id kept beside groupId; nothing here ties the two together.
         */
        private String easemobGroupId;
        private String groupNickName;
        private String isGroupAdmin;

        public String getGroupId() {
            return groupId;
        }

        public String getEasemobGroupId() {
            return easemobGroupId;
        }

        public String getGroupNickName() {
            return groupNickName;
        }

        public String getIsGroupAdmin() {
            return isGroupAdmin;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupImg() {
            return groupImg;
        }
    }
}
