/*
 * Carries one string, data, and can be written to and read from an Android Parcel as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseLTPAToken implements Parcelable {

	/**
	 * Package-private rather than private, so classes in this package can read and write it
	 * directly without the accessors.
	 */
	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString in the parcel constructor returns it as null.
		dest.writeString(this.data);
	}

	protected ResponseLTPAToken(Parcel in) {
		this.data = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ResponseLTPAToken> CREATOR = new Creator<ResponseLTPAToken>() {
		@Override
		public ResponseLTPAToken createFromParcel(Parcel source) {
			return new ResponseLTPAToken(source);
		}

		@Override
		public ResponseLTPAToken[] newArray(int size) {
			return new ResponseLTPAToken[size];
		}
	};
}
