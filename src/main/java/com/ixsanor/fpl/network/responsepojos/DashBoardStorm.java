/*
 * Models a dashboard payload made of three feature blocks and a list of events, and lets the whole
 * tree travel through an Android Parcel. Each feature block has a nullable on/off flag, a list of
 * integers named for districts and some text fields. Gson maps JSON keys onto fields through the
 * SerializedName annotations, while the Parcel path ignores those keys. Every class writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in exactly the same order.
 * The outer class hands each block to that block's own Parcelable code, so the nested types must
 * stay in step with each other.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares only a protected Parcel constructor, so outside this package and its subclasses CREATOR
 * is the one shown way to build an instance.
 */
public class DashBoardStorm implements Parcelable
{

    @SerializedName("feature1")
    private Feature1 feature1;
    @SerializedName("feature2")
    private Feature2 feature2;

    @SerializedName("feature4")
    private Feature4 feature4;
    /**
     * Unlike the other fields, this list is public and its JSON key is the singular "event". It is
     * written last in the parcel by writeTypedList, so each element goes through
     * Event.writeToParcel.
     */
    @SerializedName("event")
    public ArrayList<Event> events;

    /**
     * createFromParcel only hands the parcel to the protected constructor, and newArray allocates
     * an array of the given size whose slots are all null.
     */
    public final static Parcelable.Creator<DashBoardStorm> CREATOR = new Creator<DashBoardStorm>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DashBoardStorm createFromParcel(Parcel in) {
            return new DashBoardStorm(in);
        }

