/*
 * Receiving side of the sign-in callback binder, where the transaction code selects which
 * parcelables to read from the request parcel. Only code 8 hands its payload to onSignInResult;
 * codes 3, 4, 6, 7 and 9 read their arguments and reply, and unknown codes return false.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import common.ConnectionResult;
import ipc.BaseStub;
import ipc.ParcelUtil;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
  public SignInCallbacksStub() {
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    switch (i) {
      case 3:
        ParcelUtil.createParcelable(parcel, ConnectionResult.CREATOR);
        ParcelUtil.createParcelable(parcel, SignInResult.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        break;
      case 4:
        ParcelUtil.createParcelable(parcel, Status.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        break;
      case 6:
        ParcelUtil.createParcelable(parcel, Status.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        break;
      case 7:
        ParcelUtil.createParcelable(parcel, Status.CREATOR);
        ParcelUtil.createParcelable(parcel, GoogleSignInAccount.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        break;
      case 8:
        SignInPayload payload = (SignInPayload) ParcelUtil.createParcelable(parcel, SignInPayload.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        onSignInResult(payload);
        break;
      case 9:
        ParcelUtil.createParcelable(parcel, ScopeList.CREATOR);
        ParcelUtil.checkFullyRead(parcel);
        break;
      default:
        return false;
    }
    // Every handled code breaks to here, so the reply parcel gets a no-exception marker before
    // true is returned.
    parcel2.writeNoException();
    return true;
  }
}
