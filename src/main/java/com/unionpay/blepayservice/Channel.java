/*
 * Parcelable value passed across a binder: a channel id, the SELECT response bytes, and a binder
 * the receiver turns into an IBLETransCMDService to send its APDUs.
 */
package com.unionpay.blepayservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A logical channel opened to an applet of the band's secure element: the applet's answer to
 * SELECT and the binder through which the caller sends its APDUs.
 */
public class Channel implements Parcelable {

    private final int id;
    private final byte[] selectResponse;
    private final IBinder binder;

    public Channel(int id, byte[] selectResponse, IBinder binder) {
        this.id = id;
        this.selectResponse = selectResponse;
        this.binder = binder;
    }

    /**
     * Reads in the same order writeToParcel writes (int, byte array, strong binder); changing one
     * order without the other breaks unparcelling.
     */
    private Channel(Parcel in) {
        id = in.readInt();
        selectResponse = in.createByteArray();
        binder = in.readStrongBinder();
    }

    public int getId() {
        return id;
    }

    public byte[] getSelectResponse() {
        return selectResponse;
    }

    public IBLETransCMDService getTransCmdService() {
        // asInterface gives the local object within the same process, or a proxy when the binder
        // comes from another process.
        return IBLETransCMDService.Stub.asInterface(binder);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByteArray(selectResponse);
        dest.writeStrongBinder(binder);
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
