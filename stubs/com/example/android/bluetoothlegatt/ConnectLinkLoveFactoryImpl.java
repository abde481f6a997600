// Stand-in for the LinkLove band SDK's connector (vendor library, not served; needs its band): a
// connector whose band is never present.
package com.example.android.bluetoothlegatt;

import android.content.Context;

import standin.vendor.AbsentReaderFactory;

public class ConnectLinkLoveFactoryImpl extends AbsentReaderFactory {

	private static ConnectLinkLoveFactoryImpl instance;

	public static synchronized ConnectLinkLoveFactoryImpl getInstance(Context context, BluetoothProvider provider) {
		if (instance == null) {
			instance = new ConnectLinkLoveFactoryImpl();
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.closeConnection();
		}
		instance = null;
	}
}
