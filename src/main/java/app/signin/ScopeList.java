/*
 * Parcelable result carrying an untyped list of scopes and an account name, written as fields 1
 * and 2, which ScopeListCreator reads back by the same numbering; it also implements ApiResult.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import api.ApiResult;
import parceling.ParcelWriter;
import parceling.ParcelableBase;

import java.util.List;

public final class ScopeList extends ParcelableBase implements ApiResult {
  public static final Parcelable.Creator<ScopeList> CREATOR = new ScopeListCreator();
  private final List scopes;
  private final String accountName;

  public ScopeList(List scopes, String accountName) {
    this.scopes = scopes;
    this.accountName = accountName;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    List scopes = this.scopes;
    int start = ParcelWriter.beginObject(parcel);
    ParcelWriter.writeList(parcel, 1, scopes, false);
    ParcelWriter.writeString(parcel, 2, this.accountName, false);
    ParcelWriter.finishObject(parcel, start);
  }
}
