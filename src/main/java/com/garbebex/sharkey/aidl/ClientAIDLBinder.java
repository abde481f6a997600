package com.garbebex.sharkey.aidl;

import android.os.RemoteException;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.util.ByteUtils;

/**
 * Singleton that receives callbacks from the server process. Every callback writes into the one
 * shared ClientRes while holding mutex, then wakes all threads waiting on mutex. A waiter therefore
 * sees only the latest callback, whatever its kind.
 */
public class ClientAIDLBinder extends ClientAIDL.Stub {

	private Object mutex = null;
	private ClientRes clientRes = null;

	private static ClientAIDLBinder clientAIDLBinder = new ClientAIDLBinder();

	private ClientAIDLBinder(){
		mutex = new Object();
		clientRes = new ClientRes();
	}
	public static ClientAIDLBinder getSingleIns(){
		return clientAIDLBinder;
	}

	public Object getMutex(){
		return mutex;
	}

	/**
	 * Resets the shared result so a stale reply is not mistaken for a new one. This method does
	 * not take mutex itself.
	 */
	public void clearRes(){
		clientRes.setId(ClientRes.INIT_ID);
		clientRes.setState(false);
		clientRes.setResponseData(null);
	}

	public ClientRes getRes() {
		return clientRes;
	}

	@Override
	public void onDeviceStateUpdate(boolean state) throws RemoteException {
		// A false state is dropped without waking anyone, so waiters only ever learn of a true
		// device state through this callback.
		if(state){
			LNTReData.LntLog("onDeviceStateUpdate state:",state+"");
			if(mutex != null){
				synchronized (mutex) {
					clientRes.setState(state);
					mutex.notifyAll();
				}
			}
		}
	}

	@Override
	public void onTransactionDataResponse(int id, byte[] responseData,
			boolean responseState) throws RemoteException {
		// A null responseData throws NullPointerException here, before the result is stored or any
		// waiter is woken.
		LNTReData.LntLog("客户端接收到服务端的数据:", responseData.length +
				",id:" + id + ",responseState:" + responseState);

		LNTReData.LntLog("receive data：", ByteUtils.bytesToHexString(responseData)+"");

		if(mutex != null){
			synchronized (mutex) {
				clientRes.setId(id);
				clientRes.setResponseData(responseData);
				clientRes.setState(responseState);
				mutex.notifyAll();
			}
		}
	}

	@Override
	public void OnOpenChannelState(int openId, boolean state) throws RemoteException {
		LNTReData.LntLog("", "OnOpenChannelState");
		LNTReData.LntLog("", "OnOpenChannelState, id:{}, state:{}" + openId + state);

		if(mutex != null){
			synchronized (mutex) {
				clientRes.setId(openId);
				clientRes.setState(state);
				mutex.notifyAll();
			}
		}
	}

	@Override
	public void OnCloseChannelState(int closeId, boolean state) throws RemoteException {
		LNTReData.LntLog("", "OnCloseChannelState");
		LNTReData.LntLog("", "OnCloseChannelState, id:{}, state:{}" + closeId + state);

		if(mutex != null){
			synchronized (mutex) {
				clientRes.setId(closeId);
				clientRes.setState(state);
				mutex.notifyAll();
			}
		}
	}

	@Override
	public void OnReceiveElectricQuantity(int electricQuantity) throws RemoteException {
		LNTReData.LntLog("OnReceiveElectricQuantity, electricQuantity:{}",  electricQuantity+"");
		if(mutex != null){
			synchronized (mutex) {
				// Id 1 marks a battery reply; the level goes into obj, while state and
				// responseData keep their earlier values.
				clientRes.setId(1);
				clientRes.setObj(electricQuantity);
				mutex.notifyAll();
			}
		}
	}

	@Override
	public void OnDeviceInformationReady(boolean informationReady) throws RemoteException {

	}


	public class ClientRes{
		/**
		 * Same value the ServerAIDL proxy uses as its initial int result.
		 */
		public static final int INIT_ID = -4096;
		private int id;
		private boolean state;
		private byte[] responseData;
		private Object obj;
		/**
		 * @return the id
		 */
		public int getId() {
			return id;
		}
		/**
		 * @param id the id to set
		 */
		public void setId(int id) {
			this.id = id;
		}
		/**
		 * @return the state
		 */
		public boolean getState() {
			return state;
		}
		/**
		 * @param state the state to set
		 */
		public void setState(boolean state) {
			this.state = state;
		}
		/**
		 * @return the responseData
		 */
		public byte[] getResponseData() {
			return responseData;
		}
		/**
		 * @param responseData the responseData to set
		 */
		public void setResponseData(byte[] responseData) {
			this.responseData = responseData;
		}
		public Object getObj() {
			return obj;
		}
		public void setObj(Object obj) {
			this.obj = obj;
		}

	}
}
