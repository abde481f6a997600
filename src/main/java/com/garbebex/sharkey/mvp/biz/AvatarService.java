package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.net.bean.user.response.HomepageResponse;

public interface AvatarService {
    Bitmap getThumbnail();
    Bitmap getQrCode();
    /**
     * Written fully qualified because only user.response.HomepageResponse is imported.
     */
    com.garbebex.sharkey.net.bean.home.response.HomepageProfile.ProfileInfo fetchKey(String path, String options, String type) throws Throwable;
    void clearCache(String tag);
    String getPassword();
    /**
     * Returns a boolean rather than throwing, while setPin below declares Throwable.
     */
    boolean verify(String pin);
    void setPin(String currentAccountId, String notificationSwitch) throws Throwable;
    /**
     * Returns the nested HomepageDetail type of the imported HomepageResponse.
     */
    HomepageResponse.HomepageDetail fetchData(String cardId, String serviceId) throws Throwable;
    String token();
}
