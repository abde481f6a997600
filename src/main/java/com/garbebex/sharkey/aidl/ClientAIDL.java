/*
 * Defines the callbacks a client implements to receive device connection state, APDU responses,
 * channel open and close results, device-information readiness and battery level, together with a
 * Binder Stub and Proxy that carry those calls between processes. A caller turns a binder into a
 * ClientAIDL with Stub.asInterface and calls the Proxy. The Proxy writes the interface token and
 * arguments into a Parcel and transacts. The client's Stub subclass receives the call in
 * onTransact, reads the arguments in the same order and dispatches to its own implementation. The
 * transaction codes and the argument order form the contract both sides must share.
 */
package com.garbebex.sharkey.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 
 * 客户端向应用层回调的借口，应用层必须实现该借口
 */
public interface ClientAIDL extends IInterface{
    /**
     * 远程设备状态回调
     * @param bConnected
     * @throws RemoteException
     */
    void onDeviceStateUpdate(boolean bConnected) throws RemoteException;

    /**
     * 收到取改号，余额的事务返回数据;
     * @param commandID;
     * @param APDU；
     * @param result;
     */
    void onTransactionDataResponse(int commandID,byte[] APDU,boolean result) throws RemoteException;
    
    /**
     * 返回APDU打开通道的返回信息
     * @param command;
     * @param result;
     */
    void OnOpenChannelState(int command,boolean result) throws RemoteException;
    
    /**
     * 返回APDU关闭通道的返回信息
     * @param command;
     * @param result;
     */
    void OnCloseChannelState(int command,boolean result) throws RemoteException;
    
    
    /**
     * 通知客户端可以获取设备信息
     * @param result;
     */
    void OnDeviceInformationReady(boolean result) throws RemoteException;
    
    /**
     * 通知客户端设备电量
     * @param powerValue;
     */
    void OnReceiveElectricQuantity(int powerValue) throws RemoteException;

    
	/**
	 * Base class a client extends to receive these callbacks; it registers itself under
	 * DESCRIPTOR, so in-process lookups return it directly instead of a proxy.
	 */
	public abstract class Stub extends Binder implements ClientAIDL{
		/**
		 * Interface token written by every Proxy call and checked by enforceInterface on arrival;
		 * both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.garbebex.sharkey.aidl.ClientAIDL";
		
		public Stub(){
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Returns null for a null binder, the local object when the binder lives in this process
		 * and implements ClientAIDL, and otherwise a Proxy that marshals each call across
		 * processes.
		 */
		public static ClientAIDL asInterface(IBinder obj){
			if(obj==null)
			{
				return null;
			}
			IInterface iin =obj.queryLocalInterface(DESCRIPTOR);
			
			if(((iin !=null)&&(iin instanceof ClientAIDL))){
				return ((ClientAIDL)iin);
			}
			return new ClientAIDL.Stub.Proxy(obj);
		}
		
		public IBinder asBinder(){
			return this;
		}
		
		/**
		 * Codes are assigned by position from FIRST_CALL_TRANSACTION; Proxy and Stub on both ends
		 * must agree, so reordering or inserting entries breaks existing peers.
		 */
		static final int TRANSACTION_onDeviceStateUpdate=Binder.FIRST_CALL_TRANSACTION+0;
		static final int TRANSACTION_onTransactionDataResponse=Binder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_OnOpenChannelState=Binder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_OnCloseChannelState=Binder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_OnDeviceInformationReady=Binder.FIRST_CALL_TRANSACTION+4;
		static final int TRANSACTION_OnReceiveElectricQuantity=Binder.FIRST_CALL_TRANSACTION+5;
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code){
			// Descriptor query: answers with DESCRIPTOR without checking a token.
			case INTERFACE_TRANSACTION:{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onDeviceStateUpdate:{
				data.enforceInterface(DESCRIPTOR);
				// Booleans travel as ints; any nonzero value reads as true.
				onDeviceStateUpdate(0!=data.readInt());
				// An empty exception header lets the Proxy's readException return normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onTransactionDataResponse:{
				data.enforceInterface(DESCRIPTOR);
				// Fields are read in exactly the order the Proxy writes them: id, byte array, then
				// flag; createByteArray also turns an array written as null back into null.
				int _0=data.readInt();
				byte[] _1=data.createByteArray();
				boolean _2=0!=data.readInt();
				onTransactionDataResponse(_0, _1, _2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_OnOpenChannelState:{
				data.enforceInterface(DESCRIPTOR);
				int _0=data.readInt();
				boolean _1=0!=data.readInt();
				OnOpenChannelState(_0, _1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_OnCloseChannelState:{
				data.enforceInterface(DESCRIPTOR);
				int _0=data.readInt();
				boolean _1=0!=data.readInt();
				OnCloseChannelState(_0, _1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_OnDeviceInformationReady:{
				data.enforceInterface(DESCRIPTOR);
				boolean _0=0!=data.readInt();
				OnDeviceInformationReady(_0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_OnReceiveElectricQuantity:{
				data.enforceInterface(DESCRIPTOR);
				int _0=data.readInt();
				OnReceiveElectricQuantity(_0);
				reply.writeNoException();
				return true;
			}
				
			}
			
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		
		private static class Proxy implements ClientAIDL{
			private IBinder mRemote;
			Proxy(IBinder remote){
				mRemote = remote;
				
			}
			
			public IBinder asBinder(){
				return mRemote;
			}
			
			public String getInterfaceDescriptor(){
				return DESCRIPTOR;
			}

			@Override
			public void onDeviceStateUpdate(boolean bConnected)
					throws RemoteException {		
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
					
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					int _0=bConnected?1:0;
					_data.writeInt(_0);
					// Flags 0 makes this a two-way call that waits for the reply, so the calling
					// thread blocks until the client's implementation returns.
					mRemote.transact(TRANSACTION_onDeviceStateUpdate, _data, _reply, 0);
					// Rethrows an exception the remote onTransact wrote into the reply.
					_reply.readException();
				}finally{
					// Both parcels go back to the pool even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
				
			}

			@Override
			public void onTransactionDataResponse(int commandID, byte[] APDU,boolean result)
					throws RemoteException {
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
			
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(commandID);
					// The array is written with its length, so null and empty arrays stay distinct
					// on the other side.
					_data.writeByteArray(APDU);
					_data.writeInt(result?1:0);
					mRemote.transact(TRANSACTION_onTransactionDataResponse, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				
			}
			
			@Override
			public void OnOpenChannelState(int commandID, boolean result)
					throws RemoteException {
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
			
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(commandID);
					_data.writeInt(result?1:0);
					mRemote.transact(TRANSACTION_OnOpenChannelState, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				
			}
			
			@Override
			public void OnCloseChannelState(int commandID, boolean result)
					throws RemoteException {
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
			
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(commandID);
					_data.writeInt(result?1:0);
					mRemote.transact(TRANSACTION_OnCloseChannelState, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				
			}


			@Override
			public void OnDeviceInformationReady(boolean result)
					throws RemoteException {
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
			
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result?1:0);
					mRemote.transact(TRANSACTION_OnDeviceInformationReady, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				
			}

			@Override
			public void OnReceiveElectricQuantity(int powerValue) throws RemoteException {
				Parcel _data=Parcel.obtain();
				Parcel _reply =Parcel.obtain();
			
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(powerValue);
					mRemote.transact(TRANSACTION_OnReceiveElectricQuantity, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				
			}
		}
		
	}

}
