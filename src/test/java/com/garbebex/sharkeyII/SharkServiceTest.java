package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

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
import com.garbebex.sharkey.main.activity.device.DeviceInfoRevActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateCheckActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.util.AppContext;

import de.greenrobot.event.EventBus;

import java.time.Duration;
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
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/**
 * The service between the band and the phone: it rings for a band that looks for the phone, passes
 * calls and SMS on to the band as the device screen sets them, and offers newer firmware once the
 * band connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharkServiceTest {

    /** The phone's SMS inbox: as many messages as count says. */
    public static class Inbox extends ContentProvider {
        /**
         * The count is static so the test can change it while Robolectric owns the provider
         * instance; setUp sets it back to zero.
         */
        static int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Rows run from count down to 1, each with seven values. The query's projection must
            // therefore name seven columns, since MatrixCursor refuses a row of any other length.
            for (int i = count; i > 0; i--) {
                c.addRow(new Object[] {i, 1, "1380000000" + i, "message " + i, 0, 0, 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BandRig rig;
    private ServiceController<SharkService> service;
    private ActivityController<?> screen;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Under the plain Application the app's own start-up does not run, so AppContext is set up
        // here.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = StandInTestSupport.start();
        rig = new BandRig();
        Inbox.count = 0;
        // Inbox now answers queries for the sms authority.
        Robolectric.setupContentProvider(Inbox.class, "sms");
    }

    @After
    public void tearDown() throws Exception {
        // screen is set only by tests that open an activity.
        if (screen != null) {
            screen.destroy();
        }
        // Unsubscribing the service from the static default bus keeps it from receiving later
        // tests' events. This needs connectAndStart to have run, or service is null.
        EventBus.getDefault().unregister(service.get());
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    /** The service is up before the band is bound, as when the app starts and the user then pairs. */
    private DeviceInfo connectAndStart() throws Exception {
        service = Robolectric.buildService(SharkService.class).create();
        DeviceInfo dev = rig.connect();
        new DeviceManager().save(dev);
        new AccountRepository().addAccount(new Account());
        return dev;
    }

    /**
     * Polls until the simulated band has recorded a setting for cmd, giving up after ms
     * milliseconds.
     */
    private boolean bandGets(final int cmd, long ms) throws Exception {
        return BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rig.band.settings.containsKey(cmd);
            }
        }, ms);
    }

    private void smsArrives() {
        // The count goes up before the change is announced, so the query the notification leads to
        // sees one more message.
        Inbox.count++;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
    }

    private void ring(String number) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state on the shadow tells registered phone state listeners that a call
        // from number is ringing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private void chooseCallReminder(DeviceInfoRevActivity activity, int option) {
        activity.findViewById(R.id.rl_call_set).performClick();
        // Idling lets the bottom sheet show before its option is clicked; the second idle lets the
        // choice take effect.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomDialog")).getView();
        sheet.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account's row starts with both switches on: the screen shows them on, and the band gets both. */
    @Test
    public void smsAndCallsReachTheBandOnlyWhileSwitchedOnOnTheDeviceScreen() throws Exception {
        connectAndStart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoRevActivity.class);
        intent.putExtra("DEV_MAC", rig.band.mac);
        DeviceInfoRevActivity activity = (DeviceInfoRevActivity) (screen = Robolectric.buildActivity(DeviceInfoRevActivity.class, intent).setup()).get();
        assertTrue((Boolean) ReflectionHelpers.getField(activity.findViewById(R.id.sw_msg), "opened"));
        assertEquals(activity.getString(R.string.system_setting_phone_tip_on),
                ((TextView) activity.findViewById(R.id.tv_call_delay)).getText().toString());

        // Clearing the recorded settings means only frames sent after this SMS count.
        rig.band.settings.clear();
        smsArrives();
        assertTrue(bandGets(Cmds.SMS_REMIND, 5000));
        // Clicking the switch turns SMS reminders off.
        activity.findViewById(R.id.sw_msg).performClick();
        rig.band.settings.clear();
        smsArrives();
        // A shorter wait is used here because nothing should arrive.
        assertFalse(bandGets(Cmds.SMS_REMIND, 1000));

        ring("13800000001");
        assertTrue(bandGets(Cmds.INCOMING_CALL, 5000));
        // Choosing the off option in the sheet turns call reminders off.
        chooseCallReminder(activity, R.id.tv_reminder_off);
        rig.band.settings.clear();
        ring("13800000002");
        assertFalse(bandGets(Cmds.INCOMING_CALL, 1000));
    }

    /** The band's request opens the screen only once the app itself has started. */
    @Test
    @Config(application = SharkeyApplication.class)
    public void bandLookingForThePhoneRingsItUntilTheBandCancels() throws Exception {
        // Robolectric's shadow media player fails for a data source it has no media info for. This
        // provider gives empty info for every source, so the ring tone can play.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        connectAndStart();
        // A find-phone frame from the band with payload 0 starts the search, and the frame with
        // payload 1 below ends it.
        BleCallbackRegistry.onFrame(new BtResponse(Cmds.FIND_PHONE, BtFrame.FLAG_DEVICE, new byte[] {0}));
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place. getNextStartedActivity then takes it and the
                // activity is built from it, since Robolectric records starts without launching
                // them.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && WatchLookForPhoneActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }, 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final WatchLookForPhoneActivity activity = (WatchLookForPhoneActivity) (screen = Robolectric.buildActivity(WatchLookForPhoneActivity.class, next).setup()).get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The opened screen vibrates the phone while the band looks for it.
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
        // Reconnecting with no firmware on the server starts nothing within a second.
        BandRig.disconnect();
        rig.connect();
        assertFalse(BandRig.await(offered, 1000));

        // Firmware for model B3 at version 2.10, 300 bytes long, is published; after the next
        // reconnect the OTA check screen is started.
        server.putFirmware("B3", "2.10", new byte[300]);
        BandRig.disconnect();
        rig.connect();
        assertTrue(BandRig.await(offered, 5000));
        assertEquals(OTAUpdateCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
