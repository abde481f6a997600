/*
 * Types the area ranking answer that UserRankApi returns: body.data holds the ranked rows, the
 * asking user's own place, two string lists and two titles. Its layout matches SportRankResp,
 * which uses subclasses of the same RankRow and MyRank.
 */
package com.garbebex.sharkey.net.http.user.resp;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.user.resp.rank.MyRank;
import com.garbebex.sharkey.net.http.user.resp.rank.RankRow;
import java.util.List;

/**
 * Answer to the user ranking: rows by steps, the user's own place and the ranking's title.
 */
public class UserRankResp extends BaseResponse<UserRankResp.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private List<RankRow> rows;
        /**
         * The asking user's own place, held apart from the rows.
         */
        private MyRank myRank;
        private ItemList rankItems;
        private ItemList trophyItems;
        private String title;
        private String overseasTitle;

        public List<RankRow> getRows() {
            return rows;
        }

        public MyRank getMyRank() {
            return myRank;
        }

        public ItemList getRankItems() {
            return rankItems;
        }

        public ItemList getTrophyItems() {
            return trophyItems;
        }

        public String getTitle() {
            return title;
        }

        public String getOverseasTitle() {
            return overseasTitle;
        }
    }

    /**
     * Wraps a plain list of strings. rankItems and trophyItems share this type.
     */
    public static class ItemList {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
