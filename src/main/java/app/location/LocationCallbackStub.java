/*
 * Hands a binder to the shared callback base class together with the location callback interface
 * descriptor string.
 */
package app.location;

import app.ipc.CallbackBinderBase;

import android.os.IBinder;

public final class LocationCallbackStub extends CallbackBinderBase implements LocationCallbackApi {
    LocationCallbackStub(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationUpdate() {
        throw null;
    }
}
