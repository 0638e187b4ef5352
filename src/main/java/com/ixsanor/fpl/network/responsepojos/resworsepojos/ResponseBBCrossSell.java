/*
 * Wraps one nested Data record, read from the JSON key data, and lets both levels travel through
 * an Android Parcel. The outer writeToParcel hands Data to writeParcelable, which calls Data's own
 * writeToParcel. The outer parcel constructor rebuilds it through readParcelable and Data's
 * CREATOR. Data holds three flags and two double amounts.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBBCrossSell implements Parcelable {

	@SerializedName("data")
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.data, flags);
	}

	/**
	 * Passes Data's class loader so readParcelable can find Data.CREATOR and rebuild the nested
	 * record.
	 */
	protected ResponseBBCrossSell(Parcel in) {
		this.data = in.readParcelable(Data.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ResponseBBCrossSell> CREATOR = new Creator<ResponseBBCrossSell>() {
		@Override
		public ResponseBBCrossSell createFromParcel(Parcel source) {
			return new ResponseBBCrossSell(source);
		}

		@Override
		public ResponseBBCrossSell[] newArray(int size) {
			return new ResponseBBCrossSell[size];
		}
	};

	public static class Data implements Parcelable {

		private boolean eligibleForPeltaNo;
		private boolean emailAddressUpdated;
		/**
		 * The amounts are doubles, so a value such as 0.1 is held as the nearest binary fraction
		 * rather than exactly.
		 */
		private double eleAmt;
		private double bbAmt;
		private boolean enrolled;

		public boolean isEligibleForPeltaNo() {
			return eligibleForPeltaNo;
		}

		public void setEligibleForPeltaNo(boolean peltaNoEligible) {
			this.eligibleForPeltaNo = peltaNoEligible;
		}

		public boolean isEmailAddressUpdated() {
			return emailAddressUpdated;
		}

		public void setEmailAddressUpdated(boolean canUpdateEmailAddress) {
			this.emailAddressUpdated = canUpdateEmailAddress;
		}

		public double getEleAmt() {
			return eleAmt;
		}

		public void setEleAmt(double maxEleAmt) {
			this.eleAmt = maxEleAmt;
		}

		public double getBbAmt() {
			return bbAmt;
		}

		public void setBbAmt(double maxBbAmount) {
			this.bbAmt = maxBbAmount;
		}


		public boolean isEnrolled() {
			return enrolled;
		}

		public void setEnrolled(boolean enrolled) {
			this.enrolled = enrolled;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Each boolean goes in as one byte, 1 for true and 0 for false; the parcel constructor
			// turns any nonzero byte back into true.
			dest.writeByte(this.eligibleForPeltaNo ? (byte) 1 : (byte) 0);
			dest.writeByte(this.emailAddressUpdated ? (byte) 1 : (byte) 0);
			dest.writeDouble(this.eleAmt);
			dest.writeDouble(this.bbAmt);
			dest.writeByte(this.enrolled ? (byte) 1 : (byte) 0);
		}

		/**
		 * Reads in exactly the write order of byte, byte, double, double, byte; any change to one
		 * side alone would misread every later field.
		 */
		protected Data(Parcel in) {
			this.eligibleForPeltaNo = in.readByte() != 0;
			this.emailAddressUpdated = in.readByte() != 0;
			this.eleAmt = in.readDouble();
			this.bbAmt = in.readDouble();
			this.enrolled = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Data> CREATOR = new Creator<Data>() {
			@Override
			public Data createFromParcel(Parcel source) {
				return new Data(source);
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
	}
}
