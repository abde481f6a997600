/*
 * Robolectric tests of adding and linking bands against BandRig. tapTheBand advertises the band,
 * waits for SelectDeviceActivity's list to fill and taps the first row. pairOnTheScreen then waits
 * for that screen to finish, checks it started DeviceManageRevActivity and stored the band, and
 * opens that screen to see the band listed. linkBoundBand stores a bound band, starts
 * SharkService, connects through SharkeyConnManager and waits for the service to start a given
 * screen. tearDown destroys whichever controllers exist, stops advertising, disconnects, clears
 * the current device and resets the database.
 */
package com.garbebex.sharkey.main.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.device.request.DeviceListRequest;
import com.garbebex.sharkey.net.http.device.response.DeviceListResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkService;
import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The add-band screen: the scan lists the stand-in band, and tapping it pairs and keeps it, the
 * bound-devices screen then lists it, and the server learns of it; a band showing a pin code is kept
 * once its code is typed; with Bluetooth off it asks to turn it on. A bound band that pairs safely
 * and fails its pair or key check on a link gets the pairing or key-failure screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDeviceScreenTest {

    /**
     * The three controllers are fields so tearDown can destroy any of them that a test built; each
     * stays null otherwise.
     */
    private BandRig rig;
    private ActivityController<SelectDeviceActivity> screen;
    private ActivityController<DeviceManageRevActivity> manage;
    private ServiceController<SharkService> service;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        if (manage != null) {
            manage.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        rig.stopAdvertising();
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    /** Scans on the add-band screen and taps the band found. */
    private SelectDeviceActivity tapTheBand() throws Exception {
        // Advertising starts before the screen is built, so its scan can find the band.
        rig.startAdvertising();
        final SelectDeviceActivity activity = (screen = Robolectric.buildActivity(SelectDeviceActivity.class).setup()).get();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.list_device);
                // The list and its adapter are null-checked because they may not exist yet on an
                // early poll.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 5000));
        ListView list = (ListView) activity.findViewById(R.id.list_device);
        assertEquals(rig.band.name, rowName(list));
        // Taps row 0; the view argument is null and the position and id are both 0.
        list.performItemClick(null, 0, 0);
        // A null device on the presenter means the first tap was not taken, so the clock is moved
        // and the tap repeated.
        if (activity.getPresenter().getDeviceInfo() == null) {
            // the clock starts over each test: a tap at an earlier test's instant is a fast click
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
            list.performItemClick(null, 0, 0);
        }
        return activity;
    }

    /** Taps the band found: it is paired, kept and listed as bound. */
    private void pairOnTheScreen() throws Exception {
        final SelectDeviceActivity activity = tapTheBand();
        // Pairing ends with the select screen finishing, awaited for up to 10000 ms.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceManageRevActivity.class.getName(), next.getComponent().getClassName());
        // The band is stored, looked up by its serial number.
        assertNotNull(new DeviceRepository().findBySn(rig.band.sn));

        // The bound-devices screen is built from the intent the select screen started and kept in
        // manage for tearDown.
        final DeviceManageRevActivity bound = (manage = Robolectric.buildActivity(DeviceManageRevActivity.class, next).setup()).get();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bound.findViewById(R.id.dev_list) != null;
            }
        }, 3000));
        assertEquals(rig.band.name, rowName((ListView) bound.findViewById(R.id.dev_list)));
    }

    /**
     * Builds row 0's view with no view to reuse and returns its bluetoothName text. The adapter
     * must hold at least one row.
     */
    private static String rowName(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bluetoothName)).getText().toString();
    }

    /** One pairing a run: the band link of a second one in the same sandbox does not come up. */
    @Test
    public void tappedBandIsPairedKeptAndOnTheServersDeviceListTillUnbound() throws Throwable {
        StandInServer server = StandInTestSupport.start();
        // This local service hides the field of the same name, so tearDown does not destroy it;
        // the finally block below does.
        ServiceController<SharkService> service = Robolectric.buildService(SharkService.class);
        try {
            RegisterResponse registered = StandInTestSupport.register(server, "13860000031", "pw");
            final String userId = registered.getBody().getUserInfo().getUserId();
            final String token = registered.getBody().getUserInfo().getToken();
            StandInTestSupport.signIn(userId, token);
            // The service is created before pairing, so it is running when the band links.
            service.create();
            pairOnTheScreen();
            // The server learns of the band later, so the device list is polled for up to 10000
            // ms. The first record's JSON is parsed as DeviceDetail and its serial number compared
            // with the band's.
            assertTrue(BandRig.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try {
                        DeviceListResponse list = DeviceListRequest.request(userId, token);
                        return list.getBody() != null && rig.band.sn.equals(new Gson().fromJson(
                                list.getBody().getRecords().get(0).getJson(), DeviceDetail.class).getSerial_number());
                    } catch (Throwable t) {
                        // call() may throw only Exception, so any Throwable from the request is
                        // wrapped.
                        throw new Exception(t);
                    }
                }
            }, 10000));
            // Unbinding answers "0000", and the device list request then answers with result code
            // "0030".
            assertEquals("0000", new DeviceManager().unbindDevice(DeviceManager.getCurrentDevice()));
            assertEquals("0030", DeviceListRequest.request(userId, token).getHead().getResultCode());
            // the service's after-connect sync to the band ends before the link goes
            assertTrue(BandRig.workEnded(SharkService.class, 20000));
        } finally {
            service.destroy();
            StandInTestSupport.stop(server);
        }
    }

    @Test
    public void bandShowingAPinCodeIsKeptOnceTheUserTypesItsCode() throws Exception {
        // These are set on the rig's band before the tap, so the screen asks for a code, as the
        // wait for select_dev_w1_pair_et shows.
        rig.band.pairMode = 2;
        rig.band.safeType = 1;
        final SelectDeviceActivity activity = tapTheBand();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.select_dev_w1_pair_et) != null;
            }
        }, 10000));
        EditText code = (EditText) activity.findViewById(R.id.select_dev_w1_pair_et);
        // A code other than the band's serial is typed first.
        code.setText("SN0000000009");
        activity.findViewById(R.id.select_dev_w1_pair_confirm_bt).performClick();
        // The loading dialog shown by this confirm is captured, and the wait ends when a different
        // dialog becomes the latest.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != loading;
            }
        }, 5000));
        // After the wrong code the band is not stored.
        assertNull(new DeviceRepository().findBySn(rig.band.sn));
        // The code the band shows is its serial number, so typing it completes pairing.
        code.setText(rig.band.sn);
        activity.findViewById(R.id.select_dev_w1_pair_confirm_bt).performClick();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 10000));
        assertEquals(DeviceManageRevActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(new DeviceRepository().findBySn(rig.band.sn));
    }

    /**
     * A bound band that pairs safely links with the service running and answers the pairing
     * query with pairStatus: returns the screen the service opens.
     */
    private Intent linkBoundBand(int pairStatus, final Class<?> opened) throws Exception {
        rig.band.pairMode = 2;
        // Set before linking, pairStatus is what the band answers to the pairing query.
        rig.band.pairStatus = pairStatus;
        DeviceInfo bound = new DeviceInfo(rig.band.mac, rig.band.name, rig.band.type);
        bound.setSn(rig.band.sn);
        // The band is stored as bound with its serial number before the service starts.
        new DeviceManager().save(bound);
        DeviceManager.clearCurrent();
        // Kept in the field so tearDown destroys the service.
        service = Robolectric.buildService(SharkService.class).create();
        // the service's start may keep the link busy a while: the wait below allows for it
        SharkeyConnManager.getInstance().connect(new DeviceInfo(rig.band.mac, rig.band.name, 0));
        // A one-slot array lets the anonymous Callable hand the matching intent out, since it can
        // only capture final locals.
        final Intent[] next = new Intent[1];
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service starts the screen, so started intents are read from the application.
                // Each poll takes one intent, and those for other screens are dropped.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && opened.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
                return next[0] != null;
            }
        }, 30000));
        return next[0];
    }

    @Test
    public void boundBandThatNoLongerKnowsThePhoneIsPairedAgainByConfirmingOnIt() throws Exception {
        // Answering the pairing query with status 1 makes the service open SafePairActivity.
        Intent opened = linkBoundBand(1, SafePairActivity.class);
        final SafePairActivity pair = Robolectric.buildActivity(SafePairActivity.class, opened).setup().get();
        // Idling the main looper lets the screen fill in its message before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(pair.getString(R.string.bl_scann_pairing_yn_msg),
                ((TextView) pair.findViewById(R.id.select_dev_tv_info)).getText().toString());
        // Switching the band's answer to 0 lets pairing complete, so the screen finishes within
        // 10000 ms.
        rig.band.pairStatus = 0;
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pair.isFinishing();
            }
        }, 10000));
        // The test waits for the service's work to end before tearDown takes the link down.
        assertTrue(BandRig.workEnded(SharkService.class, 20000));
    }

    /** A pin-code band's pairing screen turned while it shows the code is made again with it. */
    @Test
    public void pinCodePairingScreenTurnedShowsTheCodeAgain() throws Exception {
        rig.band.safeType = 1;
        Intent opened = linkBoundBand(1, SafePairActivity.class);
        ActivityController<SafePairActivity> pairing = Robolectric.buildActivity(SafePairActivity.class, opened).setup();
        // recreate() destroys and rebuilds the activity, as a screen turn does, and the rebuilt
        // one must still show the code.
        SafePairActivity pair = pairing.recreate().get();
        assertEquals(pair.getString(R.string.device_check_pincode) + rig.band.sn,
                ((TextView) pair.findViewById(R.id.select_dev_tv_info)).getText().toString());
        // This controller is not a field, so it is destroyed here.
        pairing.destroy();
        assertTrue(BandRig.workEnded(SharkService.class, 20000));
    }

    @Test
    public void boundBandWhoseKeyGenerationFailsOpensTheKeyFailureScreen() throws Exception {
        // Status 2 makes the service open KenGenFailActivity, which shows a dialog when set up.
        Intent opened = linkBoundBand(2, KenGenFailActivity.class);
        Robolectric.buildActivity(KenGenFailActivity.class, opened).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BandRig.workEnded(SharkService.class, 20000));
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() {
        // The default adapter's shadow reports Bluetooth off before the screen is built.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectDeviceActivity activity = (screen = Robolectric.buildActivity(SelectDeviceActivity.class).setup()).get();
        // Idling the main looper lets the screen's posted work set the message that is then
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView info = (android.widget.TextView) activity.findViewById(R.id.select_dev_tv_info);
        assertEquals(activity.getString(R.string.bl_open_setting_info_text), info.getText().toString());
    }
}
