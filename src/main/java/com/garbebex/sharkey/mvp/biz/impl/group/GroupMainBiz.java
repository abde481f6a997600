package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.group.GroupApi;

/**
 * A group's notice and like-ranking pages, fetched from the server one page at a time.
 */
public class GroupMainBiz {

    public GroupApi.PageResponse loadNotices(String groupId, int page) throws Throwable {
        return GroupApi.notices(UserManager.getUserId(), groupId, page);
    }

    public GroupApi.PageResponse loadRank(String groupId, int page) throws Throwable {
        return GroupApi.likeRank(UserManager.getUserId(), groupId, page);
    }
}
