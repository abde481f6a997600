package com.garbebex.sharkey.net.http.sport.resp.rank;

/**
 * One user's row in the sport ranking.
 */
public class SportRankRow {
    private String userId;
    private String nickName;
    private String avatar;
    private String rank;
    private String steps;
    private String likeCount;
    private String praiseState;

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

    public String getPraiseState() {
        return praiseState;
    }
}
