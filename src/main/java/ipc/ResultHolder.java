/*
 * Carries a ResultCallback binder across processes inside a Parcel. Writing a holder that has no
 * callback yet creates a LocalResultCallback, whose onResult runs onReceiveResult either directly
 * or through the handler. Reading a parcel rebuilds the holder around the received binder, with
 * local false and no handler.
 */
package ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of a {@link ResultCallback} that can be passed between processes.
 */
public class ResultHolder implements Parcelable {
    ResultCallback callback;
    final Handler handler;
    final boolean local;

    ResultHolder(Parcel in) {
        local = false;
        handler = null;
        // asInterface yields the original stub when the binder is in this process, and a proxy
        // otherwise; it yields null for a null binder.
        callback = ResultCallback.ResultCallbackStub.asInterface(in.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Synchronizing means concurrent writes create at most one LocalResultCallback, so every
        // parcel carries the same binder.
        synchronized (this) {
            if (callback == null) {
                callback = new LocalResultCallback();
            }
            out.writeStrongBinder(callback.asBinder());
        }
    }

    class LocalResultCallback extends ResultCallback.ResultCallbackStub {
        @Override
        public void onResult(int resultCode, Bundle resultData) {
            // The Parcel constructor sets handler to null, so holders built from a parcel deliver
            // the result synchronously on the calling thread.
            if (handler != null) {
                handler.post(new DeliverResultRunnable(resultCode, resultData));
            } else {
                ResultHolder.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class DeliverResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultHolder.this.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Lets Parcel rebuild holders through the Parcel constructor.
     */
    public static final Creator<ResultHolder> CREATOR = new Creator<ResultHolder>() {
        public ResultHolder createFromParcel(Parcel in) {
            return new ResultHolder(in);
        }

        public ResultHolder[] newArray(int size) {
            return new ResultHolder[size];
        }
    };
}
