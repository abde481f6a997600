/*
 * Checks the sleep screens, the week chart presenter and the server download in SleepBiz against
 * SleepResult and SleepDetail rows written straight to the repositories. setUp saves a band with
 * serial SN and makes its MAC the current device. storeNight keys every night by SN and by the
 * night's date in epoch seconds, the key storePhase links phases to. The download test instead
 * registers a user on a StandInServer, uploads one night there and lets SleepBiz fetch it with
 * stored credentials. tearDown clears the current device and resets the database.
 */
package com.garbebex.sharkey.main.activity.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.BaseConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.entity.SleepDetail;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.SleepDetailRepository;
import com.garbebex.sharkey.db.repository.SleepResultRepository;
import com.garbebex.sharkey.main.activity.sport.MotionActivity;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepChartPresenter;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.request.account.BindClient;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.TextReader;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.util.config.ConfigHolder;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.ReleaseConfig;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepScreensTest {
    /**
     * The same serial names the saved band and keys every stored night and phase, so the rows
     * belong to the band set as current.
     */
    private static final String SN = "SN0001";
    /**
     * Taken from StringUtils2.getSleepDate once per test instance; every stored night is dated
     * relative to it.
     */
    private final Date today = StringUtils2.getSleepDate();

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        DeviceInfo band = new DeviceInfo();
        band.setSn(SN);
        band.setMac("AA:BB:CC:DD:EE:FF");
        DeviceManager.getInstance().save(band);
        DeviceManager.getInstance().setCurrentMac(band.getMac());
    }

    @After
    public void tearDown() {
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    @Test
    public void dayPageShowsTheStoredNightWithItsPhases() {
        // 120 deep and 300 light minutes are expected to show as "2:00" and "5:00", hours and
        // two-digit minutes.
        int night = storeNight(today, 120, 300);
        // Phase times are epoch seconds ending at the night's key. The first runs from an hour
        // before to half an hour before, the second from there to the key, and both are listed.
        storePhase(night, 0, SleepBiz.STATE_DEEP, night - 3600, night - 1800);
        storePhase(night, 1, 2, night - 1800, night);

        SleepVpActivity activity = Robolectric.buildActivity(SleepVpActivity.class).setup().get();

        assertEquals("2:00", ((TextView) activity.findViewById(R.id.tv_sleep_deep_duration)).getText().toString());
        assertEquals("5:00", ((TextView) activity.findViewById(R.id.tv_sleep_light_duration)).getText().toString());
        RecyclerView phases = (RecyclerView) activity.findViewById(R.id.rcv_sleep_deep);
        assertEquals(2, phases.getAdapter().getItemCount());
    }

    @Test
    public void sleepPageOfTheMotionScreenStepsBetweenDays() {
        // Today holds 120+240=360 minutes, shown as "6:00"; yesterday holds 60+30=90, shown as
        // "1:30".
        storeNight(today, 120, 240);
        storeNight(DateUtils.addDays(today, -1), 60, 30);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionActivity.class)
                .putExtra(MotionActivity.FRAGMENT_TYPE_KEY, 2);
        MotionActivity activity = Robolectric.buildActivity(MotionActivity.class, intent).setup().get();
        TextView time = (TextView) activity.findViewById(R.id.tv_sleep_time);
        View behind = activity.findViewById(R.id.iv_motion_sleep_behind_date);
        assertEquals("6:00", time.getText().toString());
        // The forward control is invisible on today and becomes visible once the screen has
        // stepped back a day.
        assertEquals(View.INVISIBLE, behind.getVisibility());

        activity.findViewById(R.id.iv_motion_sleep_foregoing_date).performClick();
        assertEquals("1:30", time.getText().toString());
        assertEquals(View.VISIBLE, behind.getVisibility());

        // Stepping forward returns to today's total and hides the control again.
        behind.performClick();
        assertEquals("6:00", time.getText().toString());
        assertEquals(View.INVISIBLE, behind.getVisibility());
    }

    @Test
    public void weekChartHoldsTheWeeksNightsNewestFirstWithTheirTotals() {
        storeNight(today, 100, 300);
        // Nights are stored at 0, -2 and -8 days; only the first two are expected in today's week,
        // newest first.
        storeNight(DateUtils.addDays(today, -2), 60, 301);
        storeNight(DateUtils.addDays(today, -8), 90, 90);
        SleepChartPresenter presenter = new SleepChartPresenter(new SleepBiz(RuntimeEnvironment.getApplication()));

        List<SleepRecord> week = presenter.getWeekRecords(today);
        assertEquals(2, week.size());
        assertEquals(today, week.get(0).getDate());
        // The expected list matches the two nights' totals 400+361=761, their integer mean 380,
        // total deep 100+60=160 and total light 300+301=601.
        assertEquals(Arrays.asList(761, 380, 160, 601), presenter.getDurationMinutes(week));
        // A date seven days back is expected to have data, while fifteen days back gives false and
        // a null week list rather than an empty one.
        assertTrue(presenter.hasSleepData(DateUtils.addDays(today, -7)));
        assertFalse(presenter.hasSleepData(DateUtils.addDays(today, -15)));
        assertNull(presenter.getWeekRecords(DateUtils.addDays(today, -15)));
    }

    @Test
    public void nightMissingOnThePhoneIsDownloadedFromTheServer() throws Throwable {
        StandInServer server = new StandInServer(0).start();
        ConfigHolder.setConfig(new ReleaseConfig());
        // The server's host goes in as a system property so ServerRequest sends to it; the finally
        // block clears it again.
        System.setProperty(ServerRequest.SERVER_HOST_PROPERTY, server.getHost());
        try {
            TextReader.sendSmsCode("86", "13870000001");
            // The SMS code the server recorded for the number is read back and checked before the
            // register call.
            BlockReader.checkSmsCode("86", "13870000001", server.codeSentTo("86", "13870000001"));
            RegisterResponse registered = BindClient.register("86", "13870000001", "pw");
            String userId = registered.getBody().getUserInfo().getUserId();
            String token = registered.getBody().getUserInfo().getToken();
            String day = TimeUtils.format(today, "yyyy-MM-dd");
            // Uploads today's night as one result with 95 deep, 200 light and 320 in-bed minutes,
            // and one log running from an hour before the day's start in seconds up to that start.
            ServerRequest.call("sleepUpload", BaseResponse.class, "userId", userId, "token", token, "sn", SN,
                    "results", Collections.singletonList(item("time", day, "deepSleep", "95", "lightSleep", "200",
                            "inBedDuration", "320")),
                    "logs", Collections.singletonList(item("time", day, "type", "1", "start",
                            String.valueOf(TimeUtils.toSeconds(day) - 3600), "end", String.valueOf(TimeUtils.toSeconds(day)))));
            SleepBiz sleepBiz = new SleepBiz(RuntimeEnvironment.getApplication());
            save(new UseIdConf(), userId);
            save(new TokenConf(), "stale");
            // With the right user id but the token "stale", the download returns false and the day
            // is not marked fetched.
            assertFalse(sleepBiz.download(today));
            assertFalse(sleepBiz.isFetched(today));

            save(new TokenConf(), token);
            assertTrue(sleepBiz.download(today));
            // A second download with the good token also returns true and still leaves one
            // SleepResult row, so repeating it adds no duplicate.
            assertTrue(sleepBiz.download(today));

            SleepRecord record = sleepBiz.findByDate(today);
            // The total is deep plus light, 95+200=295, leaving out the 320 in-bed minutes.
            assertEquals(295, record.getTotalMinutes());
            assertEquals(1, record.getSegments().size());
            assertEquals(1, new SleepResultRepository().loadAll().size());
            // The single uploaded log becomes the one segment, described with the sleep_deep
            // string.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sleep_deep),
                    record.getSegments().get(0).getDesc());
            // After fetching today, the day six days back is also expected to count as fetched.
            assertTrue(sleepBiz.isFetched(DateUtils.addDays(today, -6)));
        } finally {
            System.clearProperty(ServerRequest.SERVER_HOST_PROPERTY);
            server.stop();
        }
    }

    private int storeNight(Date date, int deep, int light) {
        SleepResult result = new SleepResult();
        result.setKey(SN);
        // Milliseconds are divided down to seconds and cast to int, giving the timeId the night is
        // stored and looked up by.
        result.setTimeId((int) (date.getTime() / 1000));
        result.setDeepSleep(deep);
        result.setLightSleep(light);
        new SleepResultRepository().add(result);
        return result.getTimeId();
    }

    private void storePhase(int night, int sequence, int state, int start, int end) {
        // Each phase row carries SN, the night's timeId, its sequence and state, and its start and
        // end seconds.
        new SleepDetailRepository().add(new SleepDetail(null, SN, night, sequence, state, start, end, 2));
    }

    private static Map<String, String> item(String... pairs) {
        Map<String, String> item = new HashMap<String, String>();
        // Keys and values alternate; the i + 1 bound drops an unpaired trailing key, so item("a",
        // "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            item.put(pairs[i], pairs[i + 1]);
        }
        return item;
    }

    private static void save(BaseConf conf, String value) {
        // The value is set and then saved, the step the download test relies on for SleepBiz to
        // see the changed user id or token.
        conf.setValue(value);
        conf.save();
    }
}
