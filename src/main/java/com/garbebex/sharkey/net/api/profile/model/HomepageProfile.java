/*
 * Carries a user's personal homepage as ProfileInfo, with the same values as
 * HomepageData.HomepageDetail but without voteState and with the background picture under
 * backgroundUrl instead of bgImageUrl. All seven values are strings read through getters, and none
 * is assigned here.
 */
package com.garbebex.sharkey.net.api.profile.model;

/**
 * A user's personal homepage: steps, ranks, likes and pictures.
 */
public class HomepageProfile {

    public static class ProfileInfo {
        private String avatarUrl;
        private String backgroundUrl;
        private String zanCount;
        private String stepToday;
        private String rankToday;
        private String stepTotal;
        private String rankHistory;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getZanCount() {
            return zanCount;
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
