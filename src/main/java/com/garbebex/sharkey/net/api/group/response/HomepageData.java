/*
 * Carries one user's homepage in a group as HomepageDetail: picture URLs, zanCount, vote state,
 * and today's and total steps with their ranks. Every value, counts included, is a string with a
 * getter and no setter, so numbers must be parsed by the caller.
 */
package com.garbebex.sharkey.net.api.group.response;

/**
 * A user's homepage in a group: steps, ranks, likes and pictures.
 */
public class HomepageData {

    public static class HomepageDetail {
        private String avatarUrl;
        private String bgImageUrl;
        private String zanCount;
        /**
         * voteState is the one field that HomepageProfile.ProfileInfo lacks; its values are not
         * checked here.
         */
        private String voteState;
        private String stepToday;
        private String rankToday;
        private String stepTotal;
        private String rankHistory;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public String getZanCount() {
            return zanCount;
        }

        public String getVoteState() {
            return voteState;
        }

        public String getStepToday() {
            return stepToday;
        }

        public String getRankToday() {
            return rankToday;
        }

        public String getStepTotal() {
            return stepTotal;
        }

        public String getRankHistory() {
            return rankHistory;
        }
    }
}
