package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.net.api.poster.bean.PosterResponse;
import com.garbebex.sharkey.net.api.rank.bean.item.RankItem;

/**
 * Images and avatars arrive as Bitmaps, posters as PosterResponse.Detail and rank entries as
 * RankItem.
 */
public interface RankShareView
{
    void setAvatar(Bitmap avatar);

    void showShareCard(Bitmap image, UserRankInfo rankInfo, Bitmap avatar);

    void showShareImage(Bitmap image, String text, Bitmap avatar);

    /**
     * Unlike showShareImage, this variant takes poster detail in place of the avatar Bitmap.
     */
    void showShareWithPoster(Bitmap image, String text, PosterResponse.Detail detail);

    void showRankInfo(UserRankInfo rankInfo);

    void showNickname(String nickname);

    void showPosterNamed(String name, PosterResponse.Detail detail);

    void showPoster(PosterResponse.Detail detail);

    void showRankItem(RankItem info);

    void hidePoster(PosterResponse.Detail detail);

    void hideRankItem(RankItem info);

    void setPosterItem(PosterResponse.Detail item);

    void setRankItem(RankItem item);

    void setRankIndex(int index);

    void setShareType(int type);

    void setShareCount(int count);

    Intent getShareIntent();

    void hideLoading();

    String getShareText();
}
