/*
 * Drives MainActivity under Robolectric and checks what its home tab shows. The cases are a
 * placeholder card with no band, a dial offer from the service row, a card list that shrinks after
 * the last card was scrolled to, steps and health dates from a simulated band, and the sleep
 * totals a sleep download stored. Band, card and device rows are saved through the app's
 * repositories before the activity opens, so the tab finds them. The current device is static, so
 * setUp clears it, and each test ends by destroying its activity.
 */
package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.BankMultiAppCityCodeRepository;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.SleepResultRepository;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.presenter.MainTabPresenter;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.util.TimeUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** Runs under the app's own SharkeyApplication, as the started app does. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    /** A band linked by an earlier test in this JVM would start a sync that outlives this test. */
    @Before
    public void setUp() {
        DeviceInfo leftOver = DeviceManager.getCurrentDevice();
        if (leftOver != null) {
            leftOver.setConnStatus(0);
        }
        DeviceManager.clearCurrent();
    }

    @Test
    public void mainScreenOpensOnTheHomeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.contentLayout) instanceof MainTabFragment);
        // No band stored yet: one placeholder card.
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView_city_and_bank);
        assertEquals(1, cards.getAdapter().getItemCount());
        // Destroyed, the home tab leaves the event bus and so hears no later test's band.
        controller.pause().stop().destroy();
    }

    @Test
    public void serviceRowOffersToDialTheServiceLine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_main_service).performClick();
        // The click only queues the bottom sheet's fragment transaction. Running it now makes the
        // sheet findable by its BottomDialog tag.
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().findFragmentByTag("BottomDialog").getView().findViewById(R.id.tv_call_service).performClick();

        // Robolectric records started activities instead of launching them; this takes the one the
        // call button started.
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        controller.pause().stop().destroy();
    }

    /** Scrolled to the last of three cards, the tab takes a list of two on its next resume. */
    @Test
    public void shorterCardListArrivesAfterTheLastCardWasScrolledTo() {
        // The city code 001f is stored as a multi-app bank city and then given to band SN0001. The
        // three cards below carry the same SN and city, so the home tab lists one card per bank.
        BankMultiAppCityCode multiApp = new BankMultiAppCityCode();
        multiApp.setCityCode("001f");
        multiApp.setCityType(1);
        new BankMultiAppCityCodeRepository().addBankCityCode(multiApp);
        DeviceInfo band = new DeviceInfo("AA:BB:CC:DD:EE:FF", "band", 0);
        band.setSn("SN0001");
        DeviceManager.getInstance().save(band);
        new DeviceRepository().updateCityCodeBySn("001f", "SN0001");
        DeviceCardInfoRepository stored = new DeviceCardInfoRepository();
        // Every card shares card number band and type 1, the pair used later to find them again
        // for the deletion.
        for (String bank : new String[] {"A", "B", "C"}) {
            TrafficRecord card = new TrafficRecord();
            card.setDeviceId("SN0001");
            card.setCardNo("band");
            card.setCardType(1);
            card.setCityCode("001f");
            card.setBankName(bank);
            card.setBalance("100");
            stored.addCard(card);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView_city_and_bank);
        assertEquals(3, cards.getAdapter().getItemCount());
        // The list first lays its cards out while it has no width yet; laid out again, they are card-wide.
        cards.setAdapter(cards.getAdapter());
        // Running the main looper carries out the layout the adapter reset asked for, so the width
        // used for the swipe is the laid-out card width.
        shadowOf(Looper.getMainLooper()).idle();
        // A drag of three card widths is more than the list can scroll, so it ends on the last
        // card.
        swipeLeft(cards, 3 * cards.getWidth());

        // Index 2 is the third stored card. Removing it leaves two cards while the list still sits
        // at the third position.
        stored.deleteCard(stored.listByCardNoAndType("band", 1).get(2));
        // Pausing and resuming reloads the cards, and both the list and the ll_imageGroup row drop
        // to two.
        controller.pause().resume();
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_imageGroup)).getChildCount());
        controller.pause().stop().destroy();
    }

    /** A slow finger drag leftward by dx pixels. */
    private static void swipeLeft(RecyclerView view, int dx) {
        long t = SystemClock.uptimeMillis();
        // The drag starts one pixel inside the right edge, halfway down the list.
        float x = view.getWidth() - 1, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first 50-pixel step is past the touch slop, so the list is already dragging when the
        // long move comes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x - 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        // The finger lifts a full second after the last move, which keeps the release velocity
        // low.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - dx, y, 0));
    }

    /** Not made visible: the pull-to-refresh's scroller, posted to an attached view, would keep the looper busy. */
    private static ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
    }

    /** Runs the main looper's clock on until the view shows the text or 10 s pass; a bare idle() would not return here. */
    private static String await(MainActivity main, int id, String text) throws InterruptedException {
        TextView view = (TextView) main.findViewById(id);
        // The loop runs up to 200 rounds, each moving the looper clock 100 ms and sleeping 50 ms
        // of real time so work on other threads can post its results. The text is returned even on
        // a miss, so the caller's assertEquals shows what was there.
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return view.getText().toString();
    }

    @Test
    public void bandSyncAndPullToRefreshShowTheBandsStepsAndHealthDates() throws Exception {
        BandRig rig = new BandRig();
        rig.band.type = 8;
        // This is minutes since the epoch. The heart rate and blood oxygen samples are stamped two
        // and one minutes ago, so they fall on today's date, which the date views are checked
        // against.
        int minutes = (int) (System.currentTimeMillis() / 60000);
        // The first step entry's 8123 is the count the tab should show after the sync.
        rig.band.steps.add(new int[] {8123, 0, 8123});
        rig.band.steps.add(new int[] {500, 0, 500});
        rig.band.heartRates.add(new int[] {minutes - 2, 71});
        rig.band.bloodOxygen.add(new int[] {minutes - 1, 97});
        // Connecting once yields the band's DeviceInfo to save. Dropping the link before the
        // activity opens produces the no-connection toast.
        DeviceInfo dev = rig.connect();
        new DeviceManager().save(dev);
        BandRig.disconnect();
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        // Opened with the band away: the sync asks for the band.
        assertEquals(main.getString(R.string.motion_no_connect_info), ShadowToast.getTextOfLatestToast());
        String steps = main.getString(R.string.motion_step_info_step);

        // Reconnecting the saved band starts the tab's sync with it.
        SharkeyConnManager.getInstance().connect(dev);
        // The expected text is built with the app's own number formatter and step label, so it
        // matches the view character for character.
        String synced = AmountConverter.formatNumber("8123") + steps;
        assertEquals(synced, await(main, R.id.tv_mian_pedo_steps, synced));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals(today, await(main, R.id.tv_main_heartrate_date, today));
        assertEquals(today, await(main, R.id.tv_main_bloodoxygen_date, today));

        // A new first entry gives the refresh a different count to show.
        rig.band.steps.set(0, new int[] {9050, 0, 9050});
        PtrFrameLayout pull = (PtrFrameLayout) main.findViewById(R.id.ptr_refresh_layout);
        // The handler a pull gesture would call is read from the layout's private mPtrHandler
        // field and called directly, since the activity was never made visible.
        ReflectionHelpers.<PtrHandler>getField(pull, "mPtrHandler").onRefreshBegin(pull);
        String pulled = AmountConverter.formatNumber("9050") + steps;
        assertEquals(pulled, await(main, R.id.tv_mian_pedo_steps, pulled));

        controller.pause().stop().destroy();
        // the tab's sync with the band ends before the band goes
        assertTrue(BandRig.workEnded(MainTabPresenter.class, 10000));
        SharkeyConnManager.getInstance().disconnect();
    }

    @Test
    public void homeTabShowsTodaysNightAsTheSleepScreenDownloadedIt() throws Throwable {
        // The server is started inside the test. The finally block clears its host property and
        // stops it even when an assertion fails.
        StandInServer server = StandInTestSupport.start();
        try {
            RegisterResponse registered = StandInTestSupport.register(server, "13860000001", "pw");
            String userId = registered.getBody().getUserInfo().getUserId();
            String token = registered.getBody().getUserInfo().getToken();
            Date now = new Date();
            // Three nights are uploaded through the generic call as name and value pairs: today,
            // yesterday, and two days ago with a deep sleep that is not a number.
            ServerRequest.call("sleepUpload", BaseResponse.class, "userId", userId, "token", token, "sn", "SN0001",
                    "results", Arrays.asList(night(now, "95", "200"), night(DateUtils.addDays(now, -1), "60", "30"),
                            night(DateUtils.addDays(now, -2), "deep", "10")));
            // Storing the id and token as the logged-in user's lets the sleep download run as this
            // account.
            StandInTestSupport.signIn(userId, token);
            DeviceInfo band = new DeviceInfo("AA:BB:CC:DD:EE:FF", "band", 0);
            band.setSn("SN0001");
            DeviceManager.getInstance().save(band);
            // The saved band, which has the SN the nights were uploaded under, is made the current
            // device.
            DeviceManager.getInstance().setCurrentMac(band.getMac());

            assertTrue(new SleepBiz(RuntimeEnvironment.getApplication()).download(now));
            // The night whose deep sleep is no number is skipped.
            assertEquals(2, new SleepResultRepository().loadAll().size());
            ActivityController<MainActivity> controller = open();
            MainActivity main = controller.get();
            // Today's night is shown as deep plus light sleep: 95 + 200 = 295 minutes, or 4 h 55
            // min. Yesterday's 60 + 30 would have shown 1 and 30.
            assertEquals("4", ((TextView) main.findViewById(R.id.tv_sleep_hour)).getText().toString());
            assertEquals("55", ((TextView) main.findViewById(R.id.tv_sleep_minute)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            StandInTestSupport.stop(server);
        }
    }

    /**
     * Builds one night the way the upload expects it: the date as yyyy-MM-dd, deep and light sleep
     * as text, and a fixed in-bed time of 400. The checked hour and minute do not use the in-bed
     * time.
     */
    private static Map<String, String> night(Date day, String deep, String light) {
        Map<String, String> night = new HashMap<String, String>();
        night.put("time", TimeUtils.format(day, "yyyy-MM-dd"));
        night.put("deepSleep", deep);
        night.put("lightSleep", light);
        night.put("inBedDuration", "400");
        return night;
    }
}
