/*
 * Rebuilds a SignInPayload by scanning field headers up to the parcel's end position: case 1 gives
 * the status code, case 2 the ConnectionResult and case 3 the ResolveAccountResponse, each read
 * with its own CREATOR.
 */
package app.signin;

import accounts.ResolveAccountResponse;
import common.ConnectionResult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInPayloadCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.z(parcel);
    ConnectionResult connectionResult = null;
    // Any field absent from the parcel keeps its default here, so the getters of the built payload
    // may return null.
    int statusCode = 0;
    ResolveAccountResponse resolveAccountResponse = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.q(parcel);
      switch (SafeParcelReader.i(header)) {
        case 1:
          statusCode = SafeParcelReader.s(parcel, header);
          break;
        case 2:
          connectionResult = (ConnectionResult) SafeParcelReader.c(parcel, header, ConnectionResult.CREATOR);
          break;
        case 3:
          resolveAccountResponse = (ResolveAccountResponse) SafeParcelReader.c(parcel, header, ResolveAccountResponse.CREATOR);
          break;
        default:
          SafeParcelReader.y(parcel, header);
          break;
      }
    }
    SafeParcelReader.h(parcel, end);
    return new SignInPayload(statusCode, connectionResult, resolveAccountResponse);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInPayload[i];
  }
}
