package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;

/**
 * Carries out a group operation the user confirmed.
 */
public interface GroupOperationCallback {
    void operate(JoinedGroupInfo group, GroupOperationBean.Operation operation);
}
