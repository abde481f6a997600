/*
 * Mixes bitmap getters, string getters, a pin check, a cache clear and fetch calls. Only fetchKey,
 * setPin and fetchData declare Throwable, so callers must catch it for those three alone.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.net.api.group.response.HomepageData;
import com.garbebex.sharkey.net.api.profile.model.HomepageProfile;

public interface AvatarService {
    Bitmap getThumbnail();
    Bitmap getQrCode();
    HomepageProfile.ProfileInfo fetchKey(String path, String options, String type) throws Throwable;
    void clearCache(String tag);
    String getPassword();
    /**
     * The pin arrives as a plain String and the answer is only a boolean, with no detail about why
     * a check fails.
     */
    boolean verify(String pin);
    void setPin(String currentAccountId, String notificationSwitch) throws Throwable;
    /**
     * Returns the group homepage detail of a user.
     */
    HomepageData.HomepageDetail fetchData(String cardId, String serviceId) throws Throwable;
    String getToken();
}
