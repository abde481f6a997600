// Stand-in for the Julink card-reader SDK (cn.com.cylalix.julinklib, not served; needs its own
// hardware): a connector whose reader is never present.
package cn.com.cylalix.julinklib;

import android.content.Context;

import standin.vendor.AbsentReaderFactory;

public class ConnectJulinkFactoryImpl extends AbsentReaderFactory {

	private static ConnectJulinkFactoryImpl instance;

	public static synchronized ConnectJulinkFactoryImpl getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectJulinkFactoryImpl();
		}
		return instance;
	}
}
