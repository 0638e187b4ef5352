/*
 * Binder interface through which a sign-in payload is delivered to the caller.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
  void onSignInResult(SignInPayload payload);
}
