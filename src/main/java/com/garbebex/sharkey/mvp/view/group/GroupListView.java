/*
 * The group list screen: the groups, a dialog for one group together with the operation offered,
 * progress, no-network and error states, loading and error dialogs by resource id, and toasts.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import java.util.List;

/**
 * The groups the user can join or has joined.
 */
public interface GroupListView {

    void showGroups(List<JoinedGroupInfo> groups);

    void showGroupDialog(JoinedGroupInfo groupInfo, GroupOperationBean.Operation action);

    void dismissProgress();

    void showNoNetwork();

    void showErrorMessage(String message);

    void showLoadingDialog(int stringId);

    void showErrorDialog(int resId);

    void dismissDialogs();

    void showToast(int stringId);
}
