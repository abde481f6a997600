/*
 * Defines the calls a client makes on the server process and the Binder plumbing that carries
 * them. A caller obtains a ServerAIDL through Stub.asInterface. Across processes that is a Proxy,
 * whose methods write an interface token and the arguments into a Parcel, call transact with a
 * numeric code, then read back any exception and the result. On the receiving side Binder calls
 * Stub.onTransact, which checks the token, reads the arguments in the same order, calls the method
 * a concrete subclass supplies, and writes the reply. Proxy and Stub must therefore agree on every
 * code and on the order and encoding of every field.
 */
package com.garbebex.sharkey.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ServerAIDL extends IInterface{

    /**
     * A subclass supplies the method bodies. The constructor registers that subclass under
     * DESCRIPTOR so that in-process lookups find it.
     */
    abstract class Stub extends Binder implements ServerAIDL{

        /**
         * Each request starts with this token and onTransact checks it. Both ends must use the
         * identical string.
         */
        private static final String DESCRIPTOR = "com.garbebex.sharkey.aidl.ServerAIDL";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Each code must be unique
         * and the same in client and server builds, because onTransact dispatches on the number
         * alone.
         */
        static final int TRANSACTION_InitialServerInfor = 1;
        static final int TRANSACTION_sendTransactionData = 2;
        static final int TRANSACTION_openChannel = 3;
        static final int TRANSACTION_closeChannel = 4;
        static final int TRANSACTION_queryBluetoothState = 5;
        static final int TRANSACTION_queryChannelState = 6;
        static final int TRANSACTION_queryBalanceResponse = 7;
        static final int TRANSACTION_queryCityAreaCode = 8;
        static final int TRANSACTION_startThirdAPP = 9;
        static final int TRANSACTION_startBLEconnect = 10;
        static final int TRANSACTION_getDeviceInformation = 11;
        static final int TRANSACTION_OnStartRecharge = 12;
        static final int TRANSACTION_queryElectricQuantity = 13;
        static final int TRANSACTION_getPedo = 14;

        public Stub(){
            // Registering this object as the local implementation of DESCRIPTOR lets
            // queryLocalInterface return it to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ServerAIDL asInterface(IBinder obj){
            // A null binder gives null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder is this Stub itself, so calls go straight to the
            // implementation with no parceling. The instanceof check guards against another
            // interface registered under the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ServerAIDL))) {
                return ((ServerAIDL) iin);
            }
            // Otherwise every call is forwarded through transact on the remote binder.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's descriptor query; no token is checked for this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_InitialServerInfor:
                {
                    // Throws if the caller's token differs from DESCRIPTOR, so a request meant for
                    // another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    ClientAIDL _arg0;
                    // The client's callback binder is turned back into a ClientAIDL. Across
                    // processes that is a proxy through which the server can call methods such as
                    // onTransactionDataResponse, which ClientAIDLBinder implements by filling its
                    // shared ClientRes and notifying waiters.
                    _arg0 = ClientAIDL.Stub.asInterface(data.readStrongBinder());
                    this.InitialServerInfor(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTransactionData:{
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 ;
                    byte[] _arg1 ;
                    // Arguments are read in the order Proxy.sendTransactionData wrote them: the
                    // int first, then the byte array. The array comes back null if the caller
                    // passed null.
                    _arg0 = data.readInt();
                    _arg1 = data.createByteArray() ;
                    int _result = this.sendTransactionData(_arg0, _arg1);
                    reply.writeNoException();
                    // The result follows writeNoException, matching the Proxy, which calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_openChannel:{
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, so the implementation's int is written
                    // straight after the exception marker.
                    int _result = this.openChannel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_closeChannel:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.closeChannel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_queryBluetoothState:{
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.queryBluetoothState();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }

                case TRANSACTION_queryChannelState:{
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.queryChannelState();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_queryBalanceResponse:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A null String written by the caller reads back as null here.
                    String balance = data.readString();
                    this.queryBalanceResponse(balance);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryCityAreaCode:{
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.queryCityAreaCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startThirdAPP:{
                    data.enforceInterface(DESCRIPTOR);
                    this.startThirdAPP();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startBLEconnect:{
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read inline; it is the only argument, so there is no ordering
                    // to keep.
                    this.startBLEconnect(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceInformation:{
                    data.enforceInterface(DESCRIPTOR);
                    // writeMap also accepts a null map, which the Proxy's readHashMap returns as
                    // null. Every value must be a type a Parcel can write, otherwise writing the
                    // reply throws.
                    Map map = this.getDeviceInformation();
                    reply.writeNoException();
                    reply.writeMap(map);
                    return true;
                }
                case TRANSACTION_OnStartRecharge:{
                    data.enforceInterface(DESCRIPTOR);
                    this.OnStartRecharge();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryElectricQuantity:{
                    data.enforceInterface(DESCRIPTOR);
                    // The reply carries only the exception marker, and the Proxy reads nothing
                    // further.
                    this.queryElectricQuantity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPedo:{
                    data.enforceInterface(DESCRIPTOR);
                    // The single int argument is read before the call and passed through unchanged
                    // to getPedo.
                    int type = data.readInt();
                    MsgRes res = this.getPedo(type);
                    reply.writeNoException();
                    // A 1 or 0 marker precedes the object so the Proxy can tell a null result from
                    // a MsgRes. For example, a null return writes just 0, and the Proxy then
                    // returns null.
                    if(res!=null){
                        reply.writeInt(1);
                        // MsgRes.writeToParcel ignores this flag and writes its nested objRes with
                        // flags 0 in every case.
                        res.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation around a remote binder. Each method obtains two pooled
         * Parcels, writes the token and arguments, and transacts synchronously with flags 0. Both
         * Parcels are recycled in finally so they return to the pool even when transact or
         * readException throws. A recycled Parcel must not be touched again.
         */
        private static class Proxy implements ServerAIDL {
            private IBinder mRemote;
            Proxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so passing the proxy on to
                // another call sends the original binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void InitialServerInfor(ClientAIDL clientAIDL) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null ClientAIDL.
                    _data.writeStrongBinder((((clientAIDL != null)) ? (clientAIDL.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_InitialServerInfor, _data, _reply, 0);
                    // Rethrows in this process any exception the server reported in place of
                    // writeNoException.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendTransactionData(int transactionID, byte[] transactionData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // The reply replaces this starting value. If transact or readException throws, the
                // exception propagates and this value is never returned.
                int _result = -4096;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionID);
                    // The byte array follows the int, the order the Stub reads them in.
                    _data.writeByteArray(transactionData);
                    mRemote.transact(Stub.TRANSACTION_sendTransactionData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int openChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret = -4096;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_openChannel, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException succeeds, because a reported exception
                    // occupies the reply where the int would be.
                    ret = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            @Override
            public int closeChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret = -4096;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeChannel, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            @Override
            public boolean queryBluetoothState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_queryBluetoothState, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, which covers the Stub's 1 or 0 encoding.
                    _result = _reply.readInt()!=0;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean queryChannelState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_queryChannelState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt()!=0;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void queryBalanceResponse(String balance) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the Stub reads it back as null.
                    _data.writeString(balance);
                    mRemote.transact(Stub.TRANSACTION_queryBalanceResponse, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryCityAreaCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_queryCityAreaCode, _data, _reply, 0);
                    _reply.readException();
                    // The starting value of 0 is replaced on success; an exception propagates
                    // instead of returning it.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startThirdAPP() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startThirdAPP, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startBLEconnect(String bleFind) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bleFind);
                    mRemote.transact(Stub.TRANSACTION_startBLEconnect, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getDeviceInformation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map map = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceInformation, _data, _reply, 0);
                    _reply.readException();
                    // The Proxy's class loader is used to rebuild any Parcelable values inside the
                    // map. Entries of types it cannot load fail to unmarshal.
                    map = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return map;
            }

            @Override
            public void OnStartRecharge() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_OnStartRecharge, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryElectricQuantity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_queryElectricQuantity, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MsgRes getPedo(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MsgRes res = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getPedo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence marker the Stub wrote. Only when it is nonzero does a
                    // MsgRes follow in the reply.
                    if(_reply.readInt()!=0){
                        // Uses MsgRes.CREATOR directly rather than readParcelable, because the
                        // Stub wrote the fields without a class name in front of them.
                        res = MsgRes.CREATOR.createFromParcel(_reply);
                    }else{
                        res = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return res;
            }
        }
    }


    /**
     * The callback passed here is how results reach the client later. ClientAIDLBinder is one
     * ClientAIDL implementation that stores each callback in its shared ClientRes.
     */
    void InitialServerInfor(ClientAIDL clientAIDL) throws RemoteException;

    int sendTransactionData(int transactionID, byte[] transactionData) throws RemoteException;

    int openChannel() throws RemoteException;

    int closeChannel() throws RemoteException;

    boolean queryBluetoothState() throws RemoteException;

    boolean queryChannelState() throws RemoteException;

    void queryBalanceResponse(String balance) throws RemoteException;

    int queryCityAreaCode() throws RemoteException;

    void startThirdAPP() throws RemoteException;

    void startBLEconnect(String bleFind) throws RemoteException;

    Map getDeviceInformation() throws RemoteException;

    void OnStartRecharge() throws RemoteException;

    void queryElectricQuantity() throws RemoteException;

    /**
     * May return null; the marker the Stub writes lets null survive the trip across processes.
     */
    MsgRes getPedo(int type) throws RemoteException;
}
