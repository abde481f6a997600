/*
 * Exercises ActivityListBizImpl and UserInfoBizImpl against a fresh server for each test, started
 * in setUp and stopped in tearDown. The login helper registers a number and stores its credentials
 * through LoginDataImpl before any biz call is made. The activity test checks paging by ids. The
 * homepage test uploads steps, forms a group with a second member and counts a vote.
 */
package com.garbebex.sharkey.net;

import com.google.gson.JsonObject;
import com.garbebex.sharkey.mvp.biz.impl.ActivityListBizImpl;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.impl.UserInfoBizImpl;
import com.garbebex.sharkey.mvp.common.DataUtils;
import com.garbebex.sharkey.net.api.record.bean.RecordList;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The activity list gives every id with the first page, then the next page by its ids; a vote
 * given on a homepage is counted on the voted user's homepages.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAndHomepageRequestTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        StandInTestSupport.stop(server);
    }

    /**
     * Returns {userId, token} of a newly registered account, after storing that pair as the
     * logged-in user.
     */
    private String[] login(String mobile) throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        String[] cred = {registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken()};
        new LoginDataImpl().store(cred[0], cred[1]);
        return cred;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void activityListPagesByIds() throws Throwable {
        // Twelve activities, a1 to a12, which is two more than the first page returns.
        for (int i = 1; i <= 12; i++) {
            server.putActivity("a" + i, "activity " + i, "", "content " + i);
        }
        login("13860000001");
        ActivityListBizImpl biz = new ActivityListBizImpl();
        Map<String, Object> summary = biz.getSummary();
        String[] ids = (String[]) summary.get("activityIds");
        List<RecordList.Entry> first = (List<RecordList.Entry>) summary.get("activityList");
        // All 12 ids come with the summary but only 10 entries, in reverse order of insertion, so
        // activity 12 leads.
        assertEquals(12, ids.length);
        assertEquals(10, first.size());
        assertEquals("activity 12", first.get(0).getName());

        // Asks for the ids after the first page's 10 entries. The two that remain come back as a2
        // then a1, so the second entry holds content 1.
        List<RecordList.Entry> more = biz.listItems(DataUtils.joinRange(ids, first.size()));
        assertEquals(2, more.size());
        assertEquals("a2", more.get(0).getId());
        assertEquals("content 1", more.get(1).getContent());
    }

    @Test
    public void voteIsCountedOnHomepages() throws Throwable {
        String[] walker = login("13860000002");
        JsonObject record = new JsonObject();
        // The step record is stamped with the current time, so its 4000 steps count as today's.
        record.addProperty("timeInMillis", System.currentTimeMillis());
        record.addProperty("steps", 4000);
        ServerRequest.call("pedoUpload", BaseResponse.class, "userId", walker[0], "token", walker[1],
                "deviceId", "dev", "records", Collections.singletonList(record));
        // createGroup makes a group owned by the walker and returns its id, which the second user
        // then joins.
        String groupId = server.createGroup(walker[0], "walkers", "", "", "");
        String[] fan = login("13860000003");
        ServerRequest.call("groupJoin", BaseResponse.class, "userId", fan[0], "token", fan[1], "groupId", groupId);

        UserInfoBizImpl biz = new UserInfoBizImpl();
        // The walker's vote state is 0 until setPin is called, then 1.
        assertEquals("0", biz.fetchData(groupId, walker[0]).getVoteState());
        biz.setPin(walker[0], groupId);
        assertEquals("1", biz.fetchData(groupId, walker[0]).getVoteState());
        // From the second user's side, the walker's homepage shows the one vote, today's 4000
        // steps and rank 1.
        assertEquals("1", biz.fetchKey(fan[0], walker[0], "00").getZanCount());
        assertEquals("4000", biz.fetchKey(fan[0], walker[0], "00").getStepToday());
        assertEquals("1", biz.fetchKey(fan[0], walker[0], "00").getRankToday());
    }
}
