/*
 * A geocoded address part that Gson fills from the annotated keys and that can be passed between
 * Android components as a Parcelable.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One part of a geocoded address, such as the postal code or the state, with its types.
 */
public class AddressComponent implements Parcelable {

    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("types")
    private List<String> types;

    /**
     * Reads the fields in the same order writeToParcel writes them: long name, short name, then
     * types. Changing one order without the other shifts every value into the wrong field.
     */
    protected AddressComponent(Parcel in) {
        longName = in.readString();
        shortName = in.readString();
        types = in.createStringArrayList();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel, so Parcelable needs
     * it.
     */
    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel in) {
            return new AddressComponent(in);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longName);
        dest.writeString(shortName);
        dest.writeStringList(types);
    }
}
