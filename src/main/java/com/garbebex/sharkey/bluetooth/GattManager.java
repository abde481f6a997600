/*
 * Holds opened BluetoothGatt objects in one shared set, so that close() calls gatt.close() only
 * for a tracked gatt, and only once.
 */
package com.garbebex.sharkey.bluetooth;

import android.bluetooth.BluetoothGatt;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps every gatt the app opened, so each one gets closed once.
 */
public class GattManager {

    private static final GattManager INSTANCE = new GattManager();
    /**
     * Membership is by identity, so equals plays no part in which gatt is removed.
     */
    private final Set<BluetoothGatt> gatts =
            Collections.newSetFromMap(new IdentityHashMap<BluetoothGatt, Boolean>());

    public static GattManager getInstance() {
        return INSTANCE;
    }

    public synchronized void track(BluetoothGatt gatt) {
        if (gatt != null) {
            gatts.add(gatt);
        }
    }

    public synchronized void close(BluetoothGatt gatt) {
        // A gatt that was never tracked, or was already closed here, is not removed, so it is not
        // closed again.
        if (gatts.remove(gatt)) {
            gatt.close();
        }
    }
}
