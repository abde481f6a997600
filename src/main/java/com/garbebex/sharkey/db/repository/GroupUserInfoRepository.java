package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.GroupUserInfo;
import com.garbebex.sharkey.db.store.GroupUserInfoStore;
import com.garbebex.sharkey.db.dao.GroupUserInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 群组用户关系信息存储
 */
public class GroupUserInfoRepository extends DbRepository<GroupUserInfo, Long, GroupUserInfoDao> implements GroupUserInfoStore {

    public GroupUserInfoRepository() {
        dao = this.getDaoSession().getGroupUserInfoDao();
    }

    /**
     * 新增
     */
    public void add(GroupUserInfo info) {
        // A plain insert. Unlike mergeAll, it does not look for an existing user and group pair
        // first.
        insert(info);
    }

    /**
     * 更新
     */
    public void update(GroupUserInfo info) {
        super.update(info);
    }

    /**
     * 获取群成员
     */
    public List<GroupUserInfo> findAll() {
        return loadAll();
    }


    /**
     * 删除所有群成员
     */
    public void clear() {
        deleteAll();
    }

    /**
     * An upsert keyed on the (userId, groupId) pair, not on the primary key. On a match, only the
     * nick name and icon are copied over and other stored fields stay. Rows missing from items
     * are not deleted, and a null list does nothing. Each insert lands immediately, so a repeated
     * pair in items updates the row the earlier entry just inserted.
     */
    public void mergeAll(List<GroupUserInfo> items) {
        if (null != items) {
            for (int i = 0; i < items.size(); i++) {
                GroupUserInfo gui = items.get(i);
                GroupUserInfo result = findByUserAndGroup(items.get(i).getUserId(), items.get(i).getGroupId());
                if (null == result) {
                    insert(gui);
                } else {
                    result.setGroupNickName(gui.getGroupNickName());
                    result.setIconUrl(gui.getIconUrl());
                    update(result);
                }
            }
        }
    }

    /**
     * 根据组ID获取组成员
     */
    public List<GroupUserInfo> findByGroupId(String groupId) {
        QueryBuilder qb = queryBuilder2();
        qb.where(GroupUserInfoDao.Properties.GroupId.eq(groupId));
        return qb.build().list();
    }

    /**
     * 根据userID与组ID获取组成员
     * @param userId userID
     * @param groupId 组ID
     * @return 组成员
     */
    public GroupUserInfo findByUserAndGroup(String userId, String groupId) {
        // Returns the first match, or null when the user is not in the group.
        GroupUserInfo groupUserInfo = null;
        QueryBuilder qb = queryBuilder2();
        qb.where(GroupUserInfoDao.Properties.GroupId.eq(groupId),
                GroupUserInfoDao.Properties.UserId.eq(userId));
        List<GroupUserInfo> groupUserInfoList = qb.build().list();
        if (groupUserInfoList != null && groupUserInfoList.size()>0) {
            groupUserInfo = groupUserInfoList.get(0);
        }
        return groupUserInfo;
    }
}
