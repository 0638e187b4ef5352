/*
 * Holds a mailing-address update request as a tree of Android Parcelable objects. The outer
 * request carries a channel, start and end dates, a send-to-premise flag and a Data wrapper. Data
 * in turn carries one BillAddress with the address lines, dates and type strings. Each level
 * writes its own fields in writeToParcel and reads them back in its Parcel constructor in the same
 * order, and nested objects go through writeParcelable/readParcelable so that each type's CREATOR
 * rebuilds them. Instances are built with the no-argument constructor and then filled through
 * setters before being parcelled.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestUpdateMailingAddress implements Parcelable {
    /**
     * Nested payload that may be null; writeParcelable then writes a null marker, and
     * readParcelable returns null on the way back.
     */
    private Data data;
    private String startDate;
    private String endDate;
    private String channel;
    /**
     * A primitive, so it reads false until setSendToPremise is called, and it can never be unset
     * the way BillAddress's boxed flag can.
     */
    private boolean sendToPremise;

    /**
     * Leaves every reference field null and the flag false; callers fill the request through the
     * setters.
     */
    public RequestUpdateMailingAddress(){


    }

    public String getChannel() {
        return channel;
    }

    public Data getData() {
        return data;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isSendToPremise() {
        return sendToPremise;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSendToPremise(boolean sendToPremise) {
        this.sendToPremise = sendToPremise;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field at any level holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (channel, flag, start date, end date, data) differs from the field
        // declaration order and is exactly the order the Parcel constructor reads. A field added
        // here must be added at the same position there, or every later value would be read into
        // the wrong field.
        dest.writeString(this.channel);
        // The boolean takes one byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.sendToPremise ? (byte) 1 : (byte) 0);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // The same flags are passed down, so Data and its BillAddress are written under the
        // caller's flags.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reached only through CREATOR, and reads the values in exactly the order writeToParcel wrote
     * them.
     */
    protected RequestUpdateMailingAddress(Parcel in) {
        this.channel = in.readString();
        this.sendToPremise = in.readByte() != 0;
        this.startDate = in.readString();
        this.endDate = in.readString();
        // Data's class loader is supplied so readParcelable can locate Data.CREATOR when
        // rebuilding the nested object.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances from a Parcel,
     * and uses newArray for typed arrays of this class.
     */
    public static final Creator<RequestUpdateMailingAddress> CREATOR = new Creator<RequestUpdateMailingAddress>() {
        @Override
        public RequestUpdateMailingAddress createFromParcel(Parcel source) {
            return new RequestUpdateMailingAddress(source);
        }

        @Override
        public RequestUpdateMailingAddress[] newArray(int size) {
            return new RequestUpdateMailingAddress[size];
        }
    };

    /**
     * Address details inside Data. All sixteen fields may be null, and every one of them is
     * written to and read from the parcel.
     */
    public static class BillAddress implements Parcelable {
        private String state;
        private String zip;
        private String careofName;
        private String country;
        private String city;
        private String line1;
        private String addressType;
        private String line2;
        private String aptNumber;
        private String systemDate;
        private String systemDateOffset;

        private String selectAddressType;
        private String addressDurationType;
        private String startDate;
        private String endDate;
        /**
         * A boxed Boolean, so it can be unset (null) as well as true or false, and the parcel code
         * keeps all three states apart.
         */
        private Boolean isInternationalAddress;

        public BillAddress() {
        }

        public String getAddressDurationType() {
            return addressDurationType;
        }

        public String getAddressType() {
            return addressType;
        }

        public String getAptNumber() {
            return aptNumber;
        }

        public String getCareofName() {
            return careofName;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getEndDate() {
            return endDate;
        }

        /**
         * May return null, and unboxing that result into a boolean throws NullPointerException.
         */
        public Boolean getInternationalAddress() {
            return isInternationalAddress;
        }

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }

        public String getSelectAddressType() {
            return selectAddressType;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getState() {
            return state;
        }

        public String getSystemDate() {
            return systemDate;
        }

        public String getSystemDateOffset() {
            return systemDateOffset;
        }

        public String getZip() {
            return zip;
        }

        public void setAddressDurationType(String addressDurationType) {
            this.addressDurationType = addressDurationType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public void setAptNumber(String aptNumber) {
            this.aptNumber = aptNumber;
        }

        public void setCareofName(String careofName) {
            this.careofName = careofName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setInternationalAddress(Boolean internationalAddress) {
            isInternationalAddress = internationalAddress;
        }

        public void setLine1(String line1) {
            this.line1 = line1;
        }

        public void setLine2(String line2) {
            this.line2 = line2;
        }

        public void setSelectAddressType(String selectAddressType) {
            this.selectAddressType = selectAddressType;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSystemDate(String systemDate) {
            this.systemDate = systemDate;
        }

        public void setSystemDateOffset(String systemDateOffset) {
            this.systemDateOffset = systemDateOffset;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fifteen strings are written in this fixed order, and the Parcel constructor must
            // read them one for one in the same order.
            dest.writeString(this.state);
            dest.writeString(this.zip);
            dest.writeString(this.careofName);
            dest.writeString(this.country);
            dest.writeString(this.city);
            dest.writeString(this.line1);
            dest.writeString(this.addressType);
            dest.writeString(this.line2);
            dest.writeString(this.aptNumber);
            dest.writeString(this.systemDate);
            dest.writeString(this.systemDateOffset);
            dest.writeString(this.selectAddressType);
            dest.writeString(this.addressDurationType);
            dest.writeString(this.startDate);
            dest.writeString(this.endDate);
            // Encodes the nullable Boolean in one byte: null becomes 0, true 1 and false 2. An
            // unset flag therefore comes back as null instead of turning into false.
            dest.writeByte(this.isInternationalAddress == null ? (byte) 0 : this.isInternationalAddress ? (byte) 1 : (byte) 2);
        }

        protected BillAddress(Parcel in) {
            this.state = in.readString();
            this.zip = in.readString();
            this.careofName = in.readString();
            this.country = in.readString();
            this.city = in.readString();
            this.line1 = in.readString();
            this.addressType = in.readString();
            this.line2 = in.readString();
            this.aptNumber = in.readString();
            this.systemDate = in.readString();
            this.systemDateOffset = in.readString();
            this.selectAddressType = in.readString();
            this.addressDurationType = in.readString();
            this.startDate = in.readString();
            this.endDate = in.readString();
            byte tmpIsInternationalAddress = in.readByte();
            // Decodes the byte: 0 gives null, 1 gives true, and any other value, 2 included, gives
            // false. For example, a false flag written as 2 reads back as false, not null.
            this.isInternationalAddress = tmpIsInternationalAddress == 0 ? null : tmpIsInternationalAddress == 1;
        }

        public static final Creator<BillAddress> CREATOR = new Creator<BillAddress>() {
            @Override
            public BillAddress createFromParcel(Parcel source) {
                return new BillAddress(source);
            }

            @Override
            public BillAddress[] newArray(int size) {
                return new BillAddress[size];
            }
        };
    }

    /**
     * Single-field wrapper around BillAddress that parcels its content by delegating to
     * BillAddress's own writeToParcel and CREATOR.
     */
    public static class Data implements Parcelable {
        private BillAddress billAddress;

        public Data() {

        }

        public BillAddress getBillAddress() {
            return billAddress;
        }

        public void setBillAddress(BillAddress billAddress) {
            this.billAddress = billAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null billAddress is written as a null marker and read back as null.
            dest.writeParcelable(this.billAddress, flags);
        }

        protected Data(Parcel in) {
            // BillAddress's class loader lets readParcelable find BillAddress.CREATOR.
            this.billAddress = in.readParcelable(BillAddress.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }


}
