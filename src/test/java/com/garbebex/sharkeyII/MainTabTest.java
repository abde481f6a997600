package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    /** Not made visible: the pull-to-refresh's scroller, posted to an attached view, would keep the looper busy. */
    private static ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
    }

    /** Runs the main looper's clock on until the view shows the text or 10 s pass; a bare idle() would not return here. */
    private static String await(MainActivity main, int id, String text) throws InterruptedException {
        TextView view = (TextView) main.findViewById(id);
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
        int minutes = (int) (System.currentTimeMillis() / 60000);
        rig.band.steps.add(new int[] {8123, 0, 8123});
        rig.band.steps.add(new int[] {500, 0, 500});
        rig.band.heartRates.add(new int[] {minutes - 2, 71});
        rig.band.bloodOxygen.add(new int[] {minutes - 1, 97});
        DeviceInfo dev = rig.connect();
        new DeviceManager().save(dev);
        BandRig.disconnect();
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        // Opened with the band away: the sync asks for the band.
        assertEquals(main.getString(R.string.motion_no_connect_info), ShadowToast.getTextOfLatestToast());
        String steps = main.getString(R.string.motion_step_info_step);

        SharkeyConnManager.getInstance().connect(dev);
        String synced = AmountConverter.formatNumber("8123") + steps;
        assertEquals(synced, await(main, R.id.tv_mian_pedo_steps, synced));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals(today, await(main, R.id.tv_main_heartrate_date, today));
        assertEquals(today, await(main, R.id.tv_main_bloodoxygen_date, today));

        rig.band.steps.set(0, new int[] {9050, 0, 9050});
        PtrFrameLayout pull = (PtrFrameLayout) main.findViewById(R.id.ptr_refresh_layout);
        ReflectionHelpers.<PtrHandler>getField(pull, "mPtrHandler").onRefreshBegin(pull);
        String pulled = AmountConverter.formatNumber("9050") + steps;
        assertEquals(pulled, await(main, R.id.tv_mian_pedo_steps, pulled));

        controller.pause().stop().destroy();
        SharkeyConnManager.getInstance().disconnect();
    }
}
