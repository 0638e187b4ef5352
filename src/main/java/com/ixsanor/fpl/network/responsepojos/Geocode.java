/*
 * Holds one result with address components, a formatted address, geometry, a nullable
 * partial-match flag, a place id and a list of type strings. The fields are mapped from snake_case
 * JSON keys and passed through a Parcel. writeToParcel and the Parcel constructor walk the six
 * fields in the same order. They delegate the components to AddressComponent.CREATOR and the
 * geometry to GeometryData's own Parcelable code.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Geocode implements Parcelable {
    /**
     * Declared before the fields, but being static it has no effect on the parcel layout.
     */
    public final static Creator<Geocode> CREATOR = new Creator<Geocode>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Geocode createFromParcel(Parcel in) {
            return new Geocode(in);
        }

        public Geocode[] newArray(int size) {
            return (new Geocode[size]);
        }

    };

    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;
    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("geometry")
    private GeometryData geometry;
    @SerializedName("partial_match")
    private Boolean partialMatch;
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("types")
    private List<String> types;

    /**
     * Reads the components, address, geometry, flag byte, place id and types, the same sequence
     * that writeToParcel uses.
     */
    protected Geocode(Parcel in) {
        addressComponents = in.createTypedArrayList(AddressComponent.CREATOR);
        formattedAddress = in.readString();
        geometry = in.readParcelable(GeometryData.class.getClassLoader());
        byte readByte = in.readByte();
        // Byte 0 gives null, 1 gives true and any other value gives false, so a null partialMatch
        // survives the round trip.
        partialMatch = readByte == 0x00 ? null : readByte == 0x01;
        placeId = in.readString();
        types = in.createStringArrayList();
    }

    /**
     * Returns the same instance as the static CREATOR field and adds no behaviour.
     */
    public static Creator<Geocode> getCREATOR() {
        return CREATOR;
    }

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public GeometryData getGeometry() {
        return geometry;
    }

    public Boolean getPartialMatch() {
        return partialMatch;
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setAddressComponents(List<AddressComponent> addressComponents) {
        this.addressComponents = addressComponents;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setGeometry(GeometryData geometry) {
        this.geometry = geometry;
    }

    public void setPartialMatch(Boolean partialMatch) {
        this.partialMatch = partialMatch;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.addressComponents);
        parcel.writeString(this.formattedAddress);
        parcel.writeParcelable(this.geometry, i);
        // For example, Boolean.FALSE writes 0x02 and reads back as false, and null writes 0x00 and
        // reads back as null.
        parcel.writeByte((byte) (this.partialMatch == null ? 0x00 : this.partialMatch ? 0x01 : 0x02));
        parcel.writeString(this.placeId);
        // Paired with createStringArrayList in the constructor.
        parcel.writeStringList(this.types);
    }
}
