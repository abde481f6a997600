// Stand-in for the vendor's connect-factory library (com.evvonix.connectfactorylibrary, not served):
// the interface every card-reader connector (TLink, LinkLove, Julink, CELINK) implements, with the
// members that TLinkConnectFactory implements and the recharge library calls.
package com.evvonix.connectfactorylibrary;

import android.content.Context;

public interface ConnectFactoryImpl {

	void connection(Context context, String mac, ConnectReturnImpl callback);

	Object closeConnection();

	Object openCommunication();

	Object closeCommunication();

	/** Sends one APDU to the card and returns its answer (status word included). */
	byte[] transmit(byte[] bytes);

	Object ledShow();

	Object shake();

	Object powerOn();

	Object powerOff();

	int getElectricQuantity();

	Object getConnectState();
}
