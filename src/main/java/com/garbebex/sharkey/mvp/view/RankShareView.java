/*
 * Declares a rank-sharing screen that builds share content three ways. It can use a card from rank
 * info, an image with text, or an image with a poster. It also shows and hides poster and rank
 * items, and sets the rank index, share type and share count.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.net.api.group.response.HomepageData;
import com.garbebex.sharkey.net.api.profile.model.HomepageProfile;

/**
 * Images and avatars arrive as Bitmaps, posters as HomepageData.HomepageDetail and rank entries as
 * RankItem.
 */
public interface RankShareView
{
    void setAvatar(Bitmap avatar);

    /**
     * The three show methods differ in their second and third arguments: rank info with an avatar,
     * text with an avatar, or text with a poster detail.
     */
    void showShareCard(Bitmap image, UserRankInfo rankInfo, Bitmap avatar);

    void showShareImage(Bitmap image, String text, Bitmap avatar);

    void showShareWithPoster(Bitmap image, String text, HomepageData.HomepageDetail detail);

    void showRankInfo(UserRankInfo rankInfo);

    void showNickname(String nickname);

    /**
     * Takes a name along with the poster detail, while showPoster takes the detail alone.
     */
    void showPosterNamed(String name, HomepageData.HomepageDetail detail);

    void showPoster(HomepageData.HomepageDetail detail);

    void showRankItem(HomepageProfile.ProfileInfo info);

    void hidePoster(HomepageData.HomepageDetail detail);

    void hideRankItem(HomepageProfile.ProfileInfo info);

    void setPosterItem(HomepageData.HomepageDetail item);

    void setRankItem(HomepageProfile.ProfileInfo item);

    void setRankIndex(int index);

    void setShareType(int type);

    void setShareCount(int count);

    /**
     * The Intent and text getters let the share action be read back from the view.
     */
    Intent getShareIntent();

    void hideLoading();

    String getShareText();
}