        public DashBoardStorm[] newArray(int size) {
            return (new DashBoardStorm[size]);
        }

    };

    /**
     * Reads feature1, feature2, feature4 and then events, matching writeToParcel. Each
     * readParcelable call uses the nested class's own class loader so that class's CREATOR can be
     * found, and a block written as null comes back as null.
     */
    protected DashBoardStorm(Parcel in) {
        this.feature1 = ((com.ixsanor.fpl.network.responsepojos.DashBoardStorm.Feature1) in.readParcelable(Feature1.class.getClassLoader()));
        this.feature2 = ((com.ixsanor.fpl.network.responsepojos.DashBoardStorm.Feature2) in.readParcelable(Feature2.class.getClassLoader()));
        this.feature4 = ((com.ixsanor.fpl.network.responsepojos.DashBoardStorm.Feature4) in.readParcelable(Feature4.class.getClassLoader()));
        // Rebuilds the list through Event.CREATOR, relying on writeTypedList having stored the
        // element count ahead of the elements.
        this.events = in.createTypedArrayList(com.ixsanor.fpl.network.responsepojos.DashBoardStorm.Event.CREATOR);
    }

    /**
     * Returns the live list typed as List, though the field and the setter use ArrayList, so
     * changes made through it alter this object.
     */
    public List<Event> getEvents() {
        return events;
    }

    public Feature1 getFeature1() {
        return feature1;
    }

    public Feature2 getFeature2() {
        return feature2;
    }

    public Feature4 getFeature4() {
        return feature4;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public void setFeature1(Feature1 feature1) {
        this.feature1 = feature1;
    }

    public void setFeature2(Feature2 feature2) {
        this.feature2 = feature2;
    }

    public void setFeature4(Feature4 feature4) {
        this.feature4 = feature4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is passed on to each nested block. This order is the contract the Parcel
     * constructor reads back, so a new field needs a write here and a read at the same position
     * there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.feature1, i);
        parcel.writeParcelable(this.feature2, i);
        parcel.writeParcelable(this.feature4, i);
        parcel.writeTypedList(this.events);

    }

    /**
     * Popup settings: a nullable flag, a district list, and global, heading and message strings.
     */
    public static class Feature4 implements Parcelable{

        @SerializedName("stormPopup")
        private Boolean stormPopup;
        @SerializedName("stormPopupDistrict")
        private ArrayList<Integer> stormPopupDistrict;

        @SerializedName("stormPopupGlobal")
        private String stormPopupGlobal;

        @SerializedName("stormPopupHeading")
        private String stormPopupHeading;

        @SerializedName("stormPopupMessage")
        private String stormPopupMessage;
        public final static Parcelable.Creator<Feature4> CREATOR = new Parcelable.Creator<Feature4>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public Feature4 createFromParcel(Parcel in) {
                return new Feature4(in);
            }

            public Feature4[] newArray(int size) {
                return (new Feature4[size]);
            }

        };

        /**
         * Reads the flag byte, then global, heading and message, then the district list. This is
         * the write order, not the field-declaration order.
         */
        protected Feature4(Parcel in) {
            byte readByte = in.readByte();
            // Decodes the three-state flag: byte 0 gives null, 1 gives true, and 2 or any other
            // value gives false. For example, a stored 0x02 yields Boolean.FALSE.
            this.stormPopup = readByte == 0x00 ? null : readByte == 0x01;
            this.stormPopupGlobal = in.readString();
            this.stormPopupHeading = in.readString();
            this.stormPopupMessage = in.readString();
            // The field is set to a fresh ArrayList before readList fills it, so it is never null
            // once this constructor returns.
            in.readList(this.stormPopupDistrict = new ArrayList<Integer>(), Integer.class.getClassLoader());
        }

        public Boolean getStormPopup() {
            return stormPopup;
        }

        public List<Integer> getStormPopupDistrict() {
            return stormPopupDistrict;
        }

        public String getStormPopupGlobal() {
            return stormPopupGlobal;
        }

        public String getStormPopupHeading() {
            return stormPopupHeading;
        }

        public String getStormPopupMessage() {
            return stormPopupMessage;
        }

        public void setStormPopup(Boolean stormPopup) {
            this.stormPopup = stormPopup;
        }

        public void setStormPopupDistrict(ArrayList<Integer> stormPopupDistrict) {
            this.stormPopupDistrict = stormPopupDistrict;
        }

        public void setStormPopupGlobal(String stormPopupGlobal) {
            this.stormPopupGlobal = stormPopupGlobal;
        }

        public void setStormPopupHeading(String stormPopupHeading) {
            this.stormPopupHeading = stormPopupHeading;
        }

        public void setStormPopupMessage(String stormPopupMessage) {
            this.stormPopupMessage = stormPopupMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Encodes the Boolean in one byte so that null survives the trip: null writes 0, true
            // writes 1 and false writes 2, matching the decode in the constructor.
            parcel.writeByte((byte) (this.stormPopup == null ? 0x00 : this.stormPopup ? 0x01 : 0x02));
            parcel.writeString(this.stormPopupGlobal);
            parcel.writeString(this.stormPopupHeading);
            parcel.writeString(this.stormPopupMessage);
            parcel.writeList(this.stormPopupDistrict);
        }


    }

    /**
     * Banner settings follow the same parcel scheme as Feature4, but without the heading string.
     */
    public static class Feature1 implements Parcelable{

        @SerializedName("stormBanner")
        private Boolean stormBanner;
        @SerializedName("stormBannerDistrict")
        private ArrayList<Integer> stormBannerDistrict;

        @SerializedName("stormBannerGlobal")
        private String stormBannerGlobal;

        @SerializedName("stormBannerMessage")
        private String stormBannerMessage;

        public final static Parcelable.Creator<Feature1> CREATOR = new Parcelable.Creator<Feature1>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public Feature1 createFromParcel(Parcel in) {
                return new Feature1(in);
            }

            public Feature1[] newArray(int size) {
                return (new Feature1[size]);
            }

        };

        /**
         * Reads the flag byte, global, message and then the district list, mirroring writeToParcel
         * below.
         */
        protected Feature1(Parcel in) {
            byte readByte = in.readByte();
            // The inverse of the byte written in writeToParcel: 0 gives null, 1 gives true, and
            // any other value gives false.
            this.stormBanner = readByte == 0x00 ? null : readByte == 0x01;
            this.stormBannerGlobal = in.readString();
            this.stormBannerMessage = in.readString();
            // The list is created here before it is filled, so getStormBannerDistrict never
            // returns null for an unparcelled instance.
            in.readList(this.stormBannerDistrict = new ArrayList<Integer>(), Integer.class.getClassLoader());
        }

        public Boolean getStormBanner() {
            return stormBanner;
        }

        public List<Integer> getStormBannerDistrict() {
            return stormBannerDistrict;
        }

        public String getStormBannerGlobal() {
            return stormBannerGlobal;
        }

        public String getStormBannerMessage() {
            return stormBannerMessage;
        }

        public void setStormBanner(Boolean stormBanner) {
            this.stormBanner = stormBanner;
        }

        public void setStormBannerDistrict(ArrayList<Integer> stormBannerDistrict) {
            this.stormBannerDistrict = stormBannerDistrict;
        }

        public void setStormBannerGlobal(String stormBannerGlobal) {
            this.stormBannerGlobal = stormBannerGlobal;
        }

        public void setStormBannerMessage(String stormBannerMessage) {
            this.stormBannerMessage = stormBannerMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // null, true and false become 0, 1 and 2.
            parcel.writeByte((byte) (this.stormBanner == null ? 0x00 : this.stormBanner ? 0x01 : 0x02));
            parcel.writeString(this.stormBannerGlobal);
            parcel.writeString(this.stormBannerMessage);
            parcel.writeList(this.stormBannerDistrict);
        }
    }

    /**
     * Projected-bill settings, with the same four-field shape and parcel order as Feature1.
     */
    public static class Feature2 implements Parcelable{

        @SerializedName("stormProjectedBill")
        private Boolean stormProjectedBill;
        @SerializedName("stormProjectedBillDistrict")
        private ArrayList<Integer> stormProjectedBillDistrict;

        @SerializedName("stormProjectedBillGlobal")
        private String stormProjectedBillGlobal;

        @SerializedName("stormProjectedBillMessage")
        private String stormProjectedBillMessage;
        public final static Parcelable.Creator<Feature2> CREATOR = new Parcelable.Creator<Feature2>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public Feature2 createFromParcel(Parcel in) {
                return new Feature2(in);
            }

            public Feature2[] newArray(int size) {
                return (new Feature2[size]);
            }

        };

        /**
         * Reads the flag byte, global, message and then the districts; any change here must be
         * mirrored in writeToParcel.
         */
        protected Feature2(Parcel in) {
            byte readByte = in.readByte();
            // Uses the same three-state decode as Feature1, where an unknown byte such as 5 reads
            // as false.
            this.stormProjectedBill = readByte == 0x00 ? null : readByte == 0x01;
            this.stormProjectedBillGlobal = in.readString();
            this.stormProjectedBillMessage = in.readString();
            // A fresh list is assigned before readList, so the district field is non-null after
            // unparcelling.
            in.readList(this.stormProjectedBillDistrict = new ArrayList<Integer>(), Integer.class.getClassLoader());
        }

        public Boolean getStormProjectedBill() {
            return stormProjectedBill;
        }

        public List<Integer> getStormProjectedBillDistrict() {
            return stormProjectedBillDistrict;
        }

        public String getStormProjectedBillGlobal() {
            return stormProjectedBillGlobal;
        }

        public String getStormProjectedBillMessage() {
            return stormProjectedBillMessage;
        }

        public void setStormProjectedBill(Boolean stormProjectedBill) {
            this.stormProjectedBill = stormProjectedBill;
        }

        public void setStormProjectedBillDistrict(ArrayList<Integer> stormProjectedBillDistrict) {
            this.stormProjectedBillDistrict = stormProjectedBillDistrict;
        }

        public void setStormProjectedBillGlobal(String stormProjectedBillGlobal) {
            this.stormProjectedBillGlobal = stormProjectedBillGlobal;
        }

        public void setStormProjectedBillMessage(String stormProjectedBillMessage) {
            this.stormProjectedBillMessage = stormProjectedBillMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Uses the same 0/1/2 encoding for null/true/false.
            parcel.writeByte((byte) (this.stormProjectedBill == null ? 0x00 : this.stormProjectedBill ? 0x01 : 0x02));
            parcel.writeString(this.stormProjectedBillGlobal);
            parcel.writeString(this.stormProjectedBillMessage);
            parcel.writeList(this.stormProjectedBillDistrict);
        }

    }

    /**
     * One event with an id, start and end date strings, a global string and a district list. It
     * has no Boolean flag, so its parcel layout is four strings followed by the list.
     */
    public static class Event implements Parcelable{

        @SerializedName("id")
        private String id;
        @SerializedName("stormEndDate")
        private String stormEndDate;
        @SerializedName("stormEventDistrict")
        private ArrayList<Integer> stormEventDistrict;

        @SerializedName("stormEventGlobal")
        private String stormEventGlobal;

        @SerializedName("stormStartDate")
        private String stormStartDate;
        public final static Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public Event createFromParcel(Parcel in) {
                return new Event(in);
            }

            public Event[] newArray(int size) {
                return (new Event[size]);
            }

        };

        /**
         * The only constructor here besides the Parcel one. All fields start null, including the
         * district list.
         */
        public Event() {}

        public String getId() {
            return id;
        }

        public String getStormEndDate() {
            return stormEndDate;
        }

        /**
         * Returns ArrayList rather than List, unlike the district getters of the feature blocks.
         */
        public ArrayList<Integer> getStormEventDistrict() {
            return stormEventDistrict;
        }

        public String getStormEventGlobal() {
            return stormEventGlobal;
        }

        public String getStormStartDate() {
            return stormStartDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStormEndDate(String stormEndDate) {
            this.stormEndDate = stormEndDate;
        }

        public void setStormEventDistrict(ArrayList<Integer> stormEventDistrict) {
            this.stormEventDistrict = stormEventDistrict;
        }

        public void setStormEventGlobal(String stormEventGlobal) {
            this.stormEventGlobal = stormEventGlobal;
        }

        public void setStormStartDate(String stormStartDate) {
            this.stormStartDate = stormStartDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the id, the start date, the end date, global and then the list. The start date is
         * written before the end date even though the fields are declared the other way round.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.id);
            parcel.writeString(this.stormStartDate);
            parcel.writeString(this.stormEndDate);
            parcel.writeString(this.stormEventGlobal);
            parcel.writeList(this.stormEventDistrict);
        }

        /**
         * Reads the fields back in the write order; the dates stay as unparsed strings.
         */
        protected Event(Parcel in) {
            this.id = in.readString();
            this.stormStartDate = in.readString();
            this.stormEndDate = in.readString();
            this.stormEventGlobal = in.readString();
            // Assigns a fresh ArrayList here, so an unparcelled event has a non-null list, whereas
            // one built by the no-argument constructor starts with null.
            in.readList(this.stormEventDistrict = new ArrayList<Integer>(), Integer.class.getClassLoader());

        }

    }
}
