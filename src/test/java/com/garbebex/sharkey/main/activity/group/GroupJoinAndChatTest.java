package com.garbebex.sharkey.main.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.JoinedGroupInfoRepository;
import com.garbebex.sharkey.main.activity.group.frag.ChatFragment;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Joining groups from the group list, the user's groups listed, and the group chat after a plain
 * login, against the stand-in server and chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupJoinAndChatTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        StandInTestSupport.stop(server);
        DatabaseManager.reset();
    }

    /** A newly registered user (no nickname yet), signed in as the app keeps the logged-in user; returns the user id. */
    private String signIn(String mobile) throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        StandInTestSupport.signIn(registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken());
        return registered.getBody().getUserInfo().getUserId();
    }

    private static boolean await(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return cond.call();
    }

    private void join(final ListView list, int row) throws Exception {
        final String before = ShadowToast.getTextOfLatestToast();
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_group_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != before;
            }
        });
    }

    @Test
    public void groupsJoinedFromTheListAreTheUsersGroups() throws Throwable {
        String ann = signIn("13880000001");
        String runners = server.createGroup(ann, "Runners", "", "", "");
        server.createGroup(ann, "Walkers", "", "", "");
        String swimmers = server.createGroup(ann, "Swimmers", "", "", "");
        String bob = signIn("13880000002");
        // Bob joined the swimmers on another phone: this one does not know it.
        GroupApi.operate(GroupOperationBean.Operation.JOIN, bob, swimmers);

        GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_grouplist);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        join(list, 0);
        assertEquals(screen.getString(R.string.group_join_done), ShadowToast.getTextOfLatestToast());
        join(list, 1);
        assertEquals(screen.getString(R.string.group_join_done), ShadowToast.getTextOfLatestToast());
        join(list, 2);
        assertEquals(screen.getString(R.string.group_operation_refused), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new JoinedGroupInfoRepository().loadAll().size());

        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        final ListView groups = (ListView) mine.findViewById(R.id.lv_my_groups);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getAdapter().getCount() > 0;
            }
        });
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(3, new JoinedGroupInfoRepository().loadAll().size());
        assertEquals(runners, String.valueOf(new JoinedGroupInfoRepository().findById(runners).getGroupId()));
    }

    @Test
    public void groupChatSendsAfterAPlainLogin() throws Throwable {
        String userId = signIn("13880000011");
        new LoginDataImpl().login("86", "13880000011", "pw", "");
        Bundle args = new Bundle();
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        args.putString(EaseConstant.EXTRA_USER_ID, "group7");
        args.putString("groupId", "7");
        args.putString("CurUserIsGroupAdmin", "0");
        ChatFragment chat = new ChatFragment();
        chat.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();
        ViewGroup input = (ViewGroup) ((ViewGroup) chat.getView()).getChildAt(((ViewGroup) chat.getView()).getChildCount() - 1);
        final List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("group7");
        // A member who is no admin calling on everyone: sent, to no one in particular.
        for (String text : new String[] {"Run at six?", "Yes", "@all come along"}) {
            final int count = sent.size();
            ((EditText) input.getChildAt(0)).setText(text);
            input.getChildAt(1).performClick();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return sent.size() > count;
                }
            });
        }
        assertEquals(3, sent.size());
        assertEquals(userId, sent.get(0).getFrom());
        assertEquals("Yes", sent.get(1).getText());
        assertNull(sent.get(2).getAttribute("WatchdataReceiveUserID"));
        assertFalse(((EditText) input.getChildAt(0)).getText().length() > 0);
    }
}
