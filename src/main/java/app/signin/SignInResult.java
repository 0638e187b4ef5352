/*
 * Parcelable sign-in result holding a status code, a result code and an optional Intent, written
 * as fields 1, 2 and 3 and read back by SignInResultCreator. SignInCallbacksStub reads one from
 * transaction code 3, after a ConnectionResult.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import api.ApiResult;
import parceling.ParcelWriter;
import parceling.ParcelableBase;

public final class SignInResult extends ParcelableBase implements ApiResult {
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
  final int statusCode;
  private Intent data;
  private int resultCode;

  SignInResult(int statusCode, int signInResultCode, Intent signInIntent) {
    this.statusCode = statusCode;
    this.resultCode = signInResultCode;
    this.data = signInIntent;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int statusCode = this.statusCode;
    int start = ParcelWriter.beginObject(parcel);
    ParcelWriter.writeInt(parcel, 1, statusCode);
    ParcelWriter.writeInt(parcel, 2, this.resultCode);
    ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
    ParcelWriter.finishObject(parcel, start);
  }
}
