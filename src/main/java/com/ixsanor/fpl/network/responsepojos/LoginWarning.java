/*
 * Holds the notices returned at login and carries them between Android components as a Parcelable.
 * Gson fills it from JSON keys such as WEATHERINFOMSG: three lists of key/value messages, an
 * integer list under ANDROIDVERSION, and three nested objects. The fields are only set and read
 * through getters and setters; nothing here derives or validates them. writeToParcel and the
 * Parcel constructor must move the same seven values in the same order. Each nested type repeats
 * that pairing and exposes a CREATOR, which the outer constructor passes to the typed-list
 * readers.
 */
package com.ixsanor.fpl.network.responsepojos;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoginWarning implements Parcelable{

    @SerializedName("WEATHERINFOMSG")
    private ArrayList<WeatherInfo> weatherinfoMsg;
    @SerializedName("WARNINGINFOMSG")
    private ArrayList<WarningMsgInfo> warninginfoMsg;
    @SerializedName("EXCEPTIONINFOMSG")
    private ArrayList<ExceptionMsgInfo> exceptionMsgInfo;
    @SerializedName("ANDROIDVERSION")
    private ArrayList<Integer> androidVersionsList;
    @SerializedName("BLUESKYTEXT")
    private BlueSkyInfo blueSkyInfo;
    @SerializedName("INFOLOGINBANNER")
    private InfoLoginBanner infoLoginBanner;
    /**
     * The value is written with writeParcelable, so DashBoardStorm has to implement Parcelable for
     * this class to compile.
     */
    @SerializedName("DASHBOARD")
    private DashBoardStorm dashboard;

    public ArrayList<WeatherInfo> getWeatherinfoMsg() {
        return weatherinfoMsg;
    }

    public ArrayList<WarningMsgInfo> getWarninginfoMsg() {
        return warninginfoMsg;
    }

    public ArrayList<ExceptionMsgInfo> getExceptionMsgInfo() {
        return exceptionMsgInfo;
    }

    public ArrayList<Integer> getAndroidVersionsList() {
        return androidVersionsList;
    }

    public BlueSkyInfo getBlueSkyInfo() {
        return blueSkyInfo;
    }

    public InfoLoginBanner getInfoLoginBanner() {
        return infoLoginBanner;
    }

    public void setWeatherinfoMsg(ArrayList<WeatherInfo> weatherinfoMsg) {
        this.weatherinfoMsg = weatherinfoMsg;
    }

    public void setWarninginfoMsg(ArrayList<WarningMsgInfo> warninginfoMsg) {
        this.warninginfoMsg = warninginfoMsg;
    }

    public void setExceptionMsgInfo(ArrayList<ExceptionMsgInfo> exceptionMsgInfo) {
        this.exceptionMsgInfo = exceptionMsgInfo;
    }

    public void setAndroidVersionsList(ArrayList<Integer> androidVersionsList) {
        this.androidVersionsList = androidVersionsList;
    }

    public void setBlueSkyInfo(BlueSkyInfo blueSkyInfo) {
        this.blueSkyInfo = blueSkyInfo;
    }

    public void setInfoLoginBanner(InfoLoginBanner infoLoginBanner) {
        this.infoLoginBanner = infoLoginBanner;
    }

    /**
     * Reads the dashboard field; the getter is spelled getDASHBOARD while the setter is
     * setDashboard, so callers must use both names as they stand.
     */
    public DashBoardStorm getDASHBOARD() {
        return dashboard;
    }

    public void setDashboard(DashBoardStorm dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(exceptionMsgInfo);
        parcel.writeTypedList(warninginfoMsg);
        parcel.writeTypedList(weatherinfoMsg);
        // writeList tags each element with its type, and readList in the constructor uses that tag
        // to rebuild each Integer.
        parcel.writeList(androidVersionsList);
        // The flags from the caller are passed through unchanged to each nested parcelable; a null
        // object is written as a null marker, and readParcelable returns null for it.
        parcel.writeParcelable(blueSkyInfo,flags);
        parcel.writeParcelable(infoLoginBanner,flags);
        parcel.writeParcelable(dashboard,flags);

    }

    /**
     * Public no-arg constructor that Gson can use when it builds the object from JSON.
     */
    public LoginWarning() {
    }

    /**
     * Reads the three typed lists, the integer list and the three parcelables in the order
     * writeToParcel wrote them. createTypedArrayList returns null for a list that was written as
     * null, so the three message lists can be null after unparcelling.
     */
    protected LoginWarning(Parcel in) {
        exceptionMsgInfo = in.createTypedArrayList(ExceptionMsgInfo.CREATOR);
        warninginfoMsg = in.createTypedArrayList(WarningMsgInfo.CREATOR);
        weatherinfoMsg = in.createTypedArrayList(WeatherInfo.CREATOR);
        // The list is created before readList fills it, so androidVersionsList is never null after
        // unparcelling; a list that was null when written comes back empty.
        androidVersionsList = new ArrayList<>();
        in.readList(androidVersionsList,Integer.class.getClassLoader());
        // Each nested class's own loader is passed so the Parcel can resolve the class name stored
        // ahead of the object's data.
        blueSkyInfo = in.readParcelable(BlueSkyInfo.class.getClassLoader());
        infoLoginBanner = in.readParcelable(InfoLoginBanner.class.getClassLoader());
        dashboard = in.readParcelable(DashBoardStorm.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR to rebuild a LoginWarning from a
     * Parcel; renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<LoginWarning> CREATOR = new Creator<LoginWarning>() {
        @Override
        public LoginWarning createFromParcel(Parcel in) {
            return new LoginWarning(in);
        }

        @Override
        public LoginWarning[] newArray(int size) {
            return new LoginWarning[size];
        }
    };

    /**
     * A key/value pair of strings from the WEATHERINFOMSG list. Its only constructor takes a
     * Parcel.
     */
    public static class WeatherInfo implements Parcelable {
        private String key;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        protected WeatherInfo(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer constructor to rebuild each element of
         * weatherinfoMsg.
         */
        public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
            @Override
            public WeatherInfo createFromParcel(Parcel in) {
                return new WeatherInfo(in);
            }

            @Override
            public WeatherInfo[] newArray(int size) {
                return new WeatherInfo[size];
            }
        };
    }

    /**
     * Has the same two-string layout and key-then-value parcel order as WeatherInfo, but is held
     * in its own list under WARNINGINFOMSG.
     */
    public static class WarningMsgInfo implements Parcelable {
        private String key;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        protected WarningMsgInfo(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        /**
         * Used by the outer constructor to rebuild warninginfoMsg elements.
         */
        public static final Creator<WarningMsgInfo> CREATOR = new Creator<WarningMsgInfo>() {
            @Override
            public WarningMsgInfo createFromParcel(Parcel in) {
                return new WarningMsgInfo(in);
            }

            @Override
            public WarningMsgInfo[] newArray(int size) {
                return new WarningMsgInfo[size];
            }
        };
    }

    /**
     * Another key/value pair with the same parcel order, held in the list under EXCEPTIONINFOMSG.
     */
    public static class ExceptionMsgInfo implements Parcelable {
        private String key;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        protected ExceptionMsgInfo(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        /**
         * Used by the outer constructor to rebuild exceptionMsgInfo elements.
         */
        public static final Creator<ExceptionMsgInfo> CREATOR = new Creator<ExceptionMsgInfo>() {
            @Override
            public ExceptionMsgInfo createFromParcel(Parcel in) {
                return new ExceptionMsgInfo(in);
            }

            @Override
            public ExceptionMsgInfo[] newArray(int size) {
                return new ExceptionMsgInfo[size];
            }
        };
    }

    /**
     * Six strings with no SerializedName, so Gson matches JSON keys to the field names exactly as
     * written, including their case; renaming a field changes which key it reads.
     */
    public static class BlueSkyInfo implements Parcelable{
        private String bluesky_storm_alert,blusky_storm_landing_screen_header,
                blusky_storm_landing_screen_title,Push_notification_alert,Push_notifocation_url,
                blusky_storm_landing_screen_message;

        public String getBluesky_storm_alert() {
            return bluesky_storm_alert;
        }

        public String getBlusky_storm_landing_screen_header() {
            return blusky_storm_landing_screen_header;
        }

        public String getBlusky_storm_landing_screen_message() {
            return blusky_storm_landing_screen_message;
        }

        public String getBlusky_storm_landing_screen_title() {
            return blusky_storm_landing_screen_title;
        }

        public String getPush_notification_alert() {
            return Push_notification_alert;
        }

        public String getPush_notifocation_url() {
            return Push_notifocation_url;
        }

        public void setBluesky_storm_alert(String bluesky_storm_alert) {
            this.bluesky_storm_alert = bluesky_storm_alert;
        }

        public void setBlusky_storm_landing_screen_header(String blusky_storm_landing_screen_header) {
            this.blusky_storm_landing_screen_header = blusky_storm_landing_screen_header;
        }

        public void setBlusky_storm_landing_screen_message(String blusky_storm_landing_screen_message) {
            this.blusky_storm_landing_screen_message = blusky_storm_landing_screen_message;
        }

        public void setBlusky_storm_landing_screen_title(String blusky_storm_landing_screen_title) {
            this.blusky_storm_landing_screen_title = blusky_storm_landing_screen_title;
        }

        public void setPush_notification_alert(String push_notification_alert) {
            Push_notification_alert = push_notification_alert;
        }

        public void setPush_notifocation_url(String push_notifocation_url) {
            Push_notifocation_url = push_notifocation_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(bluesky_storm_alert);
            parcel.writeString(blusky_storm_landing_screen_header);
            parcel.writeString(blusky_storm_landing_screen_title);
            parcel.writeString(Push_notification_alert);
            parcel.writeString(Push_notifocation_url);
            parcel.writeString(blusky_storm_landing_screen_message);
        }

        /**
         * Reads the six strings in the order writeToParcel wrote them.
         */
        protected BlueSkyInfo(Parcel in) {
            bluesky_storm_alert = in.readString();
            blusky_storm_landing_screen_header = in.readString();
            blusky_storm_landing_screen_title = in.readString();
            Push_notification_alert = in.readString();
            Push_notifocation_url = in.readString();
            blusky_storm_landing_screen_message = in.readString();
        }

        /**
         * The outer class reaches this CREATOR through readParcelable with BlueSkyInfo's class
         * loader.
         */
        public static final Creator<BlueSkyInfo> CREATOR = new Creator<BlueSkyInfo>() {
            @Override
            public BlueSkyInfo createFromParcel(Parcel in) {
                return new BlueSkyInfo(in);
            }

            @Override
            public BlueSkyInfo[] newArray(int size) {
                return new BlueSkyInfo[size];
            }
        };
    }

    /**
     * Four strings whose JSON keys are their field names; version is kept as text, not as a
     * number.
     */
    public static class InfoLoginBanner implements Parcelable{
        private String url,version,text,color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(url);
            parcel.writeString(version);
            parcel.writeString(text);
            parcel.writeString(color);
        }

        /**
         * Reads the four strings back in the order writeToParcel wrote them.
         */
        protected InfoLoginBanner(Parcel in) {
            url = in.readString();
            version = in.readString();
            text = in.readString();
            color = in.readString();
        }

        /**
         * Found by readParcelable in the outer constructor when rebuilding infoLoginBanner.
         */
        public static final Creator<InfoLoginBanner> CREATOR = new Creator<InfoLoginBanner>() {
            @Override
            public InfoLoginBanner createFromParcel(Parcel in) {
                return new InfoLoginBanner(in);
            }

            @Override
            public InfoLoginBanner[] newArray(int size) {
                return new InfoLoginBanner[size];
            }
        };
    }
}
