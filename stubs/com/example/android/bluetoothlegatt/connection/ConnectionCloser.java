// Stand-in for the LinkLove band SDK's connection.ConnectionCloser (vendor library, not served):
// closes the connector's open link before a new one is made.
package com.example.android.bluetoothlegatt.connection;

import android.content.Context;

import com.example.android.bluetoothlegatt.ConnectLinkLoveFactoryImpl;

public class ConnectionCloser {

	public static void closeConnect(Context context) {
		ConnectLinkLoveFactoryImpl.release();
	}
}
