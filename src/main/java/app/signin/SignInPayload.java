/*
 * Parcelable sign-in outcome combining a status code, a ConnectionResult and a
 * ResolveAccountResponse. SignInCallbacksStub builds one from transaction code 8 and passes it to
 * onSignInResult.
 */
package app.signin;

import accounts.ResolveAccountResponse;
import common.ConnectionResult;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelWriter;
import parceling.ParcelableBase;

public final class SignInPayload extends ParcelableBase {
  public static final Parcelable.Creator<SignInPayload> CREATOR = new SignInPayloadCreator();
  /**
   * Package-visible with no getter, so only code in app.signin reads the status code directly.
   */
  final int statusCode;
  private final ConnectionResult connectionResult;
  private final ResolveAccountResponse resolveResponse;

  SignInPayload(int statusCode, ConnectionResult connResult, ResolveAccountResponse resolveResponse) {
    this.statusCode = statusCode;
    this.connectionResult = connResult;
    this.resolveResponse = resolveResponse;
  }

  public final ConnectionResult getConnectionResult() {
    return this.connectionResult;
  }

  public final ResolveAccountResponse getResolveResponse() {
    return this.resolveResponse;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Field numbers 1 to 3 written here must match the cases in SignInPayloadCreator.
    int start = ParcelWriter.beginObject(parcel);
    ParcelWriter.writeInt(parcel, 1, this.statusCode);
    ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, this.resolveResponse, flags, false);
    ParcelWriter.finishObject(parcel, start);
  }
}
