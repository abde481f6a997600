package com.garbebex.sharkey.net.http.sport.resp.rank;

import com.garbebex.sharkey.net.http.user.resp.rank.RankRow;

/**
 * One user's row in the sport ranking.
 */
public class SportRankRow extends RankRow {
}
