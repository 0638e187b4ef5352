/*
 * Carries a notification list response and its entries, both Parcelable so they can pass between
 * Android components. The outer object wraps a nested instance in data and holds a list of
 * NotificationsList entries with an unread count and a total count. Each entry keeps its fields as
 * strings, read state included, and the class declares string constants for message keys. In both
 * classes the Parcel constructor reads fields in the order writeToParcel writes them, and the
 * entry list moves as a typed list through NotificationsList.CREATOR.
 */
package com.ixsanor.fpl.network.responsepojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseNotificationData implements Parcelable {

    public static final Creator<ResponseNotificationData> CREATOR = new Creator<ResponseNotificationData>() {
        @Override
        public ResponseNotificationData createFromParcel(Parcel in) {
            return new ResponseNotificationData(in);
        }

        @Override
        public ResponseNotificationData[] newArray(int size) {
            return new ResponseNotificationData[size];
        }
    };
    /**
     * Nested instance of this same class; it is read and written first, before the list and
     * counts.
     */
    private ResponseNotificationData data;
    /**
     * Written with writeTypedList, which stores the entries without class names, so
     * createTypedArrayList must be given NotificationsList.CREATOR to rebuild them.
     */
    private ArrayList<NotificationsList> List;
    /**
     * unreadCount and count are primitives that start at 0; nothing here derives them from the
     * list, so they can differ from its size.
     */
    private int unreadCount;
    private int count;

    protected ResponseNotificationData(Parcel in) {
        data = in.readParcelable(ResponseNotificationData.class.getClassLoader());
        List = in.createTypedArrayList(NotificationsList.CREATOR);
        unreadCount = in.readInt();
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public ResponseNotificationData getData() {
        return data;
    }

    public ArrayList<NotificationsList> getList() {
        return List;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ResponseNotificationData data) {
        this.data = data;
    }

    public void setList(ArrayList<NotificationsList> list) {
        List = list;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeTypedList(List);
        dest.writeInt(unreadCount);
        dest.writeInt(count);
    }

    /**
     * One notification; its Parcel constructor sits at the end of the class, after writeToParcel,
     * and reads the nine strings in the same order.
     */
    public static class NotificationsList implements Parcelable {
        public static final String MESSAGE_KEY_VBILL = "VBILL";
        public static final String MESSAGE_KEY_FINAL_NOTICE = "FNOTICE";
        public static final Creator<NotificationsList> CREATOR = new Creator<NotificationsList>() {
            @Override
            public NotificationsList createFromParcel(Parcel in) {
                return new NotificationsList(in);
            }

            @Override
            public NotificationsList[] newArray(int size) {
                return new NotificationsList[size];
            }
        };
        /**
         * Static but not final, so unlike the other message keys it is not a compile-time constant
         * and can be reassigned at run time.
         */
        public static String MESSAGE_KEY_HOME = "HOME";
        private String accountNumber;
        /**
         * Starts non-null, so an entry made with the no-argument constructor and never set returns
         * a string here rather than null. The Parcel constructor replaces it with the parcelled
         * value, which can be null.
         */
        private String bluemixMsgId = "";
        private String messageId;
        private String messageKey;
        private String message;
        /**
         * The read state is stored as text, not a boolean, so it holds whatever string was
         * supplied.
         */
        private String read;
        private String creationDate;
        private String userId;
        private String deviceId;
        public static final String MESSAGE_KEY_OUTAGE = "OUTAGE";
        public static final String MESSAGE_KEY_STORM = "STORM";
        public static final String MESSAGE_KEY_POL = "POL";
        public static final String MESSAGE_KEY_ENERGY_USAGE = "ENERGY_USAGE";
        public static final String MESSAGE_KEY_EMMS = "EMMS";
        public static final String MESSAGE_KEY_CONTACT_UPDATE = "CONTACT_UPDATE";
        public static final String MESSAGE_KEY_PAST_DUE_ALERT = "PAST_DUE_ALERT";
        public static final String MESSAGE_KEY_CURRENT_USAGE = "CURRENT_USAGE";
        public static final String MESSAGE_KEY_BILL_COMPARISON = "BILL_COMPARISON";

        /**
         * No-argument constructor for building entries field by field through the setters.
         */
        public NotificationsList() {
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getBluemixMsgId() {
            return bluemixMsgId;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMessageKey() {
            return messageKey;
        }

        public String getRead() {
            return read;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setBluemixMsgId(String bluemixMsgId) {
            this.bluemixMsgId = bluemixMsgId;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setMessageKey(String messageKey) {
            this.messageKey = messageKey;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // bluemixMsgId goes last, after deviceId, even though it is declared second; the
            // Parcel constructor reads it last to match.
            dest.writeString(accountNumber);
            dest.writeString(messageId);
            dest.writeString(messageKey);
            dest.writeString(message);
            dest.writeString(read);
            dest.writeString(creationDate);
            dest.writeString(userId);
            dest.writeString(deviceId);
            dest.writeString(bluemixMsgId);
        }

        protected NotificationsList(Parcel in) {
            accountNumber = in.readString();
            messageId = in.readString();
            messageKey = in.readString();
            message = in.readString();
            read = in.readString();
            creationDate = in.readString();
            userId = in.readString();
            deviceId = in.readString();
            bluemixMsgId = in.readString();
        }
    }
}
