/*
 * Runs BleManager against Robolectric's Bluetooth shadows. setUp declares BLE support and enables
 * the shadow adapter before it builds the manager. The tests then feed advertisements by hand to
 * the LE scan callback that the manager registered on the adapter, or advance the main looper to
 * fire the scan timeout.
 */
package cn.symenia.quinticble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A filtered scan hands the filter only devices that advertise the target service, and the scan
 * timeout stops the scan and cancels the filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerScanTest {
    /**
     * The 16-bit service 0xFEE9 in full Bluetooth base UUID form; an advertisement lists it
     * little-endian as bytes E9 FE.
     */
    private static final String TARGET = "0000fee9-0000-1000-8000-00805f9b34fb";

    private final List<ScanResult> results = new ArrayList<ScanResult>();
    private final ScanFilter filter = new ScanFilter() {
        @Override
        public void onResult(ScanResult result) {
            results.add(result);
        }
    };
    private BluetoothAdapter adapter;
    private BleManager manager;

    @Before
    public void setUp() throws BleException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        manager = new BleManager(context, TARGET, "", "");
    }

    @Test
    public void filterGetsOnlyDevicesAdvertisingTheTarget() throws BleException {
        manager.startScanWithFilter(filter);
        // The one callback the manager registered on the adapter, used to inject advertisements.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");

        // Length 3, type 0x03 (complete list of 16-bit UUIDs), naming 0x180D, which is not the
        // target, so this device must be filtered out.
        scan.onLeScan(other, -40, new byte[] {3, 0x03, 0x0D, 0x18});
        scan.onLeScan(band, -60, new byte[] {3, 0x03, (byte) 0xE9, (byte) 0xFE});

        assertEquals(1, results.size());
        assertEquals("AA:BB:CC:DD:EE:01", results.get(0).getAddress());
        // The RSSI given to the scan callback reaches the result unchanged.
        assertEquals(-60, results.get(0).getRssi());
    }

    @Test
    public void scanTimeoutStopsScanAndCancelsFilter() throws BleException {
        manager.startScanWithFilter(filter);
        assertFalse(filter.isCancelled());

        // Advancing the main looper ten seconds runs the timeout posted there; a timeout longer
        // than that would make this test fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(filter.isCancelled());
        // An empty callback set shows the manager stopped the LE scan on the adapter.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
