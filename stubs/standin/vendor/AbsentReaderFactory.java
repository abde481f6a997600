// Shared body of the stand-ins for the vendor card-reader connectors that are not served and need
// their own hardware (LinkLove, Julink, CELINK): no such reader is ever present, so a connection
// attempt reports failure, nothing is transmitted and the reader reads as disconnected.
package standin.vendor;

import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;

public abstract class AbsentReaderFactory implements ConnectFactoryImpl {

	@Override
	public void connection(Context context, String mac, ConnectReturnImpl callback) {
		if (callback != null) {
			callback.connectResult(false, mac);
		}
	}

	@Override
	public Object closeConnection() {
		return true;
	}

	@Override
	public Object openCommunication() {
		return false;
	}

	@Override
	public Object closeCommunication() {
		return true;
	}

	@Override
	public byte[] transmit(byte[] bytes) {
		return null;
	}

	@Override
	public Object ledShow() {
		return false;
	}

	@Override
	public Object shake() {
		return false;
	}

	@Override
	public Object powerOn() {
		return false;
	}

	@Override
	public Object powerOff() {
		return false;
	}

	@Override
	public int getElectricQuantity() {
		return -1;
	}

	@Override
	public Object getConnectState() {
		return false;
	}
}
