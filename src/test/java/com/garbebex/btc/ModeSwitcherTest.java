/*
 * Checks how ModeSwitcher and SeManager hand the band's secure element between mode A, in which
 * the BTC channel is held open on the band, and mode B. setUp initialises the app context, builds
 * a BandRig and connects to its band through SharkeyConnManager. tearDown releases the switcher,
 * disconnects and clears the current device so the singletons start clean.
 */
package com.garbebex.btc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.btc.auth.mode.ModeSwitcher;
import com.garbebex.btc.se.channel.SeChannel;
import com.garbebex.btc.se.channel.SeManager;
import com.garbebex.btc.se.channel.request.BtcDisconnectRequest;
import com.garbebex.btc.se.channel.request.BtcRequest;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.BandRig;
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
 * Mode A holds the stand-in band's secure element for the pay service; the disconnect request
 * and mode B give it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModeSwitcherTest {

    private BandRig rig;
    private DeviceInfo dev;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
        dev = new DeviceInfo(rig.band.mac, rig.band.name, 0);
        SharkeyConnManager.getInstance().connect(dev);
        // Connecting finishes asynchronously, so the test polls for status 1 for up to five
        // seconds.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dev.getConnStatus() == 1;
            }
        }, 5000));
    }

    @After
    public void tearDown() throws Exception {
        ModeSwitcher.getInstance().release();
        BandRig.disconnect();
        com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager.clearCurrent();
    }

    @Test
    public void modeAHoldsTheElementUntilDisconnect() {
        SeManager se = SeManager.getInstance();
        assertTrue(se.canSwitchToModeA());
        assertTrue(ModeSwitcher.getInstance().switchToModeA(dev));
        assertEquals(SeChannel.MODE_A, se.getMode());
        assertEquals(SeChannel.BTC_CONNECTED, se.getChannel().getBtcState());
        // Mode A opens the channel on the band itself, as the rig reports.
        assertTrue(rig.band.channelOpen);
        // While in mode A the switcher matches this device.
        assertTrue(ModeSwitcher.getInstance().checkDevice(dev));

        BtcDisconnectRequest req = new BtcDisconnectRequest();
        req.setTimeout(15000);
        // The disconnect request, with a 15 s timeout, closes the band's channel and returns to
        // mode B with BTC idle.
        assertTrue(SeManager.sendBtcRequest((BtcRequest) req.build()));
        assertFalse(rig.band.channelOpen);
        assertEquals(SeChannel.MODE_B, se.getMode());
        assertEquals(SeChannel.BTC_IDLE, se.getChannel().getBtcState());

        assertTrue(ModeSwitcher.getInstance().switchToModeA(dev));
        // Leaving mode A through switchToModeB also closes the band's channel.
        assertTrue(se.switchToModeB(false));
        assertFalse(rig.band.channelOpen);
        ModeSwitcher.getInstance().release();
        // After release the switcher no longer matches the device.
        assertFalse(ModeSwitcher.getInstance().checkDevice(dev));
    }

    @Test
    public void channelHeldByAnotherUserBlocksModeA() {
        // A channel opened directly through ApduUtil counts as held elsewhere, so mode A is
        // refused until it closes.
        assertTrue(ApduUtil.openChannel());
        assertFalse(SeManager.getInstance().canSwitchToModeA());
        assertTrue(ApduUtil.closeChannel());
        assertTrue(SeManager.getInstance().canSwitchToModeA());
    }
}
