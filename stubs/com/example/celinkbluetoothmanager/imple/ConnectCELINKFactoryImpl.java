// Stand-in for the CELINK card-reader SDK (com.example.celinkbluetoothmanager, not served; needs its
// own hardware): a connector whose reader is never present.
package com.example.celinkbluetoothmanager.imple;

import android.content.Context;

import standin.vendor.AbsentReaderFactory;

public class ConnectCELINKFactoryImpl extends AbsentReaderFactory {

	private static ConnectCELINKFactoryImpl instance;

	public static synchronized ConnectCELINKFactoryImpl getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectCELINKFactoryImpl();
		}
		return instance;
	}
}
