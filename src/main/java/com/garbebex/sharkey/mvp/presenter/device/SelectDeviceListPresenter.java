/*
 * Runs a scan for the list page. start registers a listener with the scan presenter and begins
 * scanning, and each band found is added to the view on the UI thread. The end of the scan is
 * passed to SelectDevicePresenter, which shows either the Bluetooth prompt or the rescan page. The
 * stopped flag is set by stop, pairDevice and the Bluetooth-off event, and it makes late scan
 * callbacks leave the view alone.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.callback.DeviceListener;
import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;
import com.garbebex.sharkey.ble.device.bean.DeviceModel;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.mvp.biz.ScanPresenter;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceListView;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The list of bands a scan finds. Each band found is added to the list; when the scan ends the
 * screen offers to scan again, and a band the user taps is handed to the screen's presenter to
 * pair.
 */
public class SelectDeviceListPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(SelectDeviceListPresenter.class.getSimpleName());

    private final SelectDeviceListView view;
    private final ScanPresenter biz;
    private final SelectDevicePresenter activityPresenter;
    /**
     * Counts bands reported since the last start; zero at the end of the scan shows the empty
     * view.
     */
    private volatile int found;
    private volatile boolean stopped;

    public SelectDeviceListPresenter(SelectDeviceListView view, ScanPresenter biz,
            SelectDevicePresenter activityPresenter) {
        this.view = view;
        this.biz = biz;
        this.activityPresenter = activityPresenter;
    }

    /**
     * @return the small picture of each band model, by its type code
     */
    public Map<Integer, Bitmap> getDeviceIcons() {
        Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
        for (DeviceModel model : DeviceModel.getAll()) {
            Bitmap icon = biz.renderCode(DeviceImageKey.ofType(model.getCode(), false));
            // Models whose picture renders as null are left out, so a lookup for them returns
            // null.
            if (icon != null) {
                icons.put(model.getCode(), icon);
            }
        }
        return icons;
    }

    public void start() {
        // Both are reset so a rescan starts clean and a list stopped earlier shows bands again.
        stopped = false;
        found = 0;
        biz.addFilter(new DeviceListener() {
            @Override
            public void onDevice(final DeviceInfo dev) {
                // Counted before the UI post so the end-of-scan check below already sees it.
                found++;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            view.addDevice(dev);
                            view.enableItemClick();
                        }
                    }
                });
            }

            @Override
            public void onError(final int code) {
                logger.info("scan ended: {}", code);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        // The empty view is shown whatever ended the scan, Bluetooth off included.
                        if (found == 0) {
                            view.showEmptyView();
                        }
                        if (code == DeviceListener.ERR_BLUETOOTH_OFF) {
                            activityPresenter.showOpenBluetooth();
                        } else {
                            activityPresenter.onScanFinished();
                        }
                    }
                });
            }
        });
        biz.start();
    }

    public void pairDevice(DeviceInfo device) {
        // The scan is stopped first so no more bands are added while the picked one connects.
        // SelectDevicePresenter dismisses the wait dialog once connecting ends.
        stop();
        view.showWaitDialog();
        activityPresenter.pairDevice(device, view);
    }

    /**
     * Bluetooth went off: the scan cannot go on.
     */
    public void onEventMainThread(BluetoothOffEvent event) {
        stop();
    }

    public void stop() {
        stopped = true;
        biz.stop();
    }
}
