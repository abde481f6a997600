/*
 * Tests group pages end to end. Users, groups, joins, likes and steps are created on the local
 * server through the app's own requests, then RankPresenter, NoticePresenter and
 * SportsRankingActivity load and display them. The anonymous GroupMainView appends one text line
 * to calls for every call it gets, so each test compares the whole sequence of screen calls as a
 * single string. user registers a mobile number, sets its nickname and uploads one step record
 * timestamped now, so the steps count for today. signIn comes before each presenter or activity
 * runs, since the data shown depends on which user is signed in.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.user.api.DataReportApi;
import com.garbebex.sharkey.net.http.user.api.DataReportReq;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;

/**
 * A group's pages through the app's requests against the stand-in server: the ranking of its
 * members by today's steps with who liked the user, and the notices until the user quits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankPresenterTest {

    private final List<String> calls = new ArrayList<String>();
    private StandInServer server;

    private final GroupMainView view = new GroupMainView() {
        public void showNoData() { calls.add("noData"); }
        public void showToast(int type) { calls.add("toast " + type); }
        public void showNoNetwork() { calls.add("noNetwork"); }
        public void showList(List<GroupMainData.GroupMember> list) { calls.add("list " + rows(list)); }
        public void showNoMoreData() { calls.add("noMore"); }
        public void appendList(List<GroupMainData.GroupMember> list) { calls.add("append " + rows(list)); }
        public void showNetworkError() { calls.add("networkError"); }
        public void showLoading() { calls.add("loading"); }
        public void showEmptyAdapter() { calls.add("emptyAdapter"); }
        public void hideLikeHeader() { calls.add("hideLike"); }
        public void showLikeInfo(JsonLike data) { calls.add("like " + data.getContent() + " " + data.getVoteDate()); }
        public void setLikeInfo(String like) { calls.add("setLike " + like); }
    };

    /**
     * A member without a rank is a notice line, written as nickname, colon and content; a ranked
     * member is written as rank, nickname and steps, so rank 1 with 8000 steps gives 1, the
     * nickname, then 8000.
     */
    private static String rows(List<GroupMainData.GroupMember> list) {
        List<String> rows = new ArrayList<String>();
        for (GroupMainData.GroupMember m : list) {
            rows.add(m.getRank() == null ? m.getNickName() + ": " + m.getContent() : m.getRank() + " " + m.getNickName() + " " + m.getSteps());
        }
        return rows.toString();
    }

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

    /** A registered user with a nickname whose band uploaded the steps; returns user id and token. */
    private String[] user(String mobile, String nickName, int steps) throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        String[] cred = {registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken()};
        // Only the nickname is passed; the other profile arguments are null.
        UserInfoRequest.request(cred[0], cred[1], null, null, nickName, null, null, null);
        JsonObject record = new JsonObject();
        record.addProperty("timeInMillis", System.currentTimeMillis());
        record.addProperty("steps", steps);
        // Arguments after the response class are key and value pairs; the device id is built from
        // the mobile number, so each user uploads under a different device.
        ServerRequest.call("pedoUpload", BaseResponse.class, "userId", cred[0], "token", cred[1],
                "deviceId", "dev-" + mobile, "records", Collections.singletonList(record));
        return cred;
    }

    /** Stores the user's credentials where the app keeps the logged-in user's. */
    private static void signIn(String[] cred) {
        StandInTestSupport.signIn(cred[0], cred[1]);
    }

    @Test
    public void rankListsMembersByTodaysStepsWithWhoLikedTheUser() throws Throwable {
        String[] ann = user("13850000001", "Ann", 3000);
        String[] bob = user("13850000002", "Bob", 8000);
        user("13850000003", "Cid", 9000);
        // The first user creates the group and so belongs to it; the 9000-step user never joins
        // and must not appear in the ranking.
        String groupId = server.createGroup(ann[0], "Runners", "", "", "");
        signIn(bob);
        // The second user joins while signed in.
        assertEquals("0000", GroupApi.operate(GroupOperationBean.Operation.JOIN, bob[0], groupId).getResultCode());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The second user reports a record for today whose value is the first user's id; the rank
        // page later shows it as a like.
        DataReportReq.Record like = new DataReportReq.Record();
        like.setDate(today);
        like.setType("00");
        like.setValue(ann[0]);
        DataReportApi.report(bob[0], bob[1], bob[0], Collections.singletonList(like));

        // Switching to the first user makes the page show who liked that user.
        signIn(ann);
        GroupMainBiz biz = new GroupMainBiz();
        // Page 1 with refresh set to true; the result of loadRank goes straight to show.
        new RankPresenter(view, biz).show(biz.loadRank(groupId, 1), true, 1);

        // Members are ordered by today's steps, 8000 before 3000. The like line carries the
        // liker's nickname and today's date without dashes, and one page holds all the members, so
        // noMore follows.
        assertEquals("[list [1 Bob 8000, 2 Ann 3000], like Bob " + today.replace("-", "") + ", noMore]", calls.toString());
    }

    @Test
    public void noticesShowUntilTheUserQuitsTheGroup() throws Throwable {
        String[] ann = user("13850000011", "Ann", 0);
        String[] bob = user("13850000012", "Bob", 0);
        String groupId = server.createGroup(ann[0], "Runners", "", "", "");
        // The notice is posted by the group's creator.
        server.postNotice(groupId, ann[0], "Run at six");
        signIn(bob);
        GroupApi.operate(GroupOperationBean.Operation.JOIN, bob[0], groupId);
        GroupMainBiz biz = new GroupMainBiz();
        NoticePresenter presenter = new NoticePresenter(view, biz);
        // While a member, the second user sees the notice as a row without a rank.
        presenter.show(biz.loadNotices(groupId, 1), true, 1);

        GroupApi.operate(GroupOperationBean.Operation.QUIT, bob[0], groupId);
        // After quitting, the same load produces the quit-notice toast instead of a list.
        presenter.show(biz.loadNotices(groupId, 1), true, 1);
        // A null result for page 2 is shown as a network error.
        presenter.show(null, false, 2);

        assertEquals("[list [Ann: Run at six], noMore, toast " + R.string.group_quit_notice + ", networkError]",
                calls.toString());
    }

    /** The user's band, bound on the server in the city of the code. */
    private static void bandIn(String[] cred, String cityCode) throws Throwable {
        // Binds a serial number built from the user id to the given city on the server; the local
        // Device must use the same serial.
        ServerRequest.call("deviceInfoUpload", BaseResponse.class, "userId", cred[0], "token", cred[1],
                "sn", "sn-" + cred[0], "cityCode", cityCode);
    }

    @Test
    public void sportsRankingRanksTheUsersOfTheBandsCity() throws Throwable {
        String[] ann = user("13850000021", "Ann", 3000);
        String[] bob = user("13850000022", "Bob", 8000);
        String[] cid = user("13850000023", "Cid", 9000);
        bandIn(ann, "1000");
        bandIn(bob, "1000");
        bandIn(cid, "2000");
        Device band = new Device();
        band.setSn("sn-" + bob[0]);
        band.setCityCode("1000");
        band.setBindTime(new Date());
        // The phone's band record carries the second user's serial and city 1000, which selects
        // the city whose users are ranked.
        new DeviceRepository().add(band);
        signIn(bob);

        // setup drives the activity through its start-up; the ranking then loads in the
        // background.
        SportsRankingActivity screen = Robolectric.buildActivity(SportsRankingActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_sports_rank);
        // Polls up to 200 times at 20 ms intervals, running main-looper tasks each time, until the
        // adapter is set.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cid, in another city, is not ranked with them.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The signed-in user, with 8000 steps, ranks first, above the 3000-step user of the same
        // city.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_rank_num)).getText().toString());
        assertEquals("8000", ((TextView) screen.findViewById(R.id.tv_walk_num)).getText().toString());
    }
}
