/*
 * Types the daily sport ranking answer: body.data holds the ranked rows, the asking user's own
 * place, two string lists and two titles. It has the same layout as UserRankResp but uses the
 * sport subclasses of RankRow and MyRank, so its rows and own place are typed apart from the user
 * ranking's.
 */
package com.garbebex.sharkey.net.http.sport.resp;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.sport.resp.rank.SportMyRank;
import com.garbebex.sharkey.net.http.sport.resp.rank.SportRankRow;
import java.util.List;

/**
 * Answer to the sport ranking of a day: rows by steps, the user's own place and the title.
 */
public class SportRankResp extends BaseResponse<SportRankResp.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private List<SportRankRow> rows;
        private SportMyRank myRank;
        private ItemList rankItems;
        private ItemList trophyItems;
        private String title;
        private String overseasTitle;

        public List<SportRankRow> getRows() {
            return rows;
        }

        public SportMyRank getMyRank() {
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
     * Wraps a plain list of strings. rankItems and trophyItems both use this type.
     */
    public static class ItemList {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
