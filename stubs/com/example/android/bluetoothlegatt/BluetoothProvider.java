// Stand-in for the LinkLove band SDK's BluetoothProvider (vendor library, not served): the host
// app's Bluetooth link that RechargeUtil.setBluetoothBase hands to the LinkLove connector.
package com.example.android.bluetoothlegatt;

public interface BluetoothProvider {
}
