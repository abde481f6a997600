package com.garbebex.sharkey.net.bean.group.response;

/**
 * A group's main page: its members' ranking and its notices.
 */
public class GroupMainData {

    /**
     * One row of a group's main page: a member with rank and steps in the ranking, or the member
     * who posted a notice, with its content and time.
     */
    public static class GroupMember {
        private String userId;
        private String nickName;
        private String avatar;
        private String rank;
        private String steps;
        private String likeCount;
        private String content;
        private String time;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRank() {
            return rank;
        }

        public String getSteps() {
            return steps;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
