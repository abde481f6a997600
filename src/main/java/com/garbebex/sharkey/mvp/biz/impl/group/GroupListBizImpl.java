/*
 * Fetches the user's groups and the open group list from GroupApi under the current user's id, and
 * mirrors the results in local storage. loadMyGroups rewrites the whole joined-group table from
 * the server's list and then marks groups as synced. loadOpenGroups sends the stored list version
 * and keeps the version the server returns. operate adds or deletes one local row after the server
 * accepts a join or quit, and isJoined answers from the local table alone. Local state changes
 * only on a successful response, and call failures propagate to the caller.
 */
package com.garbebex.sharkey.mvp.biz.impl.group;

import com.garbebex.sharkey.confmanager.login.GrouplistVersionConf;
import com.garbebex.sharkey.confmanager.login.GroupsSyncedConf;
import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.db.repository.JoinedGroupInfoRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.group.resp.GroupListResp;

/**
 * The user's groups and the groups open to join. The joined ones are kept on the phone, and the
 * version of the open list the server last sent is stored with them.
 */
public class GroupListBizImpl {

    /**
     * Shared by every method, so isJoined sees whatever the last load or operate wrote.
     */
    private final JoinedGroupInfoRepository repository = new JoinedGroupInfoRepository();

    /**
     * The user's groups; on success they replace the joined groups kept here.
     */
    public GroupApi.MyGroupsResponse loadMyGroups() throws Throwable {
        GroupApi.MyGroupsResponse response = GroupApi.myGroups(UserManager.getUserId());
        // A null group list leaves the stored groups untouched, while an empty list still reaches
        // the clear below and empties the table.
        if (response.isSuccess() && response.getBody() != null && response.getBody().getGroups() != null) {
            repository.clear();
            for (GroupListResp.GroupInfo group : response.getBody().getGroups()) {
                JoinedGroupInfo info = new JoinedGroupInfo();
                info.setGroupId(Long.valueOf(group.getGroupId()));
                info.setGroupType(JoinedGroupInfoRepository.TYPE_SECOND);
                info.setGroupName(group.getGroupName());
                info.setGroupIconUrl(group.getGroupImg());
                info.setGroupNickName(group.getGroupNickName());
                info.setGroupAdmin(group.getIsGroupAdmin());
                info.setEasemobGroupId(group.getEasemobGroupId());
                repository.add(info);
            }
            // Written after the rows, so the flag is set only once they are stored.
            GroupsSyncedConf synced = new GroupsSyncedConf();
            synced.setValue(true);
            synced.save();
        }
        return response;
    }

    public GroupApi.GroupSquareResponse loadOpenGroups() throws Throwable {
        GrouplistVersionConf versionConf = new GrouplistVersionConf();
        versionConf.load();
        GroupApi.GroupSquareResponse response = GroupApi.openGroups(UserManager.getUserId(),
                String.valueOf(versionConf.getValue()));
        // Without a version in the answer the stored one stays, and the next call sends it again.
        if (response.isSuccess() && response.getBody() != null && response.getBody().getVersion() != null) {
            versionConf.setValue(response.getBody().getVersion());
            versionConf.save();
        }
        return response;
    }

    public boolean isJoined(JoinedGroupInfo group) {
        // A group without an id counts as not joined; otherwise the lookup uses the id's string
        // form, as operate does.
        return group.getGroupId() != null && repository.findById(String.valueOf(group.getGroupId())) != null;
    }

    /**
     * Joins or quits the group on the server and, once it agreed, keeps or forgets it here.
     */
    public BaseResponse<Object> operate(JoinedGroupInfo group, GroupOperationBean.Operation operation) throws Throwable {
        String groupId = String.valueOf(group.getGroupId());
        BaseResponse<Object> response = GroupApi.operate(operation.getName(), UserManager.getUserId(), groupId);
        if (response.isSuccess()) {
            // Every operation other than JOIN removes the local row.
            if (GroupOperationBean.Operation.JOIN.equals(operation.getName())) {
                repository.add(group);
            } else {
                repository.deleteById(groupId);
            }
        }
        return response;
    }
}
