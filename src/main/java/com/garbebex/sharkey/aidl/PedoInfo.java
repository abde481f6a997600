/*
 * Holds three step counts and moves them through a Parcel as three ints, in the fixed order all,
 * run, walk. PedoRes sends lists of these through CREATOR.
 */
package com.garbebex.sharkey.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PedoInfo implements Parcelable {
	private int allNumData;  //总步数
	private int runNumData;  //跑步步数
	private int walkNumData; //走路步数

	public int getRunNumData() {
		return runNumData;
	}

	public void setRunNumData(int runNumData) {
		this.runNumData = runNumData;
	}

	public int getWalkNumData() {
		return walkNumData;
	}

	public void setWalkNumData(int walkNumData) {
		this.walkNumData = walkNumData;
	}

	public int getAllNumData() {
		return allNumData;
	}

	public void setAllNumData(int allNumData) {
		this.allNumData = allNumData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(allNumData);
		dest.writeInt(runNumData);
		dest.writeInt(walkNumData);
	}

	public PedoInfo(){}

	protected PedoInfo(Parcel in) {

		// The read order must match writeToParcel exactly. All three values are plain ints, so
		// swapping two reads would silently exchange the counts rather than fail.
		allNumData = in.readInt();
		runNumData = in.readInt();
		walkNumData = in.readInt();
	}

	public static final Creator<PedoInfo> CREATOR = new Creator<PedoInfo>() {
		@Override
		public PedoInfo createFromParcel(Parcel in) {
			return new PedoInfo(in);
		}

		@Override
		public PedoInfo[] newArray(int size) {
			return new PedoInfo[size];
		}
	};
}
