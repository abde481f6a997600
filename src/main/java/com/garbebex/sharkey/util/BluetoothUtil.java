package com.garbebex.sharkey.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.apache.commons.lang3.StringUtils;

import java.util.Set;

/**
 * Bluetooth state of the phone.
 */
public final class BluetoothUtil {
    private BluetoothUtil() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isBluetoothOn() {
        return isBluetoothEnabled();
    }

    /** True when the phone holds a bond with the device of this address or name. */
    public static boolean isPaired(String id) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || StringUtils.isBlank(id)) {
            return false;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                if (id.equalsIgnoreCase(device.getAddress()) || id.equals(device.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True for a missing or blank address. */
    public static boolean isBlank(String address) {
        return StringUtils.isBlank(address);
    }

    public static boolean isEmpty(String address) {
        return StringUtils.isEmpty(address);
    }
}
