package com.garbebex.sharkey.mvp.biz.gson.groupMain;

/**
 * Who liked the user in a group, and when (yyyyMMdd).
 */
public class JsonLike {
    private String content;
    private String voteDate;

    public String getContent() {
        return content;
    }

    public String getVoteDate() {
        return voteDate;
    }
}
