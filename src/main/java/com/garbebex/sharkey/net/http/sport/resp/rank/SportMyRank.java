package com.garbebex.sharkey.net.http.sport.resp.rank;

import com.garbebex.sharkey.net.http.user.resp.rank.MyRank;

/**
 * The asking user's own place in the sport ranking.
 */
public class SportMyRank extends MyRank {
}
