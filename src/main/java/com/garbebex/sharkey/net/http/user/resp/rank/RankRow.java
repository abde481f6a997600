package com.garbebex.sharkey.net.http.user.resp.rank;

/**
 * One user's row in a ranking: the fields of a place, and whether the asking user liked it.
 */
public class RankRow extends MyRank {
    private String praiseState;

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }
}
