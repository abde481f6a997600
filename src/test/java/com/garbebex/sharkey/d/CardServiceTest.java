/*
 * Runs CardService against a StandinBand linked through BandRig. One test connects, sends a
 * command through the channel the service opens and checks the band's reply, the band's open
 * channel and the service status. The other test has no link and expects a ServiceException before
 * the request runs. tearDown closes the channel, drops the link and clears the current device, so
 * each test starts unlinked.
 */
package com.garbebex.sharkey.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.aidl.AidlInterfacePro;
import com.garbebex.sharkey.aidl.ClientAIDLBinder;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.d.a.ServiceException;
import com.garbebex.sharkey.d.b.CardChannel;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The card-service client runs card work through the app's AIDL service on the stand-in band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardServiceTest {

    private BandRig rig;
    private CardService service;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
        // Each test gets a fresh AidlInterfacePro, while ClientAIDLBinder is the shared singleton.
        service = new CardService(new AidlInterfacePro(null, RuntimeEnvironment.getApplication(), null, 0, "client"),
                ClientAIDLBinder.getSingleIns());
    }

    @After
    public void tearDown() throws Exception {
        ApduUtil.closeChannel();
        BandRig.disconnect();
        com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager.clearCurrent();
    }

    @Test
    public void requestRunsOnTheOpenedCardChannel() throws Exception {
        // The request needs a live link, so the band must be connected first.
        final DeviceInfo dev = rig.connect();

        String select = service.execute(new ServiceRequest<String>() {
            @Override
            public String execute(CardChannel channel) throws Exception {
                // The command goes to the band as bytes, and its reply comes back as hex text for
                // comparison.
                return ByteUtils.bytesToHex(channel.transmit(ByteUtils.hexToBytes("00A4040005A000000001")));
            }
        });
        assertEquals("6F05A0000000019000", select);
        assertTrue(rig.band.channelOpen);
        // The service reports status 2 after a request has run on a connected band.
        assertEquals(2, service.getServiceStatus());
    }

    @Test
    public void requestWithoutBandFails() throws Exception {
        try {
            service.execute(new ServiceRequest<Object>() {
                @Override
                public Object execute(CardChannel channel) {
                    // Fails the test if the service ever runs the request without a band.
                    fail("ran without a band");
                    return null;
                }
            });
            // Reached only if execute returned instead of throwing.
            fail("no band");
        } catch (ServiceException expected) {
        }
        assertFalse(service.isDeviceConnected());
    }
}
