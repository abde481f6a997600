/*
 * Holds one ranking place as plain strings, with a getter and setter for each field; RankRow
 * extends it with a like state, so every field here is also a field of each row of a ranking.
 */
package com.garbebex.sharkey.net.http.user.resp.rank;

/**
 * The asking user's own place in a ranking.
 */
public class MyRank {
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * The place is kept as text, not a number, so sorting or comparing ranks needs parsing by the
     * caller.
     */
    private String rank;
    /**
     * steps and likeCount are strings too, and nothing here checks that they hold digits.
     */
    private String steps;
    private String likeCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
