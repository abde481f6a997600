/*
 * Runs OtaUpdatePresenter against a BandRig band, connected through SharkeyConnManager, and a
 * local server from StandInTestSupport that serves the firmware file. setUp must finish the
 * connection before a test starts. tearDown undoes it in reverse: disconnect, wait, clear the
 * current device and database, then stop the server. The Progress view turns each final screen
 * call into a text outcome, which the tests poll from their own thread until the presenter's
 * background work reports back.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.ota.core.event.UpOtaFailEvent;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.device.OtaUpdateView;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.util.AppContext;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The firmware update screen's job: the image is downloaded from the server, sent to the band,
 * and the band then runs the new version; an update given up on is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaUpdatePresenterTest {

    private BandRig rig;
    private StandInServer server;
    private final Progress view = new Progress();
    private DeviceInfo dev;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = StandInTestSupport.start();
        rig = new BandRig();
        dev = new DeviceInfo(rig.band.mac, rig.band.name, 0);
        SharkeyConnManager.getInstance().connect(dev);
        // Waits up to five seconds for the device's connection status to reach 1; the assert makes
        // a band that never connects fail here rather than inside a test.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dev.getConnStatus() == 1;
            }
        }, 5000));
    }

    @After
    public void tearDown() throws Exception {
        SharkeyConnManager.getInstance().disconnect();
        // The wait result is not asserted, so cleanup goes on even if the status never returns to
        // 0.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharkeyConnManager.getInstance().getConnStatus() == 0;
            }
        }, 3000);
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    private static boolean await(Callable<Boolean> cond, long ms) throws Exception {
        return BandRig.await(cond, ms);
    }

    @Test
    public void downloadedFirmwareIsSentAndTheBandRunsIt() throws Exception {
        byte[] image = new byte[1000];
        // i * 7 cast to a byte varies the content, so a copy that drops or shifts bytes fails the
        // array comparison.
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        byte[] head = "2.00\n".getBytes(Charset.forName("UTF-8"));
        // The first five bytes become the text 2.00 and a newline, the same version the presenter
        // is given by setVersion and the device is expected to report afterwards.
        System.arraycopy(head, 0, image, 0, head.length);

        OtaUpdatePresenter presenter = new OtaUpdatePresenter(7, rig.band.mac, view);
        presenter.init();
        // putFile stores the image on the server and returns its download URL.
        presenter.setDownUrl(server.putFile("fw-B3-2.00.bin", image));
        presenter.setVersion("2.00");
        presenter.checkDevice();
        presenter.startUpdate();
        // The download, the transfer and the restart together may take up to 60 seconds before an
        // outcome is set.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.outcome != null;
            }
        }, 60000));
        assertEquals("restarted", view.outcome);
        // The band must hold exactly the downloaded bytes, and the connected DeviceInfo must show
        // the new version.
        assertArrayEquals(image, rig.band.firmware);
        assertEquals("2.00", dev.getVer());
    }

    @Test
    public void failedDownloadGivenUpOnIsReportedAsFailedUpdate() throws Exception {
        FailSubscriber subscriber = new FailSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            OtaUpdatePresenter presenter = new OtaUpdatePresenter(7, rig.band.mac, view);
            // No file was put under this name, so the download fails.
            presenter.setDownUrl("http://" + server.getHost() + "/files/none.bin");
            presenter.setVersion("2.00");
            presenter.checkDevice();
            presenter.startUpdate();
            assertTrue(await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return view.outcome != null;
                }
            }, 10000));
            assertEquals("download failed", view.outcome);

            // The assertion runs right after retry returns, so the failure event must have reached
            // onEvent by then and must carry the band's MAC.
            presenter.retry();
            assertEquals(rig.band.mac, subscriber.posted.device.getMac());
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus even when
            // an assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * EventBus finds the handler through its public onEvent method, so the class and the method
     * stay public.
     */
    public static class FailSubscriber {
        UpOtaFailEvent posted;

        public void onEvent(UpOtaFailEvent event) {
            posted = event;
        }
    }

    static class Progress implements OtaUpdateView {
        /**
         * Written on the presenter's thread and read by the polling loop, hence volatile; it stays
         * null until a final result arrives.
         */
        volatile String outcome;

        @Override
        public void showTip(String s) {
        }

        @Override
        public void showTipRes(int resId) {
        }

        @Override
        public void returnToMain() {
        }

        @Override
        public void showProcessing() {
        }

        @Override
        public void showSuccess() {
        }

        @Override
        public void showDownloadFail() {
            outcome = "download failed";
        }

        @Override
        public void showNoConnectDialog() {
            outcome = "no connection";
        }

        @Override
        public void showBackDataFail() {
            outcome = "wrong version";
        }

        @Override
        public void showUpdateFail(String msg) {
            outcome = "update failed: " + msg;
        }

        @Override
        public void showRestartPrompt() {
        }

        @Override
        public void showRestartFail() {
            outcome = "not back";
        }

        @Override
        public void showRestartSuccess() {
            outcome = "restarted";
        }

        @Override
        public void showOtaStatusFail() {
            outcome = "ota refused";
        }
    }
}
