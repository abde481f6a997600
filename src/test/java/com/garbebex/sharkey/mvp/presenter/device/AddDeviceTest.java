package com.garbebex.sharkey.mvp.presenter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.mvp.biz.impl.BleBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceListView;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceView;
import com.garbebex.sharkey.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Adding a band: the scan lists the stand-in band, and the band picked is connected and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDeviceTest {

    private BandRig rig;
    private final Screen screen = new Screen();
    private final ListPage list = new ListPage();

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
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    @Test
    public void scanListsTheBandAndPairingKeepsIt() throws Exception {
        rig.startAdvertising();
        SelectDevicePresenter presenter = new SelectDevicePresenter(screen, new BleBizImpl());
        presenter.startScan();
        assertTrue(screen.listShown);

        SelectDeviceListPresenter listPresenter = new SelectDeviceListPresenter(list, new BleBizImpl(), presenter);
        listPresenter.start();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.devices.isEmpty();
            }
        }, 5000));
        DeviceInfo found = list.devices.get(0);
        assertEquals(rig.band.mac, found.getMac());

        listPresenter.pairDevice(found);
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.pairOk;
            }
        }, 10000));
        assertTrue(list.waitDismissed);
        assertNotNull(new DeviceRepository().findBySn(rig.band.sn));
        assertEquals(rig.band.sn, DeviceManager.getCurrentDevice().getSn());
    }

    @Test
    public void scanWithBluetoothOffAsksToTurnItOn() {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectDevicePresenter presenter = new SelectDevicePresenter(screen, new BleBizImpl());
        presenter.startScan();
        assertEquals(1, presenter.getBlState());
        assertTrue(screen.infoShown);
    }

    static class ListPage implements SelectDeviceListView {
        final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        boolean waitDismissed;

        @Override
        public void addDevice(DeviceInfo device) {
            devices.add(device);
        }

        @Override
        public void enableItemClick() {
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void showWaitDialog() {
        }

        @Override
        public void dismissWaitDialog() {
            waitDismissed = true;
        }
    }

    static class Screen implements SelectDeviceView {
        boolean listShown;
        boolean infoShown;
        volatile boolean pairOk;

        @Override
        public void showDeviceListFrag() {
            listShown = true;
        }

        @Override
        public void changeSelectDevInfoFrag() {
            infoShown = true;
        }

        @Override
        public void onPairOk() {
            pairOk = true;
        }

        @Override
        public boolean isListFragShowing() {
            return listShown;
        }

        @Override
        public void setHeadTitle(int resid) {
        }

        @Override
        public void setScanTitle(int resid) {
        }

        @Override
        public void setScanMsg(int resid) {
        }

        @Override
        public void setScanTitleText(String t) {
        }

        @Override
        public void setScanMsgText(String e) {
        }

        @Override
        public void showPairImage(Bitmap bt) {
        }

        @Override
        public void showPairImageRes(int drawable) {
        }

        @Override
        public void showRescanView() {
        }

        @Override
        public void showScanningView() {
        }

        @Override
        public void hideRescanAndScanning() {
        }

        @Override
        public void goBack() {
        }

        @Override
        public void showCodePairFrag() {
        }

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void showAlertDialog(int strResId) {
        }

        @Override
        public void showB3Animation() {
        }

        @Override
        public void showMessageDialog(int resid) {
        }
    }
}
