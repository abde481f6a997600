package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.cmd.BleCallbackRegistry;
import com.garbebex.sharkey.ble.device.cmd.BtFrame;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.main.activity.WatchLookForPhoneActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateCheckActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.util.AppContext;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/**
 * The service between the band and the phone: it rings for a band that looks for the phone and offers newer firmware once the
 * band connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharkServiceTest {

    private BandRig rig;
    private ServiceController<SharkService> service;
    private ActivityController<?> screen;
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
        EventBus.getDefault().unregister(service.get());
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    private DeviceInfo connectAndStart() throws Exception {
        DeviceInfo dev = rig.connect();
        new DeviceManager().save(dev);
        new AccountRepository().addAccount(new Account());
        service = Robolectric.buildService(SharkService.class).create();
        return dev;
    }

    /** The band's request opens the screen only once the app itself has started. */
    @Test
    @Config(application = SharkeyApplication.class)
    public void bandLookingForThePhoneRingsItUntilTheBandCancels() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        connectAndStart();
        BleCallbackRegistry.onFrame(new BtResponse(Cmds.FIND_PHONE, BtFrame.FLAG_DEVICE, new byte[] {0}));
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && WatchLookForPhoneActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }, 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final WatchLookForPhoneActivity activity = (WatchLookForPhoneActivity) (screen = Robolectric.buildActivity(WatchLookForPhoneActivity.class, next).setup()).get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        BleCallbackRegistry.onFrame(new BtResponse(Cmds.FIND_PHONE, BtFrame.FLAG_DEVICE, new byte[] {1}));
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 5000));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aReconnectedBandIsOfferedNewerFirmwareOfItsModelOnly() throws Exception {
        connectAndStart();
        final Application app = RuntimeEnvironment.getApplication();
        Callable<Boolean> offered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        };
        BandRig.disconnect();
        rig.connect();
        assertFalse(BandRig.await(offered, 1000));

        server.putFirmware("B3", "2.10", new byte[300]);
        BandRig.disconnect();
        rig.connect();
        assertTrue(BandRig.await(offered, 5000));
        assertEquals(OTAUpdateCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
