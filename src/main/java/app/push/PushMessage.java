package app.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as MFPPush receives it in the "message" extra; its id keys the message status.
 */
public class PushMessage implements Parcelable {

    private final String id;

    protected PushMessage(Parcel in) {
        this.id = in.readString();
    }

    public String getId() {
        return id;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        public PushMessage createFromParcel(Parcel parcel) {
            return new PushMessage(parcel);
        }

        public PushMessage[] newArray(int i) {
            return new PushMessage[i];
        }
    };
}
