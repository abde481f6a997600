package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.mvp.biz.model.RankInfoConverter;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.net.http.user.resp.rank.MyRank;
import com.garbebex.sharkey.net.http.user.resp.rank.RankRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own place comes first, then one entry per ranked row in the server's order; the
 * user's own row is highlighted and a row the user liked ("praiseState" 1) is marked liked. The
 * rank and trophy item lists carry no entry data.
 */
public class RankInfoConverterImpl implements RankInfoConverter {

    @Override
    public List<UserRankInfo> convert(List<RankRow> rows, List rankItems, MyRank myRank, List<String> trophyItems) {
        List<UserRankInfo> infos = new ArrayList<UserRankInfo>();
        if (myRank != null) {
            UserRankInfo own = toInfo(myRank.getUserId(), myRank.getNickName(), myRank.getAvatar(), myRank.getRank(),
                    myRank.getSteps(), myRank.getLikeCount());
            own.setHighlighted(true);
            infos.add(own);
        }
        if (rows != null) {
            for (RankRow row : rows) {
                UserRankInfo info = toInfo(row.getUserId(), row.getNickName(), row.getAvatar(), row.getRank(),
                        row.getSteps(), row.getLikeCount());
                info.setZan("1".equals(row.getPraiseState()));
                info.setHighlighted(myRank != null && row.getUserId() != null && row.getUserId().equals(myRank.getUserId()));
                infos.add(info);
            }
        }
        return infos;
    }

    private static UserRankInfo toInfo(String userId, String nickName, String avatar, String rank, String steps,
                                       String likeCount) {
        UserRankInfo info = new UserRankInfo();
        info.setUserId(userId);
        info.setNickName(nickName);
        info.setHeadUrl(avatar);
        info.setSortId(rank);
        info.setStepNum(steps);
        info.setZanNum(likeCount);
        return info;
    }
}
