package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garbebex.sharkey.confmanager.login.FinishedGuideActivityConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the application comes up and starts its service, and the splash screen routes to the
 * guide, the welcome (account) screen or the main screen by the stored state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
}
