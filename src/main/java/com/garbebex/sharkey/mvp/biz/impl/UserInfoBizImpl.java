/*
 * Three getters read the first locally stored User: the background, the image held in the
 * user-name field, and the nickname. clearCache writes the background back. The other calls go
 * through ServerRequest.call with the token from UserManager, and each reply parses into one of
 * the nested BaseResponse subclasses. The two homepage fetches give null on a failed reply, while
 * the vote throws ServerException.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.mvp.biz.AvatarService;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.group.response.HomepageData;
import com.garbebex.sharkey.net.api.profile.model.HomepageProfile;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.error.ServerException;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.util.Digests;

/**
 * 个人主页：本地保存的头像、背景和昵称，服务器上的个人/群组主页数据和点赞
 */
public class UserInfoBizImpl implements AvatarService {

    /** @return 本地背景图，没有时为null */
    @Override
    public Bitmap getThumbnail() {
        User user = new UserRepository().getFirstUser();
        // No stored user gives null before any decoding is tried.
        return user == null ? null : Digests.decodeBitmap(user.getBgImage());
    }

    /** @return 本地头像（个人设置中保存），没有时为null */
    @Override
    public Bitmap getQrCode() {
        User user = new UserRepository().getFirstUser();
        // The image is decoded from the stored user-name field, the same way the background is
        // decoded.
        return user == null ? null : Digests.decodeBitmap(user.getUserName());
    }

    /**
     * 个人主页
     * @param path 当前用户ID
     * @param options 查询的用户ID
     * @param type "01" 自己的主页，"00" 从排行进入
     * @return 服务器返回失败时为null
     */
    @Override
    public HomepageProfile.ProfileInfo fetchKey(String path, String options, String type) throws Throwable {
        // userId here is the path argument, not UserManager's id; only the token comes from
        // UserManager, and ProfileResponse fixes how the body is parsed.
        ProfileResponse response = ServerRequest.call("userHomepage", ProfileResponse.class, "userId", path,
                "token", UserManager.getToken(), "queryUserId", options, "type", type);
        return response.isSuccess() ? response.getBody() : null;
    }

    /** 新背景图上传成功后保存到本地（Base64） */
    @Override
    public void clearCache(String tag) {
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        // With no stored user yet, a new row is created that holds only the background, so the
        // next getThumbnail finds it.
        if (user == null) {
            user = new User();
            user.setBgImage(tag);
            repository.addUser(user);
        } else {
            user.setBgImage(tag);
            repository.updateUser(user);
        }
    }

    /** @return 昵称，没有时为空串 */
    @Override
    public String getPassword() {
        User user = new UserRepository().getFirstUser();
        // A missing user and a null nickname both give the empty string, so callers never get
        // null.
        return user == null || user.getNickName() == null ? "" : user.getNickName();
    }

    /** @return 是否为当前用户自己 */
    @Override
    public boolean verify(String pin) {
        // A null pin gives false without calling equals on it, and a null current user id also
        // gives false.
        return pin != null && pin.equals(UserManager.getUserId());
    }

    /**
     * 点赞
     * @param currentAccountId 被点赞的用户ID
     * @param notificationSwitch 群组ID
     */
    @Override
    public void setPin(String currentAccountId, String notificationSwitch) throws Throwable {
        VoteResponse response = ServerRequest.call("vote", VoteResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "votedUserId", currentAccountId, "groupId", notificationSwitch);
        // A failed reply becomes a ServerException carrying the server's result code, unlike the
        // fetches, which return null.
        if (!response.isSuccess()) {
            throw new ServerException(response.getResultCode(), "vote failed");
        }
    }

    /** @return 用户在群组中的主页，服务器返回失败时为null */
    @Override
    public HomepageData.HomepageDetail fetchData(String cardId, String serviceId) throws Throwable {
        DetailResponse response = ServerRequest.call("groupHomepage", DetailResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "groupId", cardId, "queryUserId", serviceId);
        return response.isSuccess() ? response.getBody() : null;
    }

    @Override
    public String getToken() {
        // Returns the current user id held by UserManager.
        return UserManager.getUserId();
    }

    /**
     * Fixes the body type so the reply parses into a ProfileInfo.
     */
    static class ProfileResponse extends BaseResponse<HomepageProfile.ProfileInfo> {
    }

    static class DetailResponse extends BaseResponse<HomepageData.HomepageDetail> {
    }

    static class VoteResponse extends BaseResponse<Object> {
    }
}
