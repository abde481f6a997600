package com.garbebex.sharkey.net.http.sport.resp.rank;

/**
 * The asking user's own place in the sport ranking.
 */
public class SportMyRank {
    private String userId;
    private String nickName;
    private String avatar;
    private String rank;
    private String steps;
    private String likeCount;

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
}
