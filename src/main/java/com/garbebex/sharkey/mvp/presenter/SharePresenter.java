/*
 * Reads the first stored user to give the share screen a rounded avatar, a nickname and a
 * background image. Each getter queries UserRepository afresh and returns null or falls back when
 * the user or the stored value is missing.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.graphics.Bitmap;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.Digests;

public class SharePresenter extends BasePresenter {

    /**
     * Returns null when there is no user, the path is null or empty, or the image fails to load;
     * otherwise the loaded image is passed through AppContext.roundBitmap.
     */
    public Bitmap getAvatar() {
        UserRepository userRepository = new UserRepository();
        User user = userRepository.getFirstUser();
        Bitmap roundedBitmap = null;
        if (user != null) {
            String avatarPath = user.getHeadImage();
            if (avatarPath != null && !avatarPath.equals("")) {
                Bitmap bitmap = Digests.loadBitmap(avatarPath);
                if (bitmap != null)
                    roundedBitmap = AppContext.roundBitmap(bitmap);
            }
        }
        return roundedBitmap;
    }

    /**
     * A missing user, or a null or empty nickname, falls back to the value loaded from
     * AccountConf.
     */
    public String getNickname() {
        UserRepository userRepository = new UserRepository();
        User user = userRepository.getFirstUser();
        String nickname = "";
        if (user != null)
            nickname = user.getNickName();

        if (nickname == null || nickname.length() == 0) {
            AccountConf accountConf = new AccountConf();
            accountConf.load();
            nickname = (String) accountConf.getValue();
        }

        return nickname;
    }

    /**
     * Same lookup as getAvatar, but the image is returned as loaded, without rounding.
     */
    public Bitmap getBackground() {
        UserRepository userRepository = new UserRepository();
        User user = userRepository.getFirstUser();
        Bitmap original_bkg = null;
        if (user != null) {
            String backgroundPath = user.getBgImage();
            if (backgroundPath != null && !backgroundPath.equals("")) {
                Bitmap bitmap = Digests.loadBitmap(backgroundPath);
                if (bitmap != null)
                    original_bkg = bitmap;
            }

        }

        return original_bkg;
    }
}
