/*
 * Declares storage for GroupUserInfo records linking users to groups: add, update, list all,
 * clear, merge a list in, list by group id, and find one by user id and group id.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.GroupUserInfo;

import java.util.List;

/**
 * 群组用户关系信息存取 (GroupUserInfoRepository)
 */
public interface GroupUserInfoStore {
    void add(GroupUserInfo info);

    void update(GroupUserInfo info);

    List<GroupUserInfo> findAll();

    void clear();

    void mergeAll(List<GroupUserInfo> items);

    List<GroupUserInfo> findByGroupId(String groupId);

    /**
     * User id comes first, group id second; both are Strings, so the order must be kept by hand.
     */
    GroupUserInfo findByUserAndGroup(String userId, String groupId);
}
