package com.garbebex.sharkey.net.bean.group.resp;

/**
 * The groups a user can see.
 */
public class GroupListResp {

    public static class GroupInfo {
        private String groupName;
        private String groupImg;

        public String getGroupName() {
            return groupName;
        }

        public String getGroupImg() {
            return groupImg;
        }
    }
}
