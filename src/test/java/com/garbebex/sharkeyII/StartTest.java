package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.FinishedGuideActivityConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.main.activity.AboutActivity;
import com.garbebex.sharkey.main.activity.AppUpdateActivity;
import com.garbebex.sharkey.main.activity.DiscoveryActivity;
import com.garbebex.sharkey.main.activity.FeedbackActivity;
import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.activity.NJTestActivity;
import com.garbebex.sharkey.main.activity.StoreActivity;
import com.garbebex.sharkey.main.activity.UseInstructionsActivity;
import com.garbebex.sharkey.main.activity.WelcomeActivity;
import com.garbebex.sharkey.main.activity.motiontrail.SportTrackActivity;
import com.garbebex.sharkey.main.activity.sport.SportActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * The start: the application comes up and starts its service, and the splash screen routes to the
 * guide, the welcome (account) screen or the main screen by the stored state. From a logged-in
 * start, taps reach the screens behind the "my" tab, About and the sport screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;
    private ActivityController<MainActivity> main;

    /**
     * The "my" tab's swing animation repeats 999999999 times; Robolectric's own animation runner
     * would play every frame of it on a clock that stands still, so the views keep their
     * animations unplayed, as without a display.
     */
    @Before
    public void setUp() throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        server = StandInTestSupport.start();
    }

    /** Destroyed, the main screen leaves the event bus and so hears no later test. */
    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        DeviceManager.clearCurrent();
        StandInTestSupport.stop(server);
        ShadowView.setUseRealViewAnimations(false);
    }

    private Intent routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void store(com.garbebex.sharkey.confmanager.login.BaseConf conf, Object value) {
        conf.setValue(value);
        conf.save();
    }

    @Test
    public void applicationStartsItsServiceAndFreshInstallShowsTheGuide() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SharkeyApplication);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(SharkService.class.getName(), service.getComponent().getClassName());

        assertEquals(GuideActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void guideSeenWithoutLoginGoesToWelcomeAndLoggedInGoesToMain() {
        store(new FinishedGuideActivityConf(), true);
        assertEquals(WelcomeActivity.class.getName(), routeFromSplash().getComponent().getClassName());

        store(new UseIdConf(), "10001");
        store(new TokenConf(), "token");
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    /** A registered user starts the app from its launcher and lands on the main screen. */
    private MainActivity startLoggedIn() throws Throwable {
        RegisterResponse user = StandInTestSupport.register(server, "13850000014", "encrypted");
        store(new FinishedGuideActivityConf(), true);
        store(new UseIdConf(), user.getBody().getUserInfo().getUserId());
        store(new TokenConf(), user.getBody().getUserInfo().getToken());
        main = Robolectric.buildActivity(MainActivity.class, routeFromSplash()).setup();
        return main.get();
    }

    /**
     * The screen that the last tap on from started: checked and brought up. The clock stands
     * still meanwhile, so the home tab's pull-to-refresh, due 500 ms after it shows, never starts.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static MainActivity myTab(MainActivity main) {
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void myTabOpensDiscoveryWhoseStoreRowOpensTheStore() throws Throwable {
        MainActivity main = myTab(startLoggedIn());
        main.findViewById(R.id.rl_discovery).performClick();
        DiscoveryActivity discovery = opened(main, DiscoveryActivity.class);
        discovery.findViewById(R.id.rl_store).performClick();
        opened(discovery, StoreActivity.class);
    }

    @Test
    public void aboutRowsOpenUpdateFeedbackAndInstructionsAndItsVersionHeldOpensTheTestScreen() throws Throwable {
        MainActivity main = myTab(startLoggedIn());
        main.findViewById(R.id.rl_about).performClick();
        AboutActivity about = opened(main, AboutActivity.class);
        about.findViewById(R.id.rl_app_update).performClick();
        opened(about, AppUpdateActivity.class);
        about.findViewById(R.id.rl_feedback).performClick();
        opened(about, FeedbackActivity.class);
        about.findViewById(R.id.rl_use_instructions).performClick();
        opened(about, UseInstructionsActivity.class);
        assertTrue(about.findViewById(R.id.tv_about_version).performLongClick());
        opened(about, NJTestActivity.class);
    }

    @Test
    public void sportScreensTrackRowOpensTheTrackScreen() throws Throwable {
        DeviceInfo band = new DeviceInfo();
        band.setSn("dev1");
        band.setMac("AA:BB:CC:DD:EE:01");
        DeviceManager.getInstance().save(band);
        MainActivity main = startLoggedIn();
        main.findViewById(R.id.ll_main_sport).performClick();
        SportActivity sport = opened(main, SportActivity.class);
        sport.findViewById(R.id.rl_track).performClick();
        opened(sport, SportTrackActivity.class);
    }
}
