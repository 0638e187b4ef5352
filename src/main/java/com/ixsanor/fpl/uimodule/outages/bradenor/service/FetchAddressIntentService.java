/*
 * Reverse-geocodes a LatLng passed in an Intent into one Address and sends it back through a
 * ResultReceiver taken from the same Intent. Callers start the work with enqueueWork. onHandleWork
 * reads the extras and queries Geocoder. Once the receiver is found, every path ends in one
 * deliverResult call: code 0 with an address, or code 1 with an error message. The
 * "LOCATION_DATA_MYLOC" flag is copied back unchanged into the result Bundle.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.service;

import app.res.ResourceIds2;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends JobIntentService {
    private static final String TAG = "FetchAddressIS";
    /**
     * Set at the start of onHandleWork and read by deliverResult, so deliverResult must not run
     * before the receiver is taken from the Intent.
     */
    private ResultReceiver receiver;

    private void deliverResult(int resultCode,
                               Address placemark,
                               String errorMessage,
                               boolean fromMyLoc) {
        // The Bundle holds the address (null on failure), the error text ("" on success) and the
        // echoed flag, under the keys the receiver reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESULT_DATA_KEY", placemark);
        bundle.putString("RESULT_DATA_ERROR_MSG", errorMessage);
        bundle.putBoolean("LOCATION_DATA_MYLOC", fromMyLoc);
        receiver.send(resultCode, bundle);
    }

    public static void enqueueWork(Context context, Intent work) {
        // All work for this class is queued under job ID 100, because JobIntentService expects one
        // fixed ID per service class.
        enqueueWork(context, FetchAddressIntentService.class, 100, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Without a receiver there is nowhere to report, so the job ends with only a log entry.
        receiver = intent.getParcelableExtra("RECEIVER");
        if (receiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        LatLng latLng = intent.getParcelableExtra("LOCATION_DATA_EXTRA");
        boolean fromMyLoc = intent.getBooleanExtra("LOCATION_DATA_MYLOC", false);

        // A missing location is reported as failure code 1 before any Geocoder is built.
        if (latLng == null) {
            String errorMessage = getString(ResourceIds2.no_location_data_provided);
            Log.wtf(TAG, errorMessage);
            deliverResult(1, null, errorMessage, fromMyLoc);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;
        String errorMessage = "";

        // getFromLocation may throw. Each catch sets its own message and leaves addresses null, so
        // the check below reports a failure.
        try {
            addresses = geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    // Only a single address is needed.
                    1);
        } catch (IOException ioException) {
            errorMessage = getString(ResourceIds2.service_not_available);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(ResourceIds2.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + latLng.latitude +
                    ", Longitude = " +
                    latLng.longitude, illegalArgumentException);
        }

        // A thrown exception has already set errorMessage. The generic "no address found" text is
        // used only when the call returned null or an empty list without throwing.
        if (addresses == null || addresses.isEmpty()) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(ResourceIds2.no_address_found);
                Log.e(TAG, errorMessage);
            }
            deliverResult(1, null, errorMessage, fromMyLoc);
        } else {
            // maxResults was 1, so the first entry is the only one.
            Address address = addresses.get(0);
            deliverResult(0, address,
                    "", fromMyLoc);
        }
    }
}
