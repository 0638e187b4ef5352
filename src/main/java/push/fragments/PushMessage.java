/*
 * Parcelable holder for a push message's type and text. Both fields are written and read in the
 * same order, so a parceled copy restores both.
 */
package push.fragments;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    String message;

    String type;

    public PushMessage() {
    }

    public String getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    /**
     * Returns 0 because the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The type is written before the message; the Parcel constructor must read in this same order
     * or the two fields swap.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        parcel.writeString(this.message);
    }

    protected PushMessage(Parcel in) {
        this.type = in.readString();
        this.message = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel uses the protected constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        public PushMessage createFromParcel(Parcel parcel) {
            return new PushMessage(parcel);
        }

        public PushMessage[] newArray(int i) {
            return new PushMessage[i];
        }
    };
}
