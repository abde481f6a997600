/*
 * Keeps one GATT connection to a device and talks to one service on it. A successful connect
 * stores the BluetoothGatt and starts service discovery. Discovery picks the first writable and
 * the first notifying characteristic in the target service, turns on notifications and reports the
 * device found. write works only after that step. Once its write completes, a type 1 command is
 * read back and the value goes to onCharacteristicRead, while notifications go to
 * onCharacteristicChanged. A disconnect or close clears the write characteristic and closes the
 * gatt.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * 与目标服务的 GATT 连接：发现服务后在目标服务里取第一个可写特征发送命令、第一个可通知特征接收通知；
 * 命令（type 1）写完后读回应答，数据（type 2）只写
 */
final class BleConnection extends BluetoothGattCallback {
    /**
     * This is the client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it makes
     * the device send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final UUID serviceUuid;
    private final GattCallbackAdapter callback;
    private BluetoothGatt gatt;
    /**
     * Null until discovery finds a writable characteristic, and null again after any disconnect or
     * close; write throws code 5 while it is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean connected;
    /**
     * Set by write for type 1 commands and consumed by the next successful write callback, which
     * turns it into a read.
     */
    private boolean awaitingResponse;

    BleConnection(Context context, String targetUuid, String secretKey, String activateKey,
                  GattCallbackAdapter callback) {
        this.serviceUuid = UUID.fromString(targetUuid);
        this.callback = callback;
    }

    public final boolean isConnected() {
        return connected && gatt != null;
    }

    public final BluetoothDevice getDevice() {
        return gatt == null ? null : gatt.getDevice();
    }

    public final void close() {
        connected = false;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public final void write(BleCommand command) throws BleException {
        if (writeCharacteristic == null) {
            throw new BleException(5, "设备未找到指定的服务");
        }
        // Set before the write starts because onCharacteristicWrite checks it; a type 2 write sets
        // it false so that data is never read back.
        awaitingResponse = command.getType() == 1;
        writeCharacteristic.setValue(command.getPayload());
        // A false return means the write never started, so no callback will come to clear the
        // flag.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            awaitingResponse = false;
            throw new BleException(9, "写入失败");
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            this.gatt = gatt;
            connected = true;
            callback.onConnected();
            // Discovery results arrive in onServicesDiscovered, and write throws until then.
            gatt.discoverServices();
        } else {
            // Captured before clearing so that onDisconnected fires only when a connection existed
            // or the status reports a failure. A clean state change on a link that never connected
            // is silent.
            boolean wasConnected = connected;
            connected = false;
            writeCharacteristic = null;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError(new BleException(7, "连接错误: " + status));
            }
            gatt.close();
            if (this.gatt == gatt) {
                this.gatt = null;
            }
            if (wasConnected || status != BluetoothGatt.GATT_SUCCESS) {
                callback.onDisconnected();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            callback.onError(new BleException(5, "服务发现失败: " + status));
            return;
        }
        callback.onServicesDiscovered();
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            callback.onServiceNotFound();
            return;
        }
        BluetoothGattCharacteristic notify = null;
        // Keeps the first match of each kind in the service's order; one characteristic can fill
        // both roles.
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            int props = c.getProperties();
            if (writeCharacteristic == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                writeCharacteristic = c;
            }
            if (notify == null && (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                notify = c;
            }
        }
        if (writeCharacteristic == null) {
            callback.onServiceNotFound();
            return;
        }
        // Without a notifying characteristic, the device is still reported and commands still
        // work, but only read-back answers arrive.
        if (notify != null) {
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }
        // Called right after writeDescriptor starts, without waiting for the descriptor write to
        // complete.
        callback.onDeviceFound(gatt.getDevice());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed write also cancels any pending read-back.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            awaitingResponse = false;
            callback.onError(new BleException(9, "写入失败: " + status));
        } else if (awaitingResponse) {
            awaitingResponse = false;
            gatt.readCharacteristic(characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.onCharacteristicRead(characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        callback.onCharacteristicChanged(characteristic.getValue());
    }
}
