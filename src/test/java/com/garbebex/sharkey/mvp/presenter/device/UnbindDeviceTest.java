/*
 * Each test starts with a user registered on the local server and signed in on the phone, firmware
 * info for SN001 uploaded to the server, and a band with that SN saved in the local database.
 * unbindFirst drives DeviceListPresenter through ManagePage: it loads the list, removes its only
 * entry, and waits for dismissDialogs, which marks the end of the request whether it succeeded or
 * not. The tests then check the phone's repository and, after a successful unbind, the server's
 * device list.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.device.DeviceManageView;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.device.request.DeviceListRequest;
import com.garbebex.sharkey.network.api.device.request.CardInfoCache;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Unbinding a band from the device list: the server lets it go first, then the phone forgets it;
 * a refused unbind keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindDeviceTest {

    private StandInServer server;
    private String userId;
    private final ManagePage view = new ManagePage();

    @Before
    public void setUp() throws Throwable {
        server = StandInTestSupport.start();
        RegisterResponse registered = StandInTestSupport.register(server, "13830000011", "pw");
        userId = registered.getBody().getUserInfo().getUserId();
        saveCredentials(userId, registered.getBody().getUserInfo().getToken());
        // The upload must report success before setup goes on.
        assertTrue(CardInfoCache.uploadFirmwareInfo("SN001", "dev1", "", "1.0", "2.0", "", ""));
        DeviceInfo band = new DeviceInfo("AA:BB:CC:DD:EE:01", "band", 7);
        band.setSn("SN001");
        // Saved with SN001, so that findBySn can later tell whether the phone still keeps the
        // band.
        new DeviceManager().save(band);
        DeviceManager.clearCurrent();
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    private static void saveCredentials(String userId, String token) {
        StandInTestSupport.signIn(userId, token);
    }

    private void unbindFirst() throws Exception {
        DeviceListPresenter presenter = new DeviceListPresenter(view);
        presenter.refreshDevices();
        // Exactly the one band saved in setUp.
        assertEquals(1, view.devices.size());
        presenter.removeDevice(0);
        // Removal completes asynchronously; dismissDialogs sets the flag polled here, within ten
        // seconds.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.dismissed;
            }
        }, 10000));
    }

    @Test
    public void unboundBandIsGoneAtTheServerAndOnThePhone() throws Throwable {
        unbindFirst();
        // After a successful unbind the presenter passes null to showDeviceList.
        assertNull(view.devices);
        assertNull(new DeviceRepository().findBySn("SN001"));
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        // The token is read back from where saveCredentials stored it, so the list request uses
        // the same credentials the unbind used.
        String token = (String) tokenConf.getValue();
        // The server's answer to the device list request after the unbind must carry this result
        // code.
        assertEquals("0030", DeviceListRequest.request(userId, token).getHead().getResultCode());
    }

    @Test
    public void unbindRefusedForAnExpiredTokenKeepsTheBand() throws Throwable {
        // Only the phone's copy changes; the server still expects the token issued at
        // registration, so it refuses the unbind.
        saveCredentials(userId, "expired");
        unbindFirst();
        // The refusal shows this info dialog, and the band stays in the local repository.
        assertEquals(R.string.account_prompt_info19, view.info);
        assertNotNull(new DeviceRepository().findBySn("SN001"));
    }

    static class ManagePage implements DeviceManageView {
        ArrayList<DeviceInfo> devices;
        /**
         * Set on the presenter's thread and polled by unbindFirst.
         */
        volatile boolean dismissed;
        int info;

        @Override
        public void showLoadingDialog(int strId) {
        }

        @Override
        public void showInfoDialog(int strId) {
            info = strId;
        }

        @Override
        public void showLoadingDialogDefault() {
        }

        @Override
        public void showDeviceList(ArrayList<DeviceInfo> devs) {
            devices = devs;
        }

        @Override
        public void dismissDialogs() {
            dismissed = true;
        }

        @Override
        public void showConfirmDialog(DialogCallback okCallback) {
        }

        @Override
        public void notifyDataChanged() {
        }

        @Override
        public int getViewState() {
            return 0;
        }
    }
}
