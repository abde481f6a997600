package com.garbebex.sharkey.mvp.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

import java.util.List;

public interface RankView
{
    void setRankImage(Bitmap bitmap);

    void showRankDetail(UserRankInfo userRankInfo);

    void setRankName(String name);

    /**
     * Four values as Strings, in order: min, max, avg, haha.
     */
    void setRankValues(String min, String max, String avg, String haha);

    void showRankList(List<UserRankInfo> rankItems);

    /**
     * Besides the list, this takes indexOfParent, a Bitmap and a trailing int named haha.
     */
    void showRankListWithImage(List<UserRankInfo> items, int indexOfParent, Bitmap bitmap, int haha);

    void setRankIndex(int index);

    void setRankCount(int count);

    void setRankColor(int color);

    void showRankDone();

    /**
     * Returns RelativeLayout.LayoutParams, so callers get RelativeLayout-specific params.
     */
    RelativeLayout.LayoutParams getRankLayoutParams();

    void hideRank();

    void refreshRank();

    int getRankPosition();

    void showRankError();

    void showRankEmpty();

    void hideRankEmpty();

    void resetRank();
}
