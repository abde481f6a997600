package com.garbebex.sharkey.main.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.user.api.DataReportApi;
import com.garbebex.sharkey.net.http.user.api.DataReportReq;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The group screens against the stand-in server: a group's page shows who liked the user above
 * its rank, and the group list's search says so when no group matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupScreensTest {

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
        RegisterResponse r = StandInTestSupport.register(server, mobile, "pw");
        return new String[] {r.getBody().getUserInfo().getUserId(), r.getBody().getUserInfo().getToken()};
    }

    /** Stores the credentials where the app keeps the logged-in user's. */
    private static void signIn(String[] cred) {
        StandInTestSupport.signIn(cred[0], cred[1]);
    }

    private static void await(Callable<Boolean> cond) throws Exception {
        assertTrue(BandRig.await(cond, 5000));
    }

    @Test
    public void groupPageShowsWhoLikedTheUser() throws Throwable {
        String[] ann = register("13860000001");
        String[] bob = register("13860000002");
        UserInfoRequest.request(bob[0], bob[1], null, null, "Bob", null, null, null);
        String groupId = server.createGroup(ann[0], "Runners", "", "", "");
        signIn(bob);
        GroupApi.operate(GroupOperationBean.Operation.JOIN, bob[0], groupId);
        DataReportReq.Record like = new DataReportReq.Record();
        like.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        like.setType("00");
        like.setValue(ann[0]);
        DataReportApi.report(bob[0], bob[1], bob[0], Collections.singletonList(like));
        signIn(ann);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMainActivity.class)
                .putExtra("groupId", groupId).putExtra("groupName", "Runners");
        GroupMainActivity page = Robolectric.buildActivity(GroupMainActivity.class, intent).setup().get();
        final ListView rank = (ListView) page.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rank.getHeaderViewsCount() == 1;
            }
        });
        TextView info = (TextView) rank.getAdapter().getView(0, null, rank).findViewById(R.id.tv_like_info);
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
                return groups.getAdapter() != null && groups.getAdapter().getCount() == 2;
            }
        });
        ((SearchView) list.findViewById(R.id.search_grouplist)).setQuery("Swim", false);

        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_errorView).getVisibility());
        assertEquals(list.getString(R.string.group_nodata),
                ((TextView) list.findViewById(R.id.tv_errorMsg)).getText().toString());
    }
}
