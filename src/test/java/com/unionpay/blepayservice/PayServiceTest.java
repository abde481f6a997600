package com.unionpay.blepayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.garbebex.btc.se.channel.SeChannel;
import com.garbebex.btc.se.channel.SeManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pay service opens the stand-in band's secure element over the app's APDU channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServiceTest {

    private BandRig rig;
    private IBLEService service;

    @Before
    public void setUp() throws Exception {
        // The test runs under a plain Application rather than the app's own, so AppContext is
        // given it here before the band connects.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
        final DeviceInfo dev = rig.connect();
        PayService svc = Robolectric.buildService(PayService.class).create().get();
        // Stub.asInterface turns the binder into the interface a client would use; within one
        // process it returns the service's own local stub.
        service = IBLEService.Stub.asInterface(svc.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // Mode B is restored after each test because the SeManager channel is a singleton that the
        // next test would otherwise see in mode A.
        SeManager.getInstance().getChannel().setMode(SeChannel.MODE_B);
        BandRig.disconnect();
        com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager.clearCurrent();
    }

    @Test
    public void opensAppletChannelAndTransmits() throws Exception {
        SeManager.getInstance().getChannel().setMode(SeChannel.MODE_A);
        assertEquals(0, service.init());

        Channel opened = service.openLogicChannel(ByteUtils.hexToBytes("A000000001"));
        // the UnionPay app gets the channel through a parcel
        Parcel p = Parcel.obtain();
        opened.writeToParcel(p, 0);
        // Rewinds the parcel so createFromParcel reads, from the start, what writeToParcel wrote.
        p.setDataPosition(0);
        Channel channel = Channel.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("6F05A0000000019000", ByteUtils.bytesToHex(channel.getSelectResponse()));
        // Compare with "0100" in the refusal test below, where no channel was opened.
        assertEquals("0101", service.bleSEStatus());

        IBLETransCMDService trans = channel.getTransCmdService();
        String file = ByteUtils.bytesToHex(trans.transmit(ByteUtils.hexToBytes("00B0000000")));
        // The reply is the band's seFile bytes followed by status 9000, which shows the command
        // reached the band's element.
        assertEquals(ByteUtils.bytesToHex(rig.band.seFile) + "9000", file);

        assertEquals(0, trans.close());
        assertTrue(trans.isClosed());
        // Closing the transmit service also closes the channel on the band's side.
        assertFalse(rig.band.channelOpen);
    }

    @Test
    public void elementIsRefusedOutsideModeA() throws Exception {
        assertNull(service.openLogicChannel(ByteUtils.hexToBytes("A000000001")));
        assertFalse(rig.band.channelOpen);
        assertEquals("0100", service.bleSEStatus());
    }
}
