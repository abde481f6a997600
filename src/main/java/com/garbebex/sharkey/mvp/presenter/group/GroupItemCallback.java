package com.garbebex.sharkey.mvp.presenter.group;

import android.content.Context;

import com.garbebex.sharkey.net.bean.group.resp.GroupListResp;

/**
 * Told when a group of the user's list is tapped.
 */
public interface GroupItemCallback {
    void onGroupClick(Context context, GroupListResp.GroupInfo group);
}
