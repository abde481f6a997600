/*
 * Each method calls GroupApi with the current user id from UserManager and returns the server's
 * reply unchanged. loadMembers and quit also copy a successful reply into the local repositories,
 * so the phone's member list and joined-group list follow the server. A failed reply leaves them
 * untouched.
 */
package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.db.entity.GroupUserInfo;
import com.garbebex.sharkey.db.repository.GroupUserInfoRepository;
import com.garbebex.sharkey.db.repository.JoinedGroupInfoRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's details and members, its information switch, and quitting it.
 */
public class GroupInfoBizImpl {

    public GroupApi.DetailResponse loadDetail(String groupId) throws Throwable {
        return GroupApi.detail(UserManager.getUserId(), groupId);
    }

    /**
     * A page of members; they are kept on the phone for the "@" picker of the group's chat.
     */
    public GroupApi.MembersResponse loadMembers(String groupId, int page) throws Throwable {
        GroupApi.MembersResponse response = GroupApi.members(UserManager.getUserId(), groupId, page);
        // Members are stored only when the reply succeeded and carries a member list; an empty
        // list still calls mergeAll, with no users.
        if (response.isSuccess() && response.getBody() != null && response.getBody().getMembers() != null) {
            List<GroupUserInfo> users = new ArrayList<GroupUserInfo>();
            for (GroupMembersBean.Member member : response.getBody().getMembers()) {
                // Each member row is tied to groupId and is built with null as its first value.
                users.add(new GroupUserInfo(null, member.getUserId(), groupId, member.getIconUrl(), member.getNickName()));
            }
            new GroupUserInfoRepository().mergeAll(users);
        }
        return response;
    }

    public BaseResponse<Object> setSwitch(String groupId, boolean isOpen) throws Throwable {
        // isOpen is sent inverted: true becomes "0" and false becomes "1".
        return GroupApi.setSwitch(UserManager.getUserId(), groupId, isOpen ? "0" : "1");
    }

    /**
     * Quits the group on the server and, once it agreed, forgets it here.
     */
    public BaseResponse<Object> quit(String groupId) throws Throwable {
        BaseResponse<Object> response = GroupApi.operate(GroupOperationBean.Operation.QUIT,
                UserManager.getUserId(), groupId);
        if (response.isSuccess()) {
            // The group is removed locally only after the server agreed, so a failed quit keeps it
            // listed.
            new JoinedGroupInfoRepository().deleteById(groupId);
        }
        return response;
    }
}
