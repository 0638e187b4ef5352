/*
 * Wraps one DashBoardStorm object, filled from the JSON key DASHBOARD, and lets it travel inside
 * an Android Parcel.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class WarningInfoUsage implements Parcelable {

	@SerializedName("DASHBOARD")
	private DashBoardStorm dashboard;

	/**
	 * Builds an empty instance whose dashboard stays null until setDashboard is called.
	 */
	public WarningInfoUsage() {
		super();
	}

	public DashBoardStorm getDashboard() {
		return dashboard;
	}

	public void setDashboard(DashBoardStorm dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null dashboard is written as well, and the parcel constructor reads it back as null.
		dest.writeParcelable(this.dashboard, flags);
	}

	protected WarningInfoUsage(Parcel in) {
		this.dashboard = in.readParcelable(DashBoardStorm.class.getClassLoader());
	}

	public static final Parcelable.Creator<WarningInfoUsage> CREATOR = new Parcelable.Creator<WarningInfoUsage>() {
		@Override
		public WarningInfoUsage createFromParcel(Parcel source) {
			return new WarningInfoUsage(source);
		}

		@Override
		public WarningInfoUsage[] newArray(int size) {
			return new WarningInfoUsage[size];
		}
	};
}
