/*
 * Holds a customer profile: an email both as a plain string and as a nested value object, a
 * billing address, business and account phones, an account name and a four-part name. Gson maps
 * fields by their names, and the nested phone and email classes map their "value" keys onto
 * differently named fields. writeToParcel writes the seven top-level fields in declaration order,
 * handing each nested object to its own writeToParcel, and the Parcel constructor reads them back
 * in that order. Each nested class repeats the same pattern with its own CREATOR.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class InformationProfile implements Parcelable {

    /**
     * Both emailAddress (a string) and emailAddressData (an object with a value) are kept; they
     * come from different JSON keys and nothing here keeps them in step.
     */
    private String emailAddress;
    private EmailAddressData emailAddressData;
    private BillingAddress billAddress;
    private BusinessPhone businessPhone;
    private AccountPhone accountPhone;
    private String accountName;
    private Name name;

    /**
     * Order must match writeToParcel: a string, four parcelables, a string, then a parcelable;
     * each readParcelable gets the nested class's loader so its CREATOR can be found, and a null
     * written there reads back as null.
     */
    protected InformationProfile(Parcel in) {
        emailAddress = in.readString();
        emailAddressData = in.readParcelable(EmailAddressData.class.getClassLoader());
        billAddress = in.readParcelable(BillingAddress.class.getClassLoader());
        businessPhone = in.readParcelable(BusinessPhone.class.getClassLoader());
        accountPhone = in.readParcelable(AccountPhone.class.getClassLoader());
        accountName = in.readString();
        name = in.readParcelable(Name.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild an InformationProfile; newArray
     * returns an array of nulls for the caller to fill.
     */
    public static final Creator<InformationProfile> CREATOR = new Creator<InformationProfile>() {
        @Override
        public InformationProfile createFromParcel(Parcel in) {
            return new InformationProfile(in);
        }

        @Override
        public InformationProfile[] newArray(int size) {
            return new InformationProfile[size];
        }
    };

    public String getAccountName() {
        return accountName;
    }

    public AccountPhone getAccountPhone() {
        return accountPhone;
    }

    public BillingAddress getBillAddress() {
        return billAddress;
    }

    public BusinessPhone getBusinessPhone() {
        return businessPhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public EmailAddressData getEmailAddressData() {
        return emailAddressData;
    }

    public Name getName() {
        return name;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountPhone(AccountPhone accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setBillAddress(BillingAddress billAddress) {
        this.billAddress = billAddress;
    }

    public void setBusinessPhone(BusinessPhone businessPhone) {
        this.businessPhone = businessPhone;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmailAddressData(EmailAddressData emailAddressData) {
        this.emailAddressData = emailAddressData;
    }

    public void setName(Name name) {
        this.name = name;
    }


    /**
     * The public no-argument constructor lets Gson and callers create an empty profile whose
     * fields all start null; the protected Parcel constructor is reached through CREATOR.
     */
    public InformationProfile(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written as its class name followed by its own fields; a null
        // nested object writes only a null marker, so the reader stays aligned.
        dest.writeString(emailAddress);
        dest.writeParcelable(emailAddressData, flags);
        dest.writeParcelable(billAddress, flags);
        dest.writeParcelable(businessPhone, flags);
        dest.writeParcelable(accountPhone, flags);
        dest.writeString(accountName);
        dest.writeParcelable(name, flags);
    }


    /**
     * Four name strings matched by field name; fullName is stored as given rather than built from
     * the other three parts.
     */
    public static class Name implements Parcelable {

        private String firstName;
        private String lastName;
        private String middleName;
        private String fullName;


        /**
         * Reads first, last, middle and full name in the order writeToParcel writes them; since
         * all are strings, swapping two reads would not fail but would exchange those values.
         */
        protected Name(Parcel in) {
            firstName = in.readString();
            lastName = in.readString();
            middleName = in.readString();
            fullName = in.readString();
        }

        public static final Creator<Name> CREATOR = new Creator<Name>() {
            @Override
            public Name createFromParcel(Parcel in) {
                return new Name(in);
            }

            @Override
            public Name[] newArray(int size) {
                return new Name[size];
            }
        };

        public String getFirstName() {
            return firstName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMiddleName(String middleName) {
            this.middleName = middleName;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(middleName);
            dest.writeString(fullName);
        }
    }

    /**
     * Gson puts the JSON "value" key into accountPhoneValue.
     */
    public static class AccountPhone implements Parcelable {

        @SerializedName("value")
        private String accountPhoneValue;

        /**
         * Reads the one string written by writeToParcel; a null value round-trips as null.
         */
        protected AccountPhone(Parcel in) {
            accountPhoneValue = in.readString();
        }

        /**
         * Like every CREATOR here, Android resolves this by name when a parent's readParcelable
         * meets an AccountPhone.
         */
        public static final Creator<AccountPhone> CREATOR = new Creator<AccountPhone>() {
            @Override
            public AccountPhone createFromParcel(Parcel in) {
                return new AccountPhone(in);
            }

            @Override
            public AccountPhone[] newArray(int size) {
                return new AccountPhone[size];
            }
        };

        public String getAcoountPhoneValue() {
            return accountPhoneValue;
        }

        public void setAccountPhoneValue(String accountPhoneValue) {
            this.accountPhoneValue = accountPhoneValue;
        }


        /**
         * Public no-argument constructor for Gson and callers; the phone value starts null.
         */
        public AccountPhone(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountPhoneValue);
        }
    }

    /**
     * Maps the JSON "value" key onto bussinessPhoneValue and "extension" onto extension; the
     * number and extension stay separate strings and are parcelled in that order.
     */
    public static class BusinessPhone implements Parcelable {

        @SerializedName("value")
        private String bussinessPhoneValue;

        @SerializedName("extension")
        private String extension;

        /**
         * Number first, then extension, matching writeToParcel; both are strings, so a swap would
         * not fail but would exchange them.
         */
        protected BusinessPhone(Parcel in) {
            bussinessPhoneValue = in.readString();
            extension = in.readString();
        }

        public static final Creator<BusinessPhone> CREATOR = new Creator<BusinessPhone>() {
            @Override
            public BusinessPhone createFromParcel(Parcel in) {
                return new BusinessPhone(in);
            }

            @Override
            public BusinessPhone[] newArray(int size) {
                return new BusinessPhone[size];
            }
        };

        public String getBussinessPhoneValue() {
            return bussinessPhoneValue;
        }

        public String getExtension() {
            return extension;
        }

        public void setBussinessPhoneValue(String bussinessPhoneValue) {
            this.bussinessPhoneValue = bussinessPhoneValue;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }


        /**
         * The empty constructor leaves the number and extension null until they are set.
         */
        public BusinessPhone(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bussinessPhoneValue);
            dest.writeString(extension);
        }
    }

    /**
     * Billing address of six strings and an international flag, all matched by field name.
     */
    public static class BillingAddress implements Parcelable {

        private String line1;
        private String city;
        private String zip;
        private String state;
        private String addressType;
        private String careofName;
        /**
         * A missing key leaves false; in a parcel it travels as a byte, 1 for true and 0 for
         * false.
         */
        private boolean internationalAddress;

        protected BillingAddress(Parcel in) {
            line1 = in.readString();
            city = in.readString();
            zip = in.readString();
            state = in.readString();
            addressType = in.readString();
            careofName = in.readString();
            // This last read mirrors the last write; any nonzero byte reads as true.
            internationalAddress = in.readByte() != 0;
        }

        public static final Creator<BillingAddress> CREATOR = new Creator<BillingAddress>() {
            @Override
            public BillingAddress createFromParcel(Parcel in) {
                return new BillingAddress(in);
            }

            @Override
            public BillingAddress[] newArray(int size) {
                return new BillingAddress[size];
            }
        };

        public String getAddressType() {
            return addressType;
        }

        public String getCareofName() {
            return careofName;
        }

        public String getCity() {
            return city;
        }

        public String getLine1() {
            return line1;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public boolean isInternationalAddress() {
            return internationalAddress;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public void setCareofName(String careofName) {
            this.careofName = careofName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setInternationalAddress(boolean internationalAddress) {
            this.internationalAddress = internationalAddress;
        }

        public void setLine1(String line1) {
            this.line1 = line1;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }


        /**
         * Starts with all strings null and internationalAddress false until they are set or filled
         * by Gson.
         */
        public BillingAddress(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings go out in declaration order, line1 through careofName, then the flag
            // byte; the Parcel constructor reads the same seven values in that order.
            dest.writeString(line1);
            dest.writeString(city);
            dest.writeString(zip);
            dest.writeString(state);
            dest.writeString(addressType);
            dest.writeString(careofName);
            dest.writeByte((byte) (internationalAddress ? 1 : 0));
        }
    }

    /**
     * Maps the JSON "value" key onto emailValue; InformationProfile holds this object alongside
     * its plain emailAddress string.
     */
    public static class EmailAddressData implements Parcelable {

        @SerializedName("value")
        private String emailValue;


        protected EmailAddressData(Parcel in) {
            emailValue = in.readString();
        }

        public static final Creator<EmailAddressData> CREATOR = new Creator<EmailAddressData>() {
            @Override
            public EmailAddressData createFromParcel(Parcel in) {
                return new EmailAddressData(in);
            }

            @Override
            public EmailAddressData[] newArray(int size) {
                return new EmailAddressData[size];
            }
        };

        public String getEmailValue() {
            return emailValue;
        }

        public void setEmailValue(String emailValue) {
            this.emailValue = emailValue;
        }


        public EmailAddressData(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // One string is the whole parcel payload, so the Parcel constructor reads exactly one
            // string.
            dest.writeString(emailValue);
        }
    }
}
