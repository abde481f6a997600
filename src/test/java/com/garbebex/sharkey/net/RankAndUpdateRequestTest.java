/*
 * Tests ranks, app updates and firmware checks against one server shared by the class. The walk
 * helper registers an account and uploads a step record stamped now through the generic
 * ServerRequest.call, so rank queries see the steps as today's. The update test stores a release,
 * queries versions through BankInfoQuery and downloads the offered file into a temporary folder.
 * The firmware test shows that versions are compared number by number.
 */
package com.garbebex.sharkey.net;

import com.google.gson.JsonObject;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;
import com.garbebex.sharkey.net.download.DownloadListener;
import com.garbebex.sharkey.net.download.FileDownloader;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.sport.api.SportRankApi;
import com.garbebex.sharkey.net.http.sport.resp.SportRankResp;
import com.garbebex.sharkey.net.http.sport.resp.rank.SportRankRow;
import com.garbebex.sharkey.net.http.user.api.DataReportApi;
import com.garbebex.sharkey.net.http.user.api.DataReportReq;
import com.garbebex.sharkey.net.server.ota.BankInfoQuery;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Ranks come from the steps users' bands uploaded, with the likes they gave; version checks compare the version sent with the
 * ones the server holds, and the new version downloads.
 */
public class RankAndUpdateRequestTest {
    private static StandInServer server;

    /**
     * Gives each test a new folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stop(server);
    }

    /** A registered user whose band uploaded the given steps just now. */
    private static String[] walk(String mobile, int steps) throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        String[] cred = {registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken()};
        JsonObject record = new JsonObject();
        record.addProperty("timeInMillis", System.currentTimeMillis());
        record.addProperty("steps", steps);
        // The call takes the operation name and response class, then alternating key and value
        // arguments; each walker gets its own device id.
        assertEquals("0000", ServerRequest.call("pedoUpload", BaseResponse.class, "userId", cred[0], "token", cred[1],
                "deviceId", "dev-" + mobile, "records", Collections.singletonList(record)).getResultCode());
        return cred;
    }

    @Test
    public void sportRankOrdersUsersByTodaysStepsAndCountsLikes() throws Throwable {
        String[] walker = walk("13840000001", 3000);
        String[] runner = walk("13840000002", 8000);
        // A like from the walker to the runner: type 00, dated today, with the liked user's id as
        // the value.
        DataReportReq.Record like = new DataReportReq.Record();
        like.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        like.setType("00");
        like.setValue(runner[0]);
        assertEquals("0000", DataReportApi.report(walker[0], walker[1], walker[0], Collections.singletonList(like))
                .getResultCode());

        SportRankResp rank = SportRankApi.querySportRank(walker[0], walker[1]);
        assertEquals("0000", rank.getHeader().getRetCode());
        // The runner's 8000 steps beat the walker's 3000, so the runner heads the rows with one
        // like and praise state 1, and the walker's own rank is 2.
        SportRankRow first = rank.getBody().getData().getRows().get(0);
        assertEquals(runner[0], first.getUserId());
        assertEquals("8000", first.getSteps());
        assertEquals("1", first.getLikeCount());
        assertEquals("1", first.getPraiseState());
        assertEquals("2", rank.getBody().getData().getMyRank().getRank());
    }

    @Test
    public void appUpdateIsOfferedOnlyToOlderVersionsAndDownloads() throws Throwable {
        byte[] apk = {1, 2, 3, 4, 5};
        server.putAppRelease("2.10.0", "fixes", apk);

        // Version 2.9.1 is older than 2.10.0, so status 0 and the latest version come back;
        // querying with 2.10.0 itself gives update flag 1.
        ResultHolder.OtaCheckInfo older = BankInfoQuery.query("sharkey", "2.9.1", "01", "");
        assertEquals("0", older.getStatus());
        assertEquals("2.10.0", older.getLatestVersion());
        assertEquals("1", BankInfoQuery.query("sharkey", "2.10.0", "01", "").getUpdateFlag());

        File file = new File(folder.getRoot(), "app.apk");
        // An array, so the anonymous listener can record a failure; it stays null on success.
        final Exception[] failure = {null};
        new FileDownloader(older.getDownloadUrl(), file, new DownloadListener() {
            public void onStart() {
            }

            public void onProgress(long total, long current) {
            }

            public void onSuccess(File f) {
            }

            public void onFailure(Exception e) {
                failure[0] = e;
            }
        }).execute();
        // The asserts follow execute directly, so they rely on the download having finished before
        // execute returns.
        assertNull(failure[0]);
        // The saved file must hold exactly the five bytes stored with the release.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void firmwareCheckComparesVersionsByNumber() throws Throwable {
        server.putFirmware("B3", "1.10", new byte[]{9});
        // 1.10 counts as newer than 1.9 because the parts are compared as numbers (10 > 9); in
        // text order 1.10 would sort before 1.9.
        assertEquals("1.10", BankInfoQuery.query("", "B3", "1.9", "").getNewVersion());
        // The same version gives status 1, and so does W1, for which no firmware was stored.
        assertEquals("1", BankInfoQuery.query("", "B3", "1.10", "").getStatus());
        assertEquals("1", BankInfoQuery.query("", "W1", "1.0", "").getStatus());
    }
}
