/*
 * The presenter reads the group id from the page and fills in the detail, the switch state and the
 * members. showMembers takes the creator's id together with the members, while updateMembers takes
 * only members; the footer can be shown or hidden.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.net.api.group.model.GroupDetailBean;
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import java.util.List;

/**
 * A group's details, members and settings.
 */
public interface GroupInfoView {

    String getGroupId();

    void showLoading(int stringId);

    void showError(int resId);

    void dismissDialogs();

    void showToast(int stringId);

    void showGroupDetail(GroupDetailBean.GroupDetail groupDetail);

    void setSwitchState(boolean isOpen);

    void openMyGroup();

    void showMembers(String creatorId, List<GroupMembersBean.Member> members);

    void showFooter();

    void hideFooter();

    void updateMembers(List<GroupMembersBean.Member> members);
}
