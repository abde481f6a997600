/*
 * A Robolectric test of OTAUpdateCheckActivity against a StandInServer started in setUp. The test
 * stores a "B3" firmware of version 2.10 on the server, connects the rig, and opens the screen
 * with the band's MAC and its reported version. It waits for 2.10 to appear as the new version,
 * then checks that the update button is enabled and that 1.90 is shown as current. tearDown
 * destroys the screen, disconnects, clears the current device, resets the database and stops the
 * server last.
 */
package com.garbebex.sharkey.main.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The firmware check screen asks the server for the band model's newest firmware and offers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaCheckScreenTest {

    private BandRig rig;
    private ActivityController<OTAUpdateCheckActivity> screen;
    /**
     * One server per test, started before the rig is created.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = StandInTestSupport.start();
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    @Test
    public void newerFirmwareOfTheBandModelIsOffered() throws Exception {
        // The firmware body is 300 zero bytes; only the version the screen shows is checked.
        server.putFirmware("B3", "2.10", new byte[300]);
        final DeviceInfo dev = rig.connect();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTAUpdateCheckActivity.class);
        intent.putExtra("DEV_MAC", rig.band.mac);
        // DEV_VER passes on the version the rig's band reported when it connected.
        intent.putExtra("DEV_VER", dev.getVer());
        final OTAUpdateCheckActivity activity = (screen = Robolectric.buildActivity(OTAUpdateCheckActivity.class, intent).setup()).get();
        // The new-version label is polled for up to 5000 ms rather than read right after setup.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2.10".equals(((TextView) activity.findViewById(R.id.new_version)).getText().toString());
            }
        }, 5000));
        // With 1.90 shown as current and 2.10 offered, the update button is expected to be
        // enabled.
        assertTrue(activity.findViewById(R.id.btn_ota_update).isEnabled());
        assertEquals("1.90", ((TextView) activity.findViewById(R.id.cur_version)).getText().toString());
    }
}
