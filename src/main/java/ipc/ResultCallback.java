/*
 * Defines a one-method binder interface that sends a result code and an optional Bundle to another
 * process. ResultCallbackStub receives incoming calls in onTransact and dispatches them to
 * onResult. asInterface returns the local object when the binder lives in the same process, and
 * otherwise wraps it in a proxy. Both ends must use the same descriptor string, because
 * enforceInterface checks it on each call transaction.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Remote callback that delivers a result code and an optional bundle
 * through {@link Binder}.
 */
public interface ResultCallback extends IInterface {
    /**
     * Dollar signs become dots when the class initializes; the resulting string is written back
     * for INTERFACE_TRANSACTION and checked on calls.
     */
    static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    /**
     * Helper for reading optional parcelables written with a presence flag.
     */
    static public abstract class ParcelHelper {
        /**
         * Reads an int flag first. A nonzero flag means a parcelable follows; zero means null, and
         * nothing more is read, so the writer must use the same flag-then-object layout.
         */
        private static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    static public abstract class ResultCallbackStub extends Binder implements ResultCallback {

        /**
         * Construct the stub and attach it to the interface.
         */
        public ResultCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a ResultCallback interface,
         * generating a proxy if needed.
         */
        public static ResultCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface is non-null only for a binder in this process that attached this
            // descriptor, which lets same-process calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ResultCallback))) {
                return ((ResultCallback) iin);
            }
            return new ResultCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are answered without checking it.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResult: {
                    int resultCode;
                    // Fields are read in the order they were written: the int result code, then
                    // the flagged Bundle.
                    resultCode = data.readInt();
                    android.os.Bundle resultData;
                    resultData = ((android.os.Bundle) ParcelHelper.readParcelable(
                            data, android.os.Bundle.CREATOR));
                    this.onResult(resultCode, resultData);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ResultCallbackProxy implements ResultCallback {
            private IBinder remote;

            ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
            }
        }

        /**
         * This is the first user transaction code, and the sending side must use the same value.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onResult(int resultCode, Bundle resultData);
}
