/*
 * Lets the user pick a group member to mention and returns the choice under "username". The
 * members stored locally for the group are shown at once. A background thread then calls
 * loadMembers for the group and shows the stored members again on the UI thread, whether or not
 * that call threw. usernames and the adapter are filled in step, so a tapped row's position
 * indexes the user id that is returned.
 */
package com.garbebex.sharkey.main.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garbebex.sharkey.db.entity.GroupUserInfo;
import com.garbebex.sharkey.db.repository.GroupUserInfoRepository;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupInfoBizImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picks the group member to mention in the chat and returns the member's user name under
 * "username". The group's admin may also pick everyone ("all").
 */
public class PickAtUserActivity extends BaseActivity {
    private static final Logger LOGGER = LoggerFactory.getLogger(PickAtUserActivity.class.getSimpleName());
    public static final String AT_ALL = "all";

    private String groupId;
    private boolean isAdmin;
    private final List<String> usernames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_at_user);
        groupId = getIntent().getStringExtra("groupId");
        // The user is admin only when the extra is exactly the string "1"; a missing extra or any
        // other value gives false.
        isAdmin = "1".equals(getIntent().getStringExtra("CurUserIsGroupAdmin"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_pick_at_user);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with usernames because showMembers adds to both lists in
                // the same order. For an admin, position 0 returns "all".
                setResult(RESULT_OK, new Intent().putExtra("username", usernames.get(position)));
                finish();
            }
        });
        showMembers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The return value is not used. The fresh members reach the screen only
                    // through the repository read in the second showMembers.
                    new GroupInfoBizImpl().loadMembers(groupId, 1);
                } catch (Throwable e) {
                    LOGGER.error("group members failed", e);
                }
                // Runs even when loading threw, and then shows the same stored members again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMembers();
                    }
                });
            }
        }).start();
    }

    /**
     * The members kept for this group, the user left out.
     */
    void showMembers() {
        // Both lists are cleared and refilled together, so calling this twice does not duplicate
        // rows.
        usernames.clear();
        adapter.clear();
        if (isAdmin) {
            usernames.add(AT_ALL);
            // The row shows "@all", while the value returned for it is the bare "all".
            adapter.add("@" + AT_ALL);
        }
        String me = UserManager.getUserId();
        for (GroupUserInfo user : new GroupUserInfoRepository().findByGroupId(groupId)) {
            // Members with a null user id and the current user are skipped. If UserManager returns
            // a null id, only null ids are skipped.
            if (user.getUserId() != null && !user.getUserId().equals(me)) {
                usernames.add(user.getUserId());
                // The row text is the group nickname, or the user id when there is none. The value
                // returned is always the user id.
                adapter.add(user.getGroupNickName() == null ? user.getUserId() : user.getGroupNickName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
