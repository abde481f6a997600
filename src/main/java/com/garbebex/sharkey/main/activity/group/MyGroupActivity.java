/*
 * Lists the user's groups and opens a group when its row is tapped. loadGroups calls
 * GroupListBizImpl.loadMyGroups on a new background thread. It then hands the response, or null
 * when the call threw, to showGroups on the UI thread, which is the only place the adapter's list
 * is set. Loading runs once in onCreate and again each time the "more groups" screen returns. The
 * activity passes itself to the adapter as its GroupItemCallback, and onGroupClick starts the
 * group screen.
 */
package com.garbebex.sharkey.main.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.GroupListAdapter2;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupListBizImpl;
import com.garbebex.sharkey.mvp.presenter.group.GroupItemCallback;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.bean.group.resp.GroupListResp;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The groups the user is in. A tap opens the group; "more groups" opens the list of groups open
 * to join, and this list is fetched again when that one closes.
 */
public class MyGroupActivity extends BaseActivity implements GroupItemCallback {
    private static final Logger LOGGER = LoggerFactory.getLogger(MyGroupActivity.class.getSimpleName());

    private GroupListAdapter2 adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_more_groups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyGroupActivity.this, GroupListActivity.class),
                        GroupListActivity.REQUEST_CODE_GROUP);
            }
        });
        emptyText = (TextView) findViewById(R.id.tv_my_groups_empty);
        // The adapter starts with an empty list; rows come only from showGroups.
        adapter = new GroupListAdapter2(this, new ArrayList<GroupListResp.GroupInfo>(), this);
        ((ListView) findViewById(R.id.lv_my_groups)).setAdapter(adapter);
        loadGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GroupListActivity.REQUEST_CODE_GROUP) {
            // The result code is not checked, so the list reloads even when the user just backs
            // out.
            loadGroups();
        }
    }

    private void loadGroups() {
        // Each call starts its own thread. Two loads in flight may finish in either order, and the
        // last one to post showGroups sets the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupApi.MyGroupsResponse response = null;
                try {
                    response = new GroupListBizImpl().loadMyGroups();
                } catch (Throwable e) {
                    LOGGER.error("my groups failed", e);
                }
                final GroupApi.MyGroupsResponse r = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGroups(r);
                    }
                });
            }
        }).start();
    }

    void showGroups(GroupApi.MyGroupsResponse response) {
        // A null response, a null body and a null list all become null groups here.
        List<GroupListResp.GroupInfo> groups = response == null || response.getBody() == null
                ? null : response.getBody().getGroups();
        if (groups == null || groups.isEmpty()) {
            // A failed load (null response) shows the network message. A load that succeeded but
            // has no groups shows group_nodata, even when its body is null.
            emptyText.setText(response == null ? R.string.all_network_is_not_available : R.string.group_nodata);
            emptyText.setVisibility(View.VISIBLE);
            // The adapter is always handed a list, never null.
            groups = new ArrayList<GroupListResp.GroupInfo>();
        } else {
            emptyText.setVisibility(View.GONE);
        }
        adapter.setGroups(groups);
    }

    @Override
    public void onGroupClick(Context context, GroupListResp.GroupInfo group) {
        // The group screen is started from the context passed in. Its extras carry the group's ids
        // and name, the user's nickname in the group and the admin flag, as the GroupInfo getters
        // return them.
        Intent intent = new Intent(context, GroupMainActivity.class);
        intent.putExtra("groupId", group.getGroupId());
        intent.putExtra("groupName", group.getGroupName());
        intent.putExtra("easemobGroupId", group.getEasemobGroupId());
        intent.putExtra("CurUsergroupNickName", group.getGroupNickName());
        // PickAtUserActivity reads an extra of this name with getStringExtra and counts only "1"
        // as admin, so wherever the flag is passed on it must be a String.
        intent.putExtra("CurUserIsGroupAdmin", group.getIsGroupAdmin());
        context.startActivity(intent);
    }
}
