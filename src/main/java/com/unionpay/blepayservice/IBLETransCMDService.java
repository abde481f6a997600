/*
 * Defines the Binder contract for sending commands over an opened channel: transmitting an APDU
 * byte array, closing, and asking whether the channel is closed. It follows the same Stub/Proxy
 * pattern as IBLEService. asInterface returns the local object in-process or a Proxy; the Proxy
 * marshals into pooled Parcels under DESCRIPTOR and a numeric code; Stub.onTransact checks the
 * token, calls the abstract method and writes the reply. ChannelBinder implements it by forwarding
 * to WdBleFunc.
 */
package com.unionpay.blepayservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBLETransCMDService extends IInterface {

    public abstract static class Stub extends Binder implements IBLETransCMDService {
        private static final String DESCRIPTOR =
            "com.unionpay.blepayservice.IBLETransCMDService";
        /**
         * Codes are numbered independently of declaration order (close is 1, isClosed is 2); only
         * these values matter on the wire.
         */
        static final int TRANSACTION_close = 1;
        static final int TRANSACTION_isClosed = 2;
        static final int TRANSACTION_transmit = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBLETransCMDService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface qin = binder.queryLocalInterface(DESCRIPTOR);
            if (qin != null && (qin instanceof IBLETransCMDService))
                return (IBLETransCMDService) qin;
            else
                return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_isClosed: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isClosed();
                reply.writeNoException();
                // The boolean is sent as an int, 1 for true and 0 for false; Proxy.isClosed maps
                // any non-zero value back to true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }

            case TRANSACTION_close: {
                data.enforceInterface(DESCRIPTOR);
                int result = close();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_transmit: {
                data.enforceInterface(DESCRIPTOR);

                // createByteArray reads the length-prefixed array that the Proxy wrote with
                // writeByteArray; a null APDU arrives as null.
                byte apdu[] = data.createByteArray();

                byte[] result = transmit(apdu);
                reply.writeNoException();
                // No presence flag is needed here, since writeByteArray itself encodes a null
                // response.
                reply.writeByteArray(result);

                return true;
            }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBLETransCMDService {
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

            public int close() throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, so they are
                // released even when the remote call throws.
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isClosed() throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                // Starting at false means the decoding below only has to handle the non-zero case.
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isClosed, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i != 0)
                        result = true;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public byte[] transmit(byte[] apdu) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(apdu);
                    mRemote.transact(TRANSACTION_transmit, data, reply, 0);
                    // Any exception reported by the service is rethrown here, before the result
                    // bytes are read.
                    reply.readException();
                    byte result[] = reply.createByteArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * ChannelBinder implements this in-process by returning the result of WdBleFunc's
     * local_transmit_Close.
     */
    public abstract boolean isClosed() throws RemoteException;

    public abstract int close() throws RemoteException;

    public abstract byte[] transmit(byte[] apdu) throws RemoteException;
}
