package com.garbebex.sharkey.mvp.presenter.device;

import android.graphics.Bitmap;

import com.garbebex.common.bus.event.PairStatusEvent;
import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.ScanPresenter;
import com.garbebex.sharkey.mvp.biz.impl.BleBizImpl;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.SafePairView;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Safe pairing with the connected band: the band asks its wearer to confirm (or shows a pin
 * code), and the band is asked every second, up to 30 s, whether it is paired. The outcome is
 * posted as a PairStatusEvent (1 paired, 2 timed out); a timed-out pairing can be restarted, and
 * a pairing left unfinished lets the band go.
 */
public class SafePairPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(SafePairPresenter.class.getSimpleName());

    static final long PAIR_TIMEOUT_MS = 30000L;

    private final SafePairView view;
    private final ScanPresenter biz;
    private final DataModel dataModel = new DeviceManager();
    private DeviceInfo device;
    private volatile boolean waiting;
    private volatile boolean paired;
    private volatile boolean cancelled;

    public SafePairPresenter(SafePairView view) {
        this(view, new BleBizImpl());
    }

    SafePairPresenter(SafePairView view, ScanPresenter biz) {
        this.view = view;
        this.biz = biz;
    }

    /**
     * Shows the connected band and waits for it to report the pairing.
     */
    public void startPair() {
        device = DeviceManager.getConnectedDevice();
        if (device == null) {
            onNoDevice();
            return;
        }
        view.setPairStatus(-1);
        view.showDevice(device);
        waitForPair();
    }

    /**
     * Waits again after a timeout.
     */
    public void restart() {
        if (device == null || cancelled) {
            return;
        }
        view.setPairStatus(-1);
        waitForPair();
    }

    private void waitForPair() {
        waiting = true;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + PAIR_TIMEOUT_MS;
                while (!cancelled && System.currentTimeMillis() < end) {
                    CommandResult result = biz.getResult();
                    if (result != null && result.isSuccess()) {
                        paired = true;
                        waiting = false;
                        biz.isDone();
                        view.setPairStatus(1);
                        EventBus.getDefault().post(new PairStatusEvent(1));
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                waiting = false;
                if (!cancelled) {
                    logger.warn("safe pairing timed out");
                    view.setPairStatus(2);
                    EventBus.getDefault().post(new PairStatusEvent(2));
                }
            }
        });
    }

    public void onNoDevice() {
        view.showNoConnectDialogSafe();
    }

    /**
     * @return whether the screen may close: not while the band is being asked
     */
    public boolean canGoBack() {
        return !waiting;
    }

    /**
     * Ends the wait; a band that did not pair is let go.
     */
    public void cancel() {
        cancelled = true;
        if (device != null && !paired) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dataModel.reset();
                }
            });
        }
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public Bitmap createDeviceImage(DeviceInfo dev) {
        return biz.renderCode(DeviceImageKey.ofType(dev.getDeviceType(), true));
    }
}
