/*
 * Coordinates the add-band screen across threads. startScan shows the list page, which scans and
 * then calls pairDevice with the band the user tapped. pairDevice connects on a background thread,
 * and pair() picks the pairing by the band's pair mode and safe-pair type: saving at once, reading
 * the code for the code page, or polling the band for a confirmation. Success goes through
 * saveDeviceInfo and view.onPairOk; failure goes through pairFailed, which lets the band go and
 * sets state 2. blState, device and pinCode are written on background threads and read by the
 * pages, and released stops later UI calls.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.ScanPresenter;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceInfoView;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceListView;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adding a band: the scan (run by the list page), connecting to the band the user picked, and
 * its pairing. A band without safe pairing is kept at once; one that asks to confirm is kept once
 * the band reports it paired; one that shows a code is kept once the user typed that code.
 * Bluetooth states read by the info page: 1 Bluetooth off, 2 pairing timed out, 3 tap to pair,
 * 4 confirm on the band, 5 code shown.
 */
public class SelectDevicePresenter extends BasePresenter implements PairPresenter {
    private static final Logger logger = LoggerFactory.getLogger(SelectDevicePresenter.class.getSimpleName());

    /** How long the band is asked whether the user confirmed the pairing on it. */
    static final long CONFIRM_TIMEOUT_MS = 30000L;
    /**
     * The number of wrong codes the code page allows, exposed through getMaxRetryCount.
     */
    private static final int MAX_RETRY = 3;
    /**
     * The code length used while no code has been read.
     */
    private static final int DEFAULT_CODE_LENGTH = 4;

    private final SelectDeviceView view;
    private final ScanPresenter biz;
    private final DataModel dataModel = new DeviceManager();
    private SelectDeviceInfoView infoView;
    /**
     * The picked band, replaced after connecting by the record DeviceManager holds for the same
     * MAC.
     */
    private volatile DeviceInfo device;
    /**
     * Read from the band when it pairs by code; it stays null for other modes, so getCodeLength
     * falls back to 4.
     */
    private volatile String pinCode;
    /**
     * The page state the info page reads; it starts as 3, tap to pair.
     */
    private volatile int blState = 3;
    /**
     * True from pairDevice until the band is kept, the pairing fails, or it is abandoned.
     * onBackClick resets the data model only while it is set.
     */
    private volatile boolean pairing;
    private volatile boolean released;

    public SelectDevicePresenter(SelectDeviceView view, ScanPresenter biz) {
        this.view = view;
        this.biz = biz;
    }

    /**
     * Shows the scanning page and its list, which runs the scan; with Bluetooth off it asks to
     * turn it on instead.
     */
    public void startScan() {
        // With the scan presenter inactive, the Bluetooth prompt replaces the scan pages.
        if (!biz.isActive()) {
            showOpenBluetooth();
            return;
        }
        blState = 3;
        view.setHeadTitle(R.string.bl_add_device_title);
        view.setScanTitle(R.string.bl_scanning_title);
        view.setScanMsg(R.string.bl_scanning_msg);
        view.showScanningView();
        view.showDeviceListFrag();
    }

    /**
     * The scan of the list page ended: offer to scan again.
     */
    public void onScanFinished() {
        if (released) {
            return;
        }
        view.setScanTitle(R.string.bl_scan_end_title);
        view.setScanMsg(R.string.bl_scan_end_msg);
        view.showRescanView();
    }

    public void showOpenBluetooth() {
        blState = 1;
        // The scan is stopped since it cannot go on with Bluetooth off.
        biz.stop();
        view.setHeadTitle(R.string.bl_open_bluetooth_title);
        view.hideRescanAndScanning();
        view.changeSelectDevInfoFrag();
    }

