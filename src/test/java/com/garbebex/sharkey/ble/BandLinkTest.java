package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.UpMacMatcher;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.AppContext;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's own link code against the stand-in band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandLinkTest {

    private BandRig rig;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.stopAdvertising();
        SharkeyConnManager.getInstance().disconnect();
        BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharkeyConnManager.getInstance().getConnStatus() == 0;
            }
        }, 3000);
    }

    private DeviceInfo connect() throws Exception {
        final DeviceInfo dev = new DeviceInfo(rig.band.mac, rig.band.name, 0);
        SharkeyConnManager.getInstance().connect(dev);
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dev.getConnStatus() == 1;
            }
        }, 5000));
        return dev;
    }

    @Test
    public void scanFindsBandThenConnectReadsVersionsAndBattery() throws Exception {
        rig.startAdvertising();
        assertEquals(rig.band.name, UpMacMatcher.findByMac(rig.band.mac.toLowerCase()));

        DeviceInfo dev = connect();
        assertEquals(rig.band.sn, dev.getSn());
        assertEquals("1.90", dev.getVer());
        assertEquals("2.01", dev.getVerBt());
        assertEquals(7, dev.getDeviceType());

        rig.band.battery = 42;
        ElecQueryResult battery = new ElecQueryCommand().execute();
        assertEquals(42, battery.getBatteryLevel());
        assertEquals(42, dev.getBattery().getLevel());
    }
}
