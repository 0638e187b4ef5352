/*
 * Rebuilds an AccountResult from a parcel by reading headers while the data position is below the
 * end value, matching cases to the field numbers AccountResult writes.
 */
package app.signin;

import accounts.AccountInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.z(parcel);
    AccountInfo accountInfo = null;
    // Fields missing from the parcel keep these defaults, so the result can hold status 0 and a
    // null account.
    int statusCode = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.q(parcel);
      switch (SafeParcelReader.i(header)) {
        case 1:
          statusCode = SafeParcelReader.s(parcel, header);
          break;
        case 2:
          accountInfo = (AccountInfo) SafeParcelReader.c(parcel, header, AccountInfo.CREATOR);
          break;
        default:
          SafeParcelReader.y(parcel, header);
          break;
      }
    }
    SafeParcelReader.h(parcel, end);
    return new AccountResult(statusCode, accountInfo);
  }

  @Override
  public final Object[] newArray(int i) {
    return new AccountResult[i];
  }
}
