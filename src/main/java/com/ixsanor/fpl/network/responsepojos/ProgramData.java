/*
 * Describes one program entry with labels, an enrollment status, an eligibility value, a primary
 * link action and a list of further actions, and passes all of it through a Parcel. The nested
 * LinkAction type serves as both the single action and the element type of the sub-action list,
 * and it parcels itself, so ProgramData hands those parts to it. Reading must follow the write
 * order exactly: eligibility byte, four Strings, the action, the list, then labelId.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgramData implements Parcelable {
    private String label;
    private String enrollmentStatus;
    private String name;
    private String labelId;

    private LinkAction action;

    private List<LinkAction> subActions;

    private String linkId;
    /**
     * Boxed Boolean, so there are three states, null, true and false, which the parcel code packs
     * into one byte.
     */
    private Boolean eligible;


    /**
     * Reads in write order, not declaration order; labelId comes last here even though it is
     * declared fourth.
     */
    protected ProgramData(Parcel in) {
        byte tmpEligible = in.readByte();
        // Decodes the byte: 0 gives null, 1 gives true and any other value gives false, so the 2
        // written for false reads back as false.
        eligible = tmpEligible == 0 ? null : tmpEligible == 1;
        enrollmentStatus = in.readString();
        name = in.readString();
        linkId = in.readString();
        label = in.readString();
        // readParcelable needs LinkAction's class loader to resolve the class name that
        // writeParcelable stored; an action written as null reads back as null.
        action = in.readParcelable(LinkAction.class.getClassLoader());
        // Pairs with writeTypedList: a null list comes back null, and an empty list comes back as
        // an empty ArrayList.
        subActions = in.createTypedArrayList(LinkAction.CREATOR);
        labelId = in.readString();
    }

    public LinkAction getAction() {
        return action;
    }

    public void setAction(LinkAction action) {
        this.action = action;
    }

    public Boolean getEligible() {
        return eligible;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LinkAction> getSubActions() {
        return subActions;
    }

    public void setSubActions(List<LinkAction> subActions) {
        this.subActions = subActions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: null writes 0, Boolean.TRUE writes 1 and Boolean.FALSE writes 2; the reader
        // maps these back, so all three states survive.
        dest.writeByte( (byte) (eligible == null ? 0 : eligible ? 1 : 2));
        dest.writeString(enrollmentStatus);
        dest.writeString(name);
        dest.writeString(linkId);
        dest.writeString(label);
        dest.writeParcelable(action, flags);
        // writeTypedList stores each element's fields without a class name, so every element must
        // be a LinkAction, read back with LinkAction.CREATOR.
        dest.writeTypedList(subActions);
        dest.writeString(labelId);
    }

    public static final Creator<ProgramData> CREATOR = new Creator<ProgramData>() {
        @Override
        public ProgramData createFromParcel(Parcel in) {
            return new ProgramData(in);
        }

        @Override
        public ProgramData[] newArray(int size) {
            return new ProgramData[size];
        }
    };

    /**
     * Three String fields, parceled in labelId, label, linkId order by both writeToParcel and the
     * Parcel constructor; unlike ProgramData it also has a public no-argument constructor.
     */
    public static class LinkAction implements Parcelable {
        private String labelId;
        private String label;
        private String linkId;

        public LinkAction(Parcel in) {
            labelId = in.readString();
            label = in.readString();
            linkId = in.readString();
        }

        public LinkAction() {

        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLinkId() {
            return linkId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the LinkAction Parcel constructor; null Strings round-trip as null.
            dest.writeString(labelId);
            dest.writeString(label);
            dest.writeString(linkId);
        }

        public static final Creator<LinkAction> CREATOR = new Creator<LinkAction>() {
            @Override
            public LinkAction createFromParcel(Parcel in) {
                return new LinkAction(in);
            }

            @Override
            public LinkAction[] newArray(int size) {
                return new LinkAction[size];
            }
        };
    }


}