    public int getBlState() {
        return blState;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setInfoView(SelectDeviceInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Connects to the picked band (up to 40 s) and pairs it as it asks.
     */
    public void pairDevice(final DeviceInfo picked, final SelectDeviceListView listView) {
        biz.stop();
        pairing = true;
        device = picked;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean connected = SharkeyConnManager.getInstance().connectAndWait(picked);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Posted before the released check, so the list page's wait dialog closes
                        // even after release.
                        listView.dismissWaitDialog();
                    }
                });
                if (released) {
                    return;
                }
                if (!connected) {
                    logger.warn("connect {} failed", picked.getMac());
                    pairFailed();
                    return;
                }
                // When its MAC matches, the record DeviceManager holds for the band is taken, so
                // pair() reads pair mode and safe-pair type from it; otherwise the scanned record
                // is used.
                DeviceInfo current = DeviceManager.getCurrentDevice();
                if (current != null && StringUtils.equalsIgnoreCase(current.getMac(), picked.getMac())) {
                    device = current;
                }
                pair();
            }
        });
    }

    private void pair() {
        final DeviceInfo dev = device;
        // Any pair mode other than 2 needs no pairing step, and the band is kept at once. In mode
        // 2, safe-pair type 1 shows a code, and any other type waits for a confirmation on the
        // band.
        if (dev.getPairMode() != 2) {
            saveDeviceInfo(dev);
        } else if (dev.getSafePairType() == 1) {
            try {
                // The code is read now so the code page can size its input from getCodeLength; a
                // failure here ends the pairing as a timeout.
                pinCode = biz.readFile(dev);
            } catch (Throwable t) {
                logger.error("no pairing code", t);
                pairFailed();
                return;
            }
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.setHeadTitle(R.string.device_paired);
                    view.hideRescanAndScanning();
                    view.showCodePairFrag();
                }
            });
        } else {
            // This runs on pairDevice's background thread, so the loop below blocks that thread,
            // not the UI.
            showState(4);
            // Polls once a second for 30 s, so about 30 asks, and stops early on release.
            long end = System.currentTimeMillis() + CONFIRM_TIMEOUT_MS;
            while (!released && System.currentTimeMillis() < end) {
                CommandResult result = biz.getResult();
                if (result != null && result.isSuccess()) {
                    saveDeviceInfo(dev);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt returns without calling pairFailed.
                    return;
                }
            }
            // Reached when the band never confirmed in time.
            pairFailed();
        }
    }

    private void showState(final int state) {
        // Set before the UI post so the info page switched in below reads the new state.
        blState = state;
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                view.hideRescanAndScanning();
                view.changeSelectDevInfoFrag();
            }
        });
    }

    private void pairFailed() {
        pairing = false;
        // Every call to pairFailed in this class comes from a background thread, so this reset
        // runs off the UI thread.
        dataModel.reset();
        blState = 2;
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                view.showPairImageRes(R.drawable.scan_bl_device_timeout_icon);
                // An info page that is registered and visible shows the timeout itself; otherwise
                // the info page is switched in and reads state 2.
                if (infoView != null && !view.isListFragShowing()) {
                    infoView.showPairTimeout();
                } else {
                    view.changeSelectDevInfoFrag();
                }
                view.showRescanView();
            }
        });
    }

    @Override
    public int getCodeLength() {
        // A 6-character code gives 6; before any code is read the length is 4.
        return pinCode == null ? DEFAULT_CODE_LENGTH : pinCode.length();
    }

    @Override
    public int getMaxRetryCount() {
        return MAX_RETRY;
    }

    @Override
    public void showNetworkError() {
        view.showMessageDialog(R.string.all_network_is_not_available);
    }

    @Override
    public void submitCode(final String code, final PairCallback callback) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // The code is read from the band again on each try and compared ignoring case.
                    // A read error counts as a wrong code, and the callback gets the answer on the
                    // UI thread.
                    ok = StringUtils.equalsIgnoreCase(code, biz.readFile(device));
                } catch (Throwable t) {
                    logger.error("read pairing code failed", t);
                    ok = false;
                }
                final boolean succ = ok;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPairResult(succ);
                    }
                });
            }
        });
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return device;
    }

    /**
     * Keeps the band as bound and current, tells the app it is connected, and leaves the screen.
     */
    @Override
    public void saveDeviceInfo(final DeviceInfo dev) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; pairing is cleared before onPairOk is posted to the
                // UI thread.
                biz.addFile(dev);
                biz.isDone();
                pairing = false;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            view.onPairOk();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRetryLimitReached() {
        // The band is let go after the last wrong code, with the reset run in the background.
        pairing = false;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dataModel.reset();
            }
        });
    }

    @Override
    public void onRetryDialogDismissed() {
        // Starts over from the scan pages, or from the Bluetooth prompt if Bluetooth is off.
        startScan();
    }

    /**
     * Back leaves the screen; a band connected but not yet paired is let go.
     */
    public void onBackClick() {
        biz.stop();
        // Only a band still mid-pairing is reset; one already kept stays.
        if (pairing) {
            pairing = false;
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dataModel.reset();
                }
            });
        }
        view.goBack();
    }

    @Override
    public void release() {
        released = true;
        // Stops the scan as well as silencing later callbacks through released.
        biz.stop();
    }
}
