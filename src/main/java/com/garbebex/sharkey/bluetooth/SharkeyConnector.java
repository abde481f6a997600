/*
 * Runs a BLE scan through the default adapter. connect() clears the seen set, starts the scan and
 * sets a timer. ConnectionBiz turns each scan result into a DeviceInfo, and a device that is new
 * in this scan and not bound goes to every listener. stop() clears running, cancels the timer and
 * stops the adapter's scan. Failures and the timeout reach listeners through onError.
 */
package com.garbebex.sharkey.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garbebex.base.ble.impl.ConnectionBiz;
import com.garbebex.sharkey.ble.callback.DeviceListener;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scans for bands: each known model's band is reported once per scan, except the bound ones
 * (by serial number). A scan ends by stop() or after SCAN_TIME ms.
 */
public class SharkeyConnector {

    private static final Logger logger = LoggerFactory.getLogger(SharkeyConnector.class.getSimpleName());
    public static final long SCAN_TIME = 10000L;

    private final Map<String, Integer> models;
    private final List<String> boundSns;
    private final UUID[] serviceUuids;
    private ConnectionBiz connection = new ConnectionBiz();
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<DeviceListener>();
    /**
     * Holds the MACs already reported in the current scan. It is locked on itself because both the
     * scan callback and connect() change it.
     */
    private final Set<String> seen = new HashSet<String>();
    /**
     * It is volatile, so the scan callback and the timer thread see a stop() at once.
     */
    private volatile boolean running;
    private Timer timer;

    /**
     * @param models advertised name start to type code, null for any named device
     * @param boundSns serial numbers to leave out, or null
     * @param serviceUuids services a band must advertise, or null
     */
    public SharkeyConnector(Map<String, Integer> models, List<String> boundSns, UUID[] serviceUuids) {
        this.models = models;
        this.boundSns = boundSns;
        this.serviceUuids = serviceUuids;
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            DeviceInfo dev = connection.toDevice(device, rssi, scanRecord, models);
            // A result that toDevice cannot turn into a band is dropped. So is one that arrives
            // after stop() has cleared running.
            if (dev == null || !running) {
                return;
            }
            synchronized (seen) {
                // The MAC is recorded before the bound check, so a bound band is checked once and
                // its later results in the same scan are skipped here.
                if (!seen.add(dev.getMac())) {
                    return;
                }
            }
            // A band whose serial number is null is never left out, since it cannot match a bound
            // one.
            if (boundSns != null && dev.getSn() != null && boundSns.contains(dev.getSn())) {
                logger.debug("bound device {} left out", dev.getSn());
                return;
            }
            for (DeviceListener l : listeners) {
                l.onDevice(dev);
            }
        }
    };

    public void setConnection(ConnectionBiz connection) {
        this.connection = connection;
    }

    public void addListener(DeviceListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts the scan.
     */
    public void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            error(DeviceListener.ERR_BLUETOOTH_OFF);
            return;
        }
        synchronized (seen) {
            seen.clear();
        }
        // running is set before startLeScan so results that come during the call are not dropped.
        // It is cleared again if the scan fails to start.
        running = true;
        boolean started = serviceUuids == null ? adapter.startLeScan(scanCallback)
                : adapter.startLeScan(serviceUuids, scanCallback);
        if (!started) {
            running = false;
            error(DeviceListener.ERR_SCAN_FAILED);
            return;
        }
        // The timer is created under this lock, and stop() cancels it under the same lock.
        synchronized (this) {
            timer = new Timer("scan");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // If stop() already cleared running, the task reports no timeout.
                    if (running) {
                        stop();
                        error(DeviceListener.ERR_SCAN_TIMEOUT);
                    }
                }
            }, SCAN_TIME);
        }
    }

    public void stop() {
        // running is cleared first, so late callbacks and a timer task already running see the
        // scan as over.
        running = false;
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * @return whether Bluetooth is on, so a scan can run
     */
    public boolean isActive() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private void error(int code) {
        // The list is copy-on-write, so a listener added while this loop runs is not called for
        // this error.
        for (DeviceListener l : listeners) {
            l.onError(code);
        }
    }
}
