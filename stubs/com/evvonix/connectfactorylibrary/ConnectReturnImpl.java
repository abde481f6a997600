// Stand-in for the vendor's connect-factory library (com.evvonix.connectfactorylibrary, not served):
// the callback a connector reports its connection result through.
package com.evvonix.connectfactorylibrary;

public interface ConnectReturnImpl {

	void connectResult(boolean connected, String mac);
}
