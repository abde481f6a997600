package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().findFragmentByTag("BottomDialog").getView().findViewById(R.id.tv_call_service).performClick();

        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        controller.pause().stop().destroy();
    }
}
