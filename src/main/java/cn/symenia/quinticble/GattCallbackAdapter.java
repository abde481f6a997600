/*
 * Empty default hooks for connection events, errors and incoming data; BleManager's
 * ConnectCallback overrides each one to drive its timers and forward data.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;

abstract class GattCallbackAdapter {
    public void onConnected() {
    }

    public void onError(final BleException exception) {
    }

    public void onServicesDiscovered() {
    }

    public void onServiceNotFound() {
    }

    public void onDeviceFound(final BluetoothDevice device) {
    }

    public void onCharacteristicRead(final byte[] buffer) {
    }

    public void onCharacteristicChanged(final byte[] buffer) {
    }

    public void onDisconnected() {
    }
}
