/*
 * Rebuilds a LocationRequestParams from a parcel in the safe-parcel field format. createFromParcel
 * reads tagged fields until the parcel position reaches the end position, stores each known field
 * id in a local variable, and passes the locals to the constructor. A field absent from the parcel
 * keeps the value its local was given before the loop. newArray supplies typed arrays of the same
 * result class.
 */
package app.location;

import app.ipc.ClientIdentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = SafeParcelReader.z(parcel);
        WorkSource workSource = new WorkSource();
        ClientIdentity clientIdentity = null;
        int priority = 0;
        int numUpdates = 0;
        boolean waitForAccurateLocation = false;
        // Both time values start at Long.MAX_VALUE, so a parcel without field 1 or field 4 yields
        // the largest long rather than zero.
        long intervalMillis = Long.MAX_VALUE;
        long maxUpdateDelayMillis = Long.MAX_VALUE;
        int quality = 102;

        // Fields may arrive in any order, and a field id that appears twice leaves the later value
        // in place.
        while (parcel.dataPosition() < endPosition) {
            int header = SafeParcelReader.q(parcel);
            // The field id from each header picks the target local: ids 1 to 7 and 9 are stored,
            // and id 8 or any id above 9 takes the default branch.
            switch (SafeParcelReader.i(header)) {
                case 1:
                    intervalMillis = SafeParcelReader.v(parcel, header);
                    break;
                case 2:
                    priority = SafeParcelReader.s(parcel, header);
                    break;
                case 3:
                    quality = SafeParcelReader.s(parcel, header);
                    break;
                case 4:
                    maxUpdateDelayMillis = SafeParcelReader.v(parcel, header);
                    break;
                case 5:
                    waitForAccurateLocation = SafeParcelReader.j(parcel, header);
                    break;
                case 6:
                    workSource = (WorkSource) SafeParcelReader.c(parcel, header, WorkSource.CREATOR);
                    break;
                case 7:
                    numUpdates = SafeParcelReader.s(parcel, header);
                    break;
                default:
                    SafeParcelReader.y(parcel, header);
                    break;
                // Writing the default label before case 9 does not change matching, because a
                // switch jumps straight to its label, so id 9 still lands here.
                case 9:
                    clientIdentity = (ClientIdentity) SafeParcelReader.c(parcel, header, ClientIdentity.CREATOR);
                    break;
            }
        }

        SafeParcelReader.h(parcel, endPosition);

        // Argument order differs from field-id order: quality (id 3) comes third and
        // maxUpdateDelayMillis (id 4) fourth.
        return new LocationRequestParams(
                intervalMillis,
                priority,
                quality,
                maxUpdateDelayMillis,
                waitForAccurateLocation,
                numUpdates,
                workSource,
                clientIdentity);
    }

    @Override
    public final Object[] newArray(int count) {
        return new LocationRequestParams[count];
    }
}
