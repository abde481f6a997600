/*
 * Carries a result code and an optional nested Parcelable across the Binder boundary.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * ServerAIDL's proxy rebuilds it through CREATOR.
 */
package com.garbebex.sharkey.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgRes implements Parcelable {
    public int resCode;
    public Parcelable objRes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(resCode);
       dest.writeParcelable(objRes,0);
    }
    public MsgRes(){}
    protected MsgRes(Parcel in) {
        resCode = in.readInt();
        // MsgRes's class loader resolves the nested type, so objRes must be a class that loader
        // can load, such as PedoRes.
        objRes = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<MsgRes> CREATOR = new Creator<MsgRes>() {
        @Override
        public MsgRes createFromParcel(Parcel in) {
            return new MsgRes(in);
        }

        @Override
        public MsgRes[] newArray(int size) {
            return new MsgRes[size];
        }
    };
}
