package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.net.http.user.resp.rank.MyRank;
import com.garbebex.sharkey.net.http.user.resp.rank.RankRow;

import java.util.List;

/**
 * Turns a ranking answer into the entries the ranking screens show.
 */
public interface RankInfoConverter {
    List<UserRankInfo> convert(List<RankRow> rows, List rankItems, MyRank myRank, List<String> trophyItems);
}
