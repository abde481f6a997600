/*
 * Defines the Binder contract for the payment service, with a Stub that receives transactions and
 * a Proxy that sends them. A client calls asInterface on the IBinder it was given. In-process it
 * gets the service object itself; otherwise it gets a Proxy that writes the interface token and
 * arguments into a Parcel, transacts with a numeric code, and reads back the exception status and
 * the result. On the service side, Stub.onTransact checks the token, unpacks the arguments in the
 * same order, calls the abstract method and writes the reply. Both sides must agree on the codes
 * and on the order of every write and read.
 */
package com.unionpay.blepayservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBLEService extends IInterface {

	public abstract static class Stub extends Binder implements IBLEService {

		/**
		 * Each Proxy call writes this token and enforceInterface checks it, rejecting the call on
		 * a mismatch, so both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.unionpay.blepayservice.IBLEService";
		/**
		 * These are the wire codes for each method; changing one breaks clients built against the
		 * old value.
		 */
		static final int TRANSACTION_init = 1;
		static final int TRANSACTION_openLogicChannel = 2;
		static final int TRANSACTION_closeLogicChannel = 3;
		static final int TRANSACTION_bleSEStatus = 4;
		static final int TRANSACTION_getBTCInfo = 5;
		static final int TRANSACTION_getCPLCInfo = 6;

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface can return it to
			// callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static IBLEService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface qin = binder.queryLocalInterface(DESCRIPTOR);
			// A local hit skips Parcel marshalling entirely; any other binder is wrapped in a
			// Proxy on the assumption that the remote end implements this same contract.
			if (qin != null && (qin instanceof IBLEService))
				return (IBLEService) qin;
			else
				return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query, which carries no interface token to check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_init: {
				data.enforceInterface(DESCRIPTOR);
				int result = init();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case TRANSACTION_openLogicChannel: {
				data.enforceInterface(DESCRIPTOR);
				byte aid[] = data.createByteArray();
				Channel result = openLogicChannel(aid);
				reply.writeNoException();
				// A presence flag is written before the Channel so the Proxy can tell a null
				// result from a value. The flag 1 passed to writeToParcel marks the data as a
				// return value.
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSACTION_closeLogicChannel: {
				data.enforceInterface(DESCRIPTOR);

				int id = data.readInt();
				int result = closeLogicChannel(id);
				reply.writeNoException();
				reply.writeInt(result);

				return true;
			}

			case TRANSACTION_bleSEStatus: {
				data.enforceInterface(DESCRIPTOR);
				String result = bleSEStatus();
				reply.writeNoException();
				reply.writeString(result);

				return true;
			}

			case TRANSACTION_getBTCInfo: {
				data.enforceInterface(DESCRIPTOR);
				String result = getBTCInfo();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case TRANSACTION_getCPLCInfo: {
				data.enforceInterface(DESCRIPTOR);
				String result = getCPLCInfo();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			}
			// Unknown codes fall through to Binder's default handling, which covers the standard
			// system transactions and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBLEService {
			/**
			 * Every call is sent through this remote binder; the Proxy holds no other state.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int init() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_init, data, reply, 0);
					// If the service side wrote an exception in place of writeNoException, it is
					// rethrown here, before the int is read.
					reply.readException();
					int result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					// Both parcels go back to the pool even when transact or readException throws.
					data.recycle();
				}
			}

			public Channel openLogicChannel(byte[] aid) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				Channel result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(aid);
					mRemote.transact(TRANSACTION_openLogicChannel, data, reply,
							0);
					reply.readException();
					// A zero flag means the service returned null, so no Channel is read.
					int i = reply.readInt();
					if (i != 0)
						result = (Channel) Channel.CREATOR.createFromParcel(reply);
					else
						result = null;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public int closeLogicChannel(int id) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(id);
					mRemote.transact(TRANSACTION_closeLogicChannel, data,
							reply, 0);
					reply.readException();
					int result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String bleSEStatus() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_bleSEStatus, data, reply, 0);
					reply.readException();
					String result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getBTCInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getBTCInfo, data, reply, 0);
					reply.readException();
					String result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getCPLCInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getCPLCInfo, data, reply, 0);
					reply.readException();
					String result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

	/**
	 * The in-process implementation returns -1 when it has no BLE helper.
	 */
	public abstract int init() throws RemoteException;

	public abstract Channel openLogicChannel(byte[] aid) throws RemoteException;

	public abstract int closeLogicChannel(int id) throws RemoteException;

	public abstract String bleSEStatus() throws RemoteException;
	
	public abstract String getBTCInfo() throws RemoteException;

	public abstract String getCPLCInfo() throws RemoteException;

}
