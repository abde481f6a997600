/*
 * Wraps a list of PedoInfo for Binder transfer. It writes the list as a typed list and rebuilds
 * each element through PedoInfo.CREATOR.
 */
package com.garbebex.sharkey.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PedoRes implements Parcelable {

	/**
	 * May be null; a null list is written as length -1 and read back as null.
	 */
	public List<PedoInfo> pedoInfos;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(pedoInfos);
	}
	public PedoRes(){}

	protected PedoRes(Parcel in) {
		this.pedoInfos = in.createTypedArrayList(PedoInfo.CREATOR);
	}

	public static final Creator<PedoRes> CREATOR = new Creator<PedoRes>() {
		@Override
		public PedoRes createFromParcel(Parcel in) {
			return new PedoRes(in);
		}

		@Override
		public PedoRes[] newArray(int size) {
			return new PedoRes[size];
		}
	};

}
