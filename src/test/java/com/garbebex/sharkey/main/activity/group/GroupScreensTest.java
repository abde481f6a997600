/*
 * Runs the group screens under Robolectric against a StandInServer started before and stopped
 * after each test. Users are created through register and made current through the signIn helpers.
 * Each test seeds server state through direct API calls or server.createGroup, builds a screen,
 * and polls with await until the loaded list or message count reaches the expected state before
 * asserting. The join helper ties a row click, the confirm dialog and the resulting toast
 * together, so each join is finished before the next begins. The test bodies rely on the last
 * signIn deciding whose view a screen shows.
 */
package com.garbebex.sharkey.main.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.JoinedGroupInfoRepository;
import com.garbebex.sharkey.main.activity.group.frag.ChatFragment;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.user.api.DataReportApi;
import com.garbebex.sharkey.net.http.user.api.DataReportReq;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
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
 * The group screens against the stand-in server and chat: a group's page shows who liked the user
 * above its rank, the group list's search says so when no group matches, groups joined from the
 * list are the user's groups, and the group chat sends after a plain login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupScreensTest {

    /**
     * One server per test, created in setUp and stopped in tearDown before the database is reset.
     */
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

    private String[] register(String mobile) throws Throwable {
        // Every user gets the password "pw". The result is a two-element array with the user id at
        // index 0 and the token at index 1, the shape both signIn overloads expect.
        RegisterResponse r = StandInTestSupport.register(server, mobile, "pw");
        return new String[] {r.getBody().getUserInfo().getUserId(), r.getBody().getUserInfo().getToken()};
    }

    /** Stores the credentials where the app keeps the logged-in user's. */
    private static void signIn(String[] cred) {
        StandInTestSupport.signIn(cred[0], cred[1]);
    }

    /**
     * Polls the condition through BandRig.await with a limit of 5000 and fails the test if it
     * never holds.
     */
    private static void await(Callable<Boolean> cond) throws Exception {
        assertTrue(BandRig.await(cond, 5000));
    }

    /** A newly registered user (no nickname yet), signed in; returns user id and token. */
    private String[] signIn(String mobile) throws Throwable {
        // This overload registers first, while the String[] overload only stores existing
        // credentials; that lets a test register several users and choose later who is signed in.
        String[] cred = register(mobile);
        signIn(cred);
        return cred;
    }

    private void join(final ListView list, int row) throws Exception {
        // The toast count is read before clicking so the wait below ends on a toast raised by this
        // join, not an earlier one.
        final int before = ShadowToast.shownToastCount();
        // The row view is built fresh from the adapter, and its rl_group_item is clicked to open
        // the dialog confirmed next.
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_group_item).performClick();
        // The latest dialog is taken to be the one the row click opened; its positive button
        // confirms the join.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
    }

    @Test
    public void groupPageShowsWhoLikedTheUser() throws Throwable {
        String[] ann = register("13860000001");
        String[] bob = register("13860000002");
        // Sets Bob's nickname to "Bob" with his own token, passing the other fields as null, so
        // the like text below can be built from that name.
        UserInfoRequest.request(bob[0], bob[1], null, null, "Bob", null, null, null);
        String groupId = server.createGroup(ann[0], "Runners", "", "", "");
        signIn(bob);
        GroupApi.operate(GroupOperationBean.Operation.JOIN, bob[0], groupId);
        // The record is dated today in yyyy-MM-dd form, has type "00", carries Ann's id as its
        // value and is reported by Bob for himself; the page checks below expect it to read as Bob
        // liking Ann.
        DataReportReq.Record like = new DataReportReq.Record();
        like.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        like.setType("00");
        like.setValue(ann[0]);
        DataReportApi.report(bob[0], bob[1], bob[0], Collections.singletonList(like));
        // Signing in as Ann after the seeding makes the group page load from her side.
        signIn(ann);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMainActivity.class)
                .putExtra("groupId", groupId).putExtra("groupName", "Runners");
        GroupMainActivity page = Robolectric.buildActivity(GroupMainActivity.class, intent).setup().get();
        // The rank list lives in the first fragment the page attaches, not in the activity's own
        // layout.
        final ListView rank = (ListView) page.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header appears only once the page's data has arrived, so the wait keys on a
                // header count of one.
                return rank.getHeaderViewsCount() == 1;
            }
        });
        // With one header, adapter position 0 is the header row, whose tv_like_info is read.
        TextView info = (TextView) rank.getAdapter().getView(0, null, rank).findViewById(R.id.tv_like_info);
        // The expected text is the nickname followed directly by the group_like_you string, with
        // nothing between them.
        assertEquals("Bob" + page.getString(R.string.group_like_you), info.getText().toString());
    }

    @Test
    public void groupSearchWithNoMatchShowsTheErrorText() throws Throwable {
        String[] ann = register("13860000011");
        signIn(ann);
        server.createGroup(ann[0], "Runners", "", "", "");
        server.createGroup(ann[0], "Walkers", "", "", "");

        final GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView groups = (ListView) list.findViewById(R.id.lv_grouplist);
                // Waiting for both groups keeps the search below from running against a list that
                // has not loaded yet.
                return groups.getAdapter() != null && groups.getAdapter().getCount() == 2;
            }
        });
        ((SearchView) list.findViewById(R.id.search_grouplist)).setQuery("Swim", false);

        // setQuery without submitting is enough: "Swim" matches neither group, and the error view
        // shows group_nodata.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_errorView).getVisibility());
        assertEquals(list.getString(R.string.group_nodata),
                ((TextView) list.findViewById(R.id.tv_errorMsg)).getText().toString());
    }

    @Test
    public void groupsJoinedFromTheListAreTheUsersGroups() throws Throwable {
        // Ann is signed in only to own the three groups; Bob's later signIn makes him the current
        // user for the screens.
        String ann = signIn("13880000001")[0];
        String runners = server.createGroup(ann, "Runners", "", "", "");
        server.createGroup(ann, "Walkers", "", "", "");
        String swimmers = server.createGroup(ann, "Swimmers", "", "", "");
        String bob = signIn("13880000002")[0];
        // Bob joined the swimmers on another phone: this one does not know it.
        GroupApi.operate(GroupOperationBean.Operation.JOIN, bob, swimmers);

        GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_grouplist);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the adapter being set is awaited; the rows used below are expected to be in
                // place by then.
                return list.getAdapter() != null;
            }
        });
        // The first two joins succeed and the third is expected to be refused, which leaves just
        // the two joins made here in the local repository.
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
                // The wait ends on the first non-empty list, after which all three groups are
                // expected at once.
                return groups.getAdapter().getCount() > 0;
            }
        });
        // Opening MyGroupActivity is expected to bring in the group joined from the other phone,
        // so the screen and the repository both count three.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(3, new JoinedGroupInfoRepository().loadAll().size());
        // String.valueOf lets the comparison with the id from createGroup hold whatever type
        // getGroupId returns.
        assertEquals(runners, String.valueOf(new JoinedGroupInfoRepository().findById(runners).getGroupId()));
    }

    @Test
    public void groupChatSendsAfterAPlainLogin() throws Throwable {
        String userId = signIn("13880000011")[0];
        // Besides the stored credentials, a login runs with country code "86", the mobile, its
        // password and an empty last argument; the test expects sending to work after it.
        new LoginDataImpl().login("86", "13880000011", "pw", "");
        Bundle args = new Bundle();
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        args.putString(EaseConstant.EXTRA_USER_ID, "group7");
        // "group7" is the conversation id the messages are looked up under, "7" the group id
        // handed to the fragment, and "0" marks the current user as no admin.
        args.putString("groupId", "7");
        args.putString("CurUserIsGroupAdmin", "0");
        ChatFragment chat = new ChatFragment();
        chat.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so chat.getView() is available on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();
        // The input bar is the last child of the fragment's root view; inside it, child 0 is the
        // text field and child 1 the send control, found by position rather than by id.
        ViewGroup input = (ViewGroup) ((ViewGroup) chat.getView()).getChildAt(((ViewGroup) chat.getView()).getChildCount() - 1);
        // The same list object is read after each send, so it is expected to grow as messages go
        // out.
        final List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("group7");
        // A member who is no admin calling on everyone: sent, to no one in particular.
        for (String text : new String[] {"Run at six?", "Yes", "@all come along"}) {
            // Recording the size before each send and waiting for it to grow keeps the three
            // messages in send order.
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
        // The "@all" message from a member who is no admin carries no WatchdataReceiveUserID
        // attribute.
        assertNull(sent.get(2).getAttribute("WatchdataReceiveUserID"));
        // After the last send the text field is left empty.
        assertFalse(((EditText) input.getChildAt(0)).getText().length() > 0);
    }
}
