/*
 * Parcelable holding a status code and an account, written as numbered fields (1 status, 2
 * account) that AccountResultCreator reads back by the same numbers.
 */
package app.signin;

import accounts.AccountInfo;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelWriter;
import parceling.ParcelableBase;

public final class AccountResult extends ParcelableBase {
  public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();
  final int statusCode;
  final AccountInfo accountInfo;

  AccountResult(int statusCode, AccountInfo savedAccount) {
    this.statusCode = statusCode;
    this.accountInfo = savedAccount;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The start value returned by beginObject must be passed to finishObject after all fields are
    // written.
    int start = ParcelWriter.beginObject(parcel);
    ParcelWriter.writeInt(parcel, 1, this.statusCode);
    ParcelWriter.writeParcelable(parcel, 2, this.accountInfo, flags, false);
    ParcelWriter.finishObject(parcel, start);
  }
}
