package com.garbebex.sharkey.mvp.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

import java.util.List;

public interface RankView
{
    void setAvatar(Bitmap avatar);

    void showTopUser(UserRankInfo userRankInfo);

    void setAreaName(String name);

    /**
     * Four values as Strings, in order: the user's own rank, nickname, steps and likes.
     */
    void setOwnRank(String rank, String nickname, String steps, String likes);

    void updateRankList(List<UserRankInfo> rankItems);

    /**
     * Besides the list, this takes the user's own rank, the avatar and the position to scroll to.
     */
    void showRankList(List<UserRankInfo> items, int ownRank, Bitmap avatar, int scrollPosition);

    void showLoadingDialog(int msgId);

    void showClosingMessage(int msgId);

    void showToast(int msgId);

    void dismissDialogs();

    /**
     * Returns RelativeLayout.LayoutParams, so callers get RelativeLayout-specific params.
     */
    RelativeLayout.LayoutParams getRankLayoutParams();

    void hideOwnRank();

    void showOwnRank();

    int getVisibleItemCount();

    void colorAsFirst();

    void colorAsSecond();

    void colorAsThird();

    void colorAsOther();
}
