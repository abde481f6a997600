/*
 * Listener that BleManager notifies of a found device, errors, read responses and notifications;
 * every method defaults to empty, so subclasses override only what they need.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;

abstract class BleCallback {
    public void onDeviceFound(BluetoothDevice device) {
    }

    public void onError(final BleException exception){

    }

    /**
     * 收到设备应答
     *
     * @param buffer 应答数据
     */
    public void onResponse(final byte[] buffer) {
    }

    /**
     * 收到设备通知
     *
     * @param buffer 通知数据
     */
    public void onNotification(final byte[] buffer) {
    }
}
