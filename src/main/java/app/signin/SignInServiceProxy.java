/*
 * Client-side proxy to the sign-in service binder, where each method fills a parcel from
 * obtainData with its arguments and sends it under a fixed transaction code (7, 9 or 12). The
 * write order of the arguments is the wire format, so the service must read them in the same
 * order.
 */
package app.signin;

import accounts.AccountRequest;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelUtil;

public final class SignInServiceProxy extends BaseProxy implements IInterface {
  SignInServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void setSessionMode(int sessionMode) throws RemoteException {
    Parcel parcel = obtainData();
    parcel.writeInt(sessionMode);
    transact(7, parcel);
  }

  public final void saveAccount(AccountRequest accountRequest, int sessionMode, boolean saveDefaultAccount) throws RemoteException {
    Parcel parcel = obtainData();
    ParcelUtil.writeInterface(parcel, accountRequest);
    parcel.writeInt(sessionMode);
    // The boolean is sent as an int, 1 for true and 0 for false.
    parcel.writeInt(saveDefaultAccount ? 1 : 0);
    transact(9, parcel);
  }

  public final void requestAuth(AccountResult accountResult, SignInCallbacks callbacks) throws RemoteException {
    Parcel parcel = obtainData();
    ParcelUtil.writeParcelable(parcel, accountResult);
    ParcelUtil.writeInterface(parcel, callbacks);
    transact(12, parcel);
  }
}
