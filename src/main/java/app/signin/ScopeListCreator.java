/*
 * Reads a ScopeList back from a parcel, looping over field headers up to the end position and
 * mapping case 1 to the scope list and case 2 to the account name.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ScopeListCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.z(parcel);
    // Either value stays null when its field is absent from the parcel, and the ScopeList is built
    // with that null.
    ArrayList scopes = null;
    String accountName = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.q(parcel);
      switch (SafeParcelReader.i(header)) {
        case 1:
          scopes = SafeParcelReader.e(parcel, header);
          break;
        case 2:
          accountName = SafeParcelReader.d(parcel, header);
          break;
        default:
          SafeParcelReader.y(parcel, header);
          break;
      }
    }
    SafeParcelReader.h(parcel, end);
    return new ScopeList(scopes, accountName);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ScopeList[i];
  }
}
