/*
 * No-op hooks that UartService calls for data, readiness and disconnection.
 */
package cn.evmelio.connectfactory;

public abstract class UartEventListener {
	public void onReceive(byte[] rxBuffer){
	}
	public void onConnected(){
	}
	public void onDisconnected(){
	}

}
