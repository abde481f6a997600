package com.garbebex.sharkey.main.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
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

import java.util.Arrays;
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

import standin.server.StandInServer;

/**
 * The add-band screen: the scan lists the stand-in band, and tapping it pairs and keeps it, the
 * bound-devices screen then lists it, and the server learns of it; with Bluetooth off it asks to turn it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDeviceScreenTest {

    private BandRig rig;
    private ActivityController<SelectDeviceActivity> screen;
    private ActivityController<DeviceManageRevActivity> manage;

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
        rig.stopAdvertising();
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    /** Scans on the add-band screen and taps the band found: it is paired, kept and listed as bound. */
    private void pairOnTheScreen() throws Exception {
        rig.startAdvertising();
        final SelectDeviceActivity activity = (screen = Robolectric.buildActivity(SelectDeviceActivity.class).setup()).get();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.list_device);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 5000));
        ListView list = (ListView) activity.findViewById(R.id.list_device);
        assertEquals(rig.band.name, rowName(list));
        list.performItemClick(null, 0, 0);
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceManageRevActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(new DeviceRepository().findBySn(rig.band.sn));

        final DeviceManageRevActivity bound = (manage = Robolectric.buildActivity(DeviceManageRevActivity.class, next).setup()).get();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bound.findViewById(R.id.dev_list) != null;
            }
        }, 3000));
        assertEquals(rig.band.name, rowName((ListView) bound.findViewById(R.id.dev_list)));
    }

    private static String rowName(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bluetoothName)).getText().toString();
    }

    /** One pairing a run: the band link of a second one in the same sandbox does not come up. */
    @Test
    public void tappedBandIsPairedKeptAndOnTheServersDeviceListTillUnbound() throws Throwable {
        StandInServer server = StandInTestSupport.start();
        ServiceController<SharkService> service = Robolectric.buildService(SharkService.class);
        try {
            RegisterResponse registered = StandInTestSupport.register(server, "13860000031", "pw");
            final String userId = registered.getBody().getUserInfo().getUserId();
            final String token = registered.getBody().getUserInfo().getToken();
            UseIdConf id = new UseIdConf();
            id.setValue(userId);
            id.save();
            TokenConf tokenConf = new TokenConf();
            tokenConf.setValue(token);
            tokenConf.save();
            service.create();
            pairOnTheScreen();
            assertTrue(BandRig.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try {
                        DeviceListResponse list = DeviceListRequest.request(userId, token);
                        return list.getBody() != null && rig.band.sn.equals(new Gson().fromJson(
                                list.getBody().getRecords().get(0).getJson(), DeviceDetail.class).getSerial_number());
                    } catch (Throwable t) {
                        throw new Exception(t);
                    }
                }
            }, 10000));
            assertEquals("0000", new DeviceManager().unbindDevice(DeviceManager.getCurrentDevice()));
            assertEquals("0030", DeviceListRequest.request(userId, token).getHead().getResultCode());
            // the service's after-connect sync to the band ends before the link goes
            assertTrue(BandRig.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                        if (Arrays.toString(stack).contains(SharkService.class.getName())) {
                            return false;
                        }
                    }
                    return true;
                }
            }, 20000));
        } finally {
            service.destroy();
            StandInTestSupport.stop(server);
        }
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectDeviceActivity activity = (screen = Robolectric.buildActivity(SelectDeviceActivity.class).setup()).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView info = (android.widget.TextView) activity.findViewById(R.id.select_dev_tv_info);
        assertEquals(activity.getString(R.string.bl_open_setting_info_text), info.getText().toString());
    }
}
