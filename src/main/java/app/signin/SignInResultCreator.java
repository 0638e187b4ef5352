/*
 * Rebuilds a SignInResult from a parcel, looping while the data position is below the end value:
 * case 1 sets the status code, case 2 the result code and case 3 the Intent via Intent.CREATOR.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.z(parcel);
    int statusCode = 0;
    int signInResultCode = 0;
    Intent intent = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.q(parcel);
      switch (SafeParcelReader.i(header)) {
        case 1:
          statusCode = SafeParcelReader.s(parcel, header);
          break;
        case 2:
          signInResultCode = SafeParcelReader.s(parcel, header);
          break;
        case 3:
          intent = (Intent) SafeParcelReader.c(parcel, header, Intent.CREATOR);
          break;
        default:
          SafeParcelReader.y(parcel, header);
          break;
      }
    }
    SafeParcelReader.h(parcel, end);
    // The constructor takes status, result code and intent in field order 1, 2, 3, and absent
    // fields arrive as 0 or null.
    return new SignInResult(statusCode, signInResultCode, intent);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInResult[i];
  }
}
