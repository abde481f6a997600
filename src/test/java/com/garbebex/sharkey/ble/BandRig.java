/*
 * Wires a StandinBand into Robolectric's Bluetooth shadows so the app's link code runs against it.
 * Every new GATT connection to the band's MAC goes through attach, which gives that connection the
 * band service and wraps the app's callback. Writes to the write characteristic reach the band on
 * the single radio thread, and its answers come back as onCharacteristicChanged calls on the app's
 * callback. await drives the main looper while connect and disconnect wait.
 */
package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import standin.band.StandinBand;

/**
 * Puts the stand-in band behind Robolectric's Bluetooth shadows: it advertises to LE scans,
 * takes GATT connections to its MAC with the band service, hears each write to the write
 * characteristic and answers by notifications, all on a thread of its own.
 */
public class BandRig {

    /**
     * Its mac and name identify the device in the adapter, in the scan hits and in the DeviceInfo
     * that connect builds; attach resets it on each new connection.
     */
    public final StandinBand band = new StandinBand();
    /** false: the band takes the GATT connection but never answers it */
    public volatile boolean answersConnect = true;
    /**
     * A single thread, so the connect notice and each packet the band receives run one at a time,
     * in the order the app caused them, off the caller's thread.
     */
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the advertising thread reads it while tests set it from their own thread.
     */
    private volatile boolean advertising;

    /**
     * Turns the shadow adapter on and names the device before any scan or connect takes place.
     */
    public BandRig() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(band.mac);
        ShadowBluetoothDevice sd = shadowOf(device);
        sd.setName(band.name);
        // Robolectric calls this when the app opens a GATT connection to this device, so each such
        // connection, a reconnect included, goes through attach.
        sd.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                attach(gatt);
            }
        });
    }

    /** Advertises every 50 ms until stopped. */
    public void startAdvertising() {
        advertising = true;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice(band.mac);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (advertising) {
                    // The callback list is read afresh each round, so a scan the app starts after
                    // advertising began still gets hits; signal strength is always -50, and
                    // scanRecord is asked for each time.
                    for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
                        cb.onLeScan(device, -50, band.scanRecord());
                    }
                    sleep(50);
                }
            }
        }).start();
    }

    public void stopAdvertising() {
        // The loop sees this only after its current round, so one more round of hits may still
        // arrive.
        advertising = false;
    }

    private void attach(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(DeviceManager.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(DeviceManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(DeviceManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(DeviceManager.DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        sg.addDiscoverableService(service);
        // Lets the app's request to turn on notification for this characteristic succeed on the
        // shadow.
        sg.allowCharacteristicNotification(notify);

        // Read before setGattCallback below replaces it; if it were read afterwards, the wrapper
        // would forward to itself.
        final BluetoothGattCallback app = sg.getGattCallback();
        // The band answers through this: each packet becomes the notify characteristic's value and
        // goes straight to the app's callback on the radio thread, not through the wrapper.
        final StandinBand.Link link = new StandinBand.Link() {
            @Override
            public void notify(byte[] packet) {
                notify.setValue(packet);
                app.onCharacteristicChanged(gatt, notify);
            }
        };
        // Each connection starts the band from a reset state, so a reconnect sees nothing left
        // from the last session.
        band.reset();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (write.getUuid().equals(c.getUuid())) {
                    // Cloned because the app may put its next packet into the same characteristic
                    // before the radio thread reads this one.
                    final byte[] packet = c.getValue().clone();
                    radio.execute(new Runnable() {
                        @Override
                        public void run() {
                            band.onWrite(packet, link);
                        }
                    });
                }
                // The app hears its write done while the band may still be handling it on the
                // radio thread.
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // With answersConnect false no state change ever reaches the app, so connect below times
        // out.
        if (answersConnect) {
            radio.execute(new Runnable() {
                @Override
                public void run() {
                    sleep(20);
                    // Reported 20 ms later on the radio thread, and it reaches the app through the
                    // wrapper's onConnectionStateChange.
                    sg.notifyConnection(band.mac);
                }
            });
        }
    }

    /** Links the app to this band through SharkeyConnManager and waits until it is connected. */
    public DeviceInfo connect() throws Exception {
        final DeviceInfo dev = new DeviceInfo(band.mac, band.name, 0);
        // The test fails unless dev's status reaches 1 within 5000 ms.
        SharkeyConnManager.getInstance().connect(dev);
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dev.getConnStatus() == 1;
            }
        }, 5000));
        return dev;
    }

    /** Drops the app's link and waits until it is down. */
    public static void disconnect() throws Exception {
        // The result of await is dropped, so a link still up after 3000 ms does not fail the test.
        SharkeyConnManager.getInstance().disconnect();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharkeyConnManager.getInstance().getConnStatus() == 0;
            }
        }, 3000);
    }

    /**
     * Runs the main looper until cond holds or ms pass; the app's link work is posted there.
     */
    public static boolean await(Callable<Boolean> cond, long ms) throws Exception {
        // Polls every 5 ms, and cond is tested right after each idle, so work posted to the main
        // looper has run before each check. With ms of zero or less, cond is never tested and
        // false comes back. An exception from cond ends the wait and passes to the caller.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return true;
            }
            sleep(5);
        }
        return false;
    }

    /** Waits till no thread runs code of owner, such as its work with the band. */
    public static boolean workEnded(final Class<?> owner, long ms) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A thread counts as busy if any frame's text contains owner's full name, which
                // also matches nested classes such as Owner$1 and any class whose name begins with
                // it. owner must not be BandRig, since the checking thread itself runs inside
                // BandRig.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    if (Arrays.toString(stack).contains(owner.getName())) {
                        return false;
                    }
                }
                return true;
            }
        }, ms);
    }

    /**
     * Restores the interrupt flag instead of throwing, so callers go on looping.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
