/*
 * Checks SafePairPresenter with a PairScreen view and a StatusSubscriber registered on the default
 * EventBus. Each test gets a fresh BandRig, but only the first test connects it. tearDown
 * unregisters the subscriber, disconnects, and clears the current device and the database, so no
 * band stays connected for the next test.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.common.bus.event.PairStatusEvent;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.device.SafePairView;
import com.garbebex.sharkey.util.AppContext;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Safe pairing: the connected band is shown and its pairing reported; with no band connected the
 * screen says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafePairPresenterTest {

    private BandRig rig;
    private final PairScreen view = new PairScreen();
    private final StatusSubscriber subscriber = new StatusSubscriber();

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(subscriber);
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    @Test
    public void connectedBandThatPairsIsReportedPaired() throws Exception {
        // connect returns the DeviceInfo of the band once it is connected.
        final DeviceInfo dev = rig.connect();

        SafePairPresenter presenter = new SafePairPresenter(view);
        presenter.startPair();
        // showDevice is called with the connected band before startPair returns.
        assertEquals(rig.band.mac, view.shown.getMac());
        // Pairing finishes asynchronously; the subscriber's status starts at 0, so any posted
        // status ends the wait, within five seconds.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subscriber.status != 0;
            }
        }, 5000));
        assertEquals(1, subscriber.status);
        // The presenter stores the result in the view through setPairStatus and reads it back
        // through getPairStatus.
        assertEquals(1, view.status);
        assertTrue(presenter.canGoBack());
    }

    @Test
    public void withNoBandConnectedTheScreenSaysSo() {
        // There is no connect call here, so the presenter finds no band and calls
        // showNoConnectDialogSafe.
        new SafePairPresenter(view).startPair();
        assertTrue(view.noConnect);
    }

    public static class StatusSubscriber {
        /**
         * Read by the polling loop while events are posted from the pairing work, hence volatile.
         */
        volatile int status;

        public void onEvent(PairStatusEvent event) {
            status = event.status;
        }
    }

    static class PairScreen implements SafePairView {
        DeviceInfo shown;
        /**
         * Starts at -1, so a value set by the presenter can be told apart from none; volatile
         * because it is written off the test thread.
         */
        volatile int status = -1;
        boolean noConnect;

        @Override
        public void showNoConnectDialogSafe() {
            noConnect = true;
        }

        @Override
        public void showDevice(DeviceInfo deviceInfo) {
            shown = deviceInfo;
        }

        @Override
        public void showPairedDevice(DeviceInfo deviceInfo) {
        }

        @Override
        public void closePage() {
        }

        @Override
        public void showTimeout() {
        }

        @Override
        public int getPairStatus() {
            return status;
        }

        @Override
        public void setPairStatus(int status) {
            this.status = status;
        }

        @Override
        public DeviceInfo getDevice() {
            return shown;
        }
    }
}
