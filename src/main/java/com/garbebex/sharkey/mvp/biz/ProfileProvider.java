/*
 * Loads profile and detail maps from String to Object, a user name and an avatar Bitmap, saves a
 * setting, and fetches a SportRankResp. Exactly three calls declare Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.net.http.sport.resp.SportRankResp;

import java.util.Map;

public interface ProfileProvider {
    Map<String, Object> loadProfile(String key) throws Throwable;
    String getUserName();
    void saveSetting(String key, String appId);
    SportRankResp fetchAccount(String userId, String token) throws Throwable;
    Map<String, Object> queryDetails(String key, String appId) throws Throwable;
    Bitmap loadAvatar();
}
