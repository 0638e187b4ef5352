/*
 * Process-wide holder of app state and startup setup. onCreate sets up consent extensions,
 * Firebase messaging and per-process WebView storage, then publishes the instance for
 * getAppContext and allocates the shared maps and lists. It also registers lifecycle callbacks
 * that fix each screen's orientation and track whether any activity is in the foreground. Screens
 * read and write dashboard, energy, outage, enrollment and feature data through getters, setters
 * and synchronized map helpers. An inactivity timeout is built on an AlarmManager broadcast:
 * resetDisconnectTimer re-arms it for fifteen minutes, and alarmBroadCastTimeOut clears the
 * session, logging out at once while an activity is resumed or deferring logout until the next
 * resume.
 */
package com.ixsanor.fpl.common;

import images.ImageItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixsanor.fpl.network.responsepojos.Geocode;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.network.responsepojos.ResponseBradeNorCheckStatus;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.push.PushNotificationInterface;
import com.ixsanor.fpl.uimodule.dashboard.activity.LandscapeBarChartActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModeHome;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.ServiceUrls;

import charts.BarChartData;

import app.push.PushMessageUtil;

import consent.AnalyticsExtension;
import consent.ConsentManager;
import consent.DataExtension;
import consent.DebugExtension;
import consent.EventExtension;
import consent.LogLevel;
import consent.OptimizeExtension;
import consent.PrivacyExtension;
import consent.TargetRequestManager;

import push.PushNotificationHelper;
import metrics.MetricsConfigBuilder;
import instrumentation.MetricsReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FPLApplication extends Application {
    /**
     * The Application object lives as long as the process, so this static reference holds no
     * shorter-lived context; it stays null until onCreate assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    private static FPLApplication instance;
    /**
     * All three maps are created in onCreate; the synchronized helpers below lock on this
     * application object while touching them.
     */
    private HashMap<String, Object> dashboardMap, dashboardEnergyMap, outagesDataMap;
    private boolean paymentSucess = false;
    private final boolean appLogout = true;
    /**
     * 900000 ms = 15 × 60 × 1000, the same span alarmBroadCastSetTimer adds as 15 × 60 seconds.
     */
    public static final long USER_INPUT_DISCONNECT_TIME = 900000L; //15mins timer
    /**
     * Both this and pendingIntent are filled by alarmBroadCastSetTimer and kept so
     * alarmBroadCastCancelTimer can cancel that same pending broadcast.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    /**
     * Starts at -1 and changes only when setCurrentSelectedAccountPosition stores an index.
     */
    private int currentSelectedAccountPosition = -1;
    public ArrayList<String> downloadArray;
    public ArrayList<ResponseNotificationData.NotificationsList> notificationsListArrayList;
    public boolean isNotificationResponseReceived = false;
    public int alertUnreadCount = -1;
    private ArrayList<String> territoryList;
    private ArrayList<String> featureListOne;
    private ArrayList<String> featureListTwo;
    private ArrayList<ImageItem> imageList;
    private HashMap<Integer, Boolean> dashboardSwitch;
    private WarningInfoUsage warningInfoUsage;
    private Place placeApi;
    private String placeApiStr;
    private Geocode geocode;
    private BarChartData barChartData;
    private List<List<List<Double>>> listCoordinates;
    private List<String> countiesList;
    private List<String> enrolledAccounts;
    public static final long OUTAGE_CACHE_TIME_DEFAULT = 0L;
    /**
     * Holds whatever Context was last passed to setCurrentActivity; the lifecycle callbacks never
     * set it, so the activity checks below rely on screens calling that setter.
     */
    private Context activity;
    LoginWarning loginWarning = null;
    //Outage's
    public String outageAddress = "";
    public boolean isAlertReceived = false;
    private boolean outageStormStatus = true;
    private String outageAccountNumber = "";
    private Class<?> outageLaunchClass;
    /**
     * True after any activity resumes and false after any pauses; on a screen switch the old one
     * pauses before the new one resumes, so it settles at true.
     */
    public boolean isResume = false;
    /**
     * Set when the inactivity timeout fires while no activity is resumed; the next
     * onActivityResumed consumes it and performs the logout.
     */
    public boolean isLoggedOutBackground = false;
    /**
     * Stays null until createPayEnrolledMap runs, so getPayEnrolledMap returns null before then.
     */
    private HashMap<String,Boolean> payEnrolledMap = null;
    public final String accountNumber = "";
    public boolean showProgressForAsync = false;
    public int imageQuality = 100;
    public boolean isServiceProgressBarShow = false;
    private boolean showOfflineNetworkPopup = true;
    private boolean stormModeON = false;
    public boolean applicationExist = false;
    public boolean evenModeHomeActive = false;
    /**
     * Lets initializeAdobe register push events only once per application instance, even if it is
     * called again.
     */
    private boolean eventRegistered;
    private boolean bradeNorEnableBtn = false;
    public String setEventCacheTime = "";
    public boolean setBradeNorConfirmationCall = false;
    public boolean bradeNorUpload = false;
    private String bradeNorLoginOption = "Login";
    private String bradeNorDangerKeywords = null;
    private String wirdownCounties;
    private String wiredownticketstatus_cache_time = "";
    private String androidVersion = "";
    private boolean wiredownticketstatus = false;
    /**
     * Starts true and keeps that value until setAppRestarted changes it.
     */
    private boolean isAppRestarted = true;
    private boolean isShowInterstitial = false;
    private final boolean showBBEnrollmentPopup = false;
    private final int lastPeltaNoIndex = -1;
    /**
     * Nulled by clearTicketStatusData and recreated empty by the next getCheckStatusMap call.
     */
    private HashMap<String, ResponseBradeNorCheckStatus> checkStatusData = null;
    /**
     * Created in onCreate; updateBBEnrollment and getBudgetBillStatus both skip their work while
     * it is null.
     */
    private HashMap<String, Boolean> billingEnrollStatus = null;
    private boolean refreshDataForInfo = false;
    private boolean refreshDataForEditBank = false;
    private boolean bradenor_enable_county_level;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public boolean isAppAlreadyLaunched = false;
    private boolean isHourlyUsageStormEffected = false;
    private String[] accounts;

    private final Runnable disconnectCallback = () -> {
    };

    public FPLApplication() {
    }

    /**
     * Returns the instance as a Context, or null if called before onCreate has assigned it.
     */
    public static Context getAppContext() {
        return FPLApplication.instance;
    }

    /**
     * Dereferences the instance directly, so it may only be called after onCreate has assigned it;
     * before that it throws NullPointerException.
     */
    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * Replaces any existing value for the key. Like the other helpers for collections allocated in
     * onCreate, it needs onCreate to have run first.
     */
    public synchronized void add(String key, Object data) {
        dashboardMap.put(key, data);
    }

    public void addDataToFeatureOne(String oneValue) {
        featureListOne.add(oneValue);
    }

    public void addDataToFeatureTwo(String twoValue) {
        featureListTwo.add(twoValue);
    }

    public synchronized void addEnergyData(String key, Object data) {
        dashboardEnergyMap.put(key, data);
    }

    /**
     * Appends to the list allocated in onCreate; duplicates are kept.
     */
    public void addEnrolledAccounts(String uBalance) {
        enrolledAccounts.add(uBalance);

    }

    /**
     * Unlike the dashboard helpers, this tolerates a null map and catches any exception, so a
     * failed put is only printed and the caller sees no error.
     */
    public synchronized void addOutageData(String key, Object data) {
        try {
            if (outagesDataMap != null) {
                outagesDataMap.put(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first alarmBroadCastSetTimer call, since alarmManager is still null;
     * after that it cancels the stored pending broadcast.
     */
    public void alarmBroadCastCancelTimer() {
        if (alarmManager != null)
            alarmManager.cancel(pendingIntent);
    }

    /**
     * Schedules a one-shot broadcast to AlaramBroadCastReciever fifteen minutes from now. Every
     * call uses request code 0 and an equal Intent, so each call refers to the same pending
     * broadcast and a cancel removes it.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void alarmBroadCastSetTimer() {
        Intent intent = new Intent(this, AlaramBroadCastReciever.class);
        // From API 31 the platform requires a mutability flag. FLAG_IMMUTABLE meets that, and
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent before the new one is made.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);
        }
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Example: a current time of 10:00:00 plus 900 seconds gives 10:15:00, the same span as
        // USER_INPUT_DISCONNECT_TIME.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 15 * 60);
        // RTC_WAKEUP uses wall-clock time and wakes the device. set() lets the system batch
        // delivery on newer API levels, so the timeout can fire somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Skips everything when the tracked activity is a LoginActivity. A null tracked activity makes
     * the instanceof test false, so the session is still cleared; a non-Activity Context makes the
     * cast throw, which is caught and printed with nothing cleared.
     */
    public void alarmBroadCastTimeOut(Context context) {
        try {
            if (!(((Activity) activity) instanceof LoginActivity)) {
                LoginUtil.clearSessionData(context, 0);
                // In the foreground the logout runs now; in the background it is deferred through
                // isLoggedOutBackground until an activity resumes.
                if (isResume) {
                    AppUtil.logoutAndClearCaches(getApplicationContext());
                } else {
                    isLoggedOutBackground = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applicationPaused() {
        isResume = false;
    }

    public void applicationResumed() {
        isResume = true;
    }

    /**
     * Both checks read the Context stored by setCurrentActivity and return false when it is null.
     */
    public boolean checkEventModeHomeActivity() {
        return this.activity instanceof EventModeHome;
    }

    public boolean checkLoginActivity() {
        return this.activity instanceof LoginActivity;
    }

    public void clearPeltaNoMap() {
        if (billingEnrollStatus != null) {
            billingEnrollStatus.clear();
        }
    }

    //Clearing dashboard Map
    public synchronized void clearDashboardMap() {
        dashboardMap.clear();
    }

    public synchronized void clearEnergyDashboardMap() {
        dashboardEnergyMap.clear();
    }

    public void clearEnrolledAccountList() {
        enrolledAccounts.clear();
    }

    public void clearFeatureList() {
        featureListOne.clear();
        featureListTwo.clear();
    }

    /**
     * Tolerates a null map and swallows exceptions in the same way as addOutageData.
     */
    public synchronized void clearOutageMap() {
        try {
            if (outagesDataMap != null) {
                outagesDataMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later getCheckStatusMap calls hand out a fresh empty map, so references obtained before this
     * call no longer see new entries.
     */
    public void clearTicketStatusData() {
        checkStatusData = null;
    }

    public void createPayEnrolledMap() {
        payEnrolledMap = new HashMap<>();
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public BarChartData getBarChartData() {
        return barChartData;
    }

    /**
     * Reports only whether an entry exists for the account and does not read the stored Boolean,
     * so an account recorded with false still returns true. Returns false while the map is null.
     */
    public boolean getBudgetBillStatus(String accNumber) {
        if (billingEnrollStatus != null) {
            return billingEnrollStatus.containsKey(accNumber);
        }
        return false;
    }

    /**
     * Recreates the map lazily after clearTicketStatusData, so callers never receive null.
     */
    public HashMap<String, ResponseBradeNorCheckStatus> getCheckStatusMap() {
        if (checkStatusData == null) {
            checkStatusData = new HashMap<>();
        }
        return checkStatusData;
    }

    /**
     * Maps a null county string to "" so callers can use the result without a null check.
     */
    public String getCounties() {
        if (wirdownCounties == null) {
            return "";
        }
        return wirdownCounties;
    }

    public Context getCurrentActivity() {
        return activity;
    }

    public int getCurrentSelectedAccountPosition() {
        return currentSelectedAccountPosition;
    }

    /**
     * Returns the live map rather than a copy; the lock covers only the return, not later reads or
     * writes through the reference.
     */
    public synchronized HashMap<String, Object> getDashboardMap() {
        return dashboardMap;
    }

    public synchronized Object getDashboardValue(String key) {
        return dashboardMap.get(key);
    }

    /**
     * Returns the map created in onCreate, and callers fill it through this reference.
     */
    public HashMap<Integer, Boolean> getDollarSwitchValues() {
        return dashboardSwitch;
    }

    public synchronized Object getEnergyDashboardValue(String key) {
        return dashboardEnergyMap.get(key);
    }

    public List<String> getEnrolledAccounts() {
        return enrolledAccounts;
    }

    public String getEventCacheTime() {
        return setEventCacheTime;
    }

    public ArrayList<String> getFeatureOneList() {
        return featureListOne;
    }

    public ArrayList<String> getFeatureTwoList() {
        return featureListTwo;
    }

    public Geocode getGeocode() {
        return geocode;
    }

    public ArrayList<ImageItem> getImageList() {
        return imageList;
    }

    public List<List<List<Double>>> getListCoordinates() {
        return listCoordinates;
    }

    public LoginWarning getLoginWarning() {
        return loginWarning;
    }

    public String getOutageAccountNumber() {
        return outageAccountNumber;
    }

    public String getOutageAddress() {
        return outageAddress;
    }

    public Class<?> getOutageLaunchClass() {
        return outageLaunchClass;
    }

    public boolean getOutageStormStatus() {
        return outageStormStatus;
    }

    /**
     * Returns null when the key is absent, when the map is null, or when the lookup throws.
     */
    public synchronized Object getOutageValue(String key) {
        try {
            if (outagesDataMap != null) {
                return outagesDataMap.get(key);
            } else return null;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized HashMap<String, Object> getOutagesMap() {
        return outagesDataMap;
    }

    public HashMap<String,Boolean> getPayEnrolledMap(){
        return payEnrolledMap;
    }

    public Place getPlaceContentApi() {
        return placeApi;
    }

    public String getPlaceContentApiStr() {
        return placeApiStr;
    }

    /**
     * Both size helpers count keys, so a key mapped to null still counts.
     */
    public synchronized int getSizeOfEnergyMap() {
        return dashboardEnergyMap.size();
    }

    public synchronized int getSizeOfMap() {
        return dashboardMap.size();
    }

    public WarningInfoUsage getWarningInfoUsage() {
        return warningInfoUsage;
    }

    public boolean getBradeNorConfirmationCall() {
        return setBradeNorConfirmationCall;
    }

    public String getBradeNorDangerKeywords() {
        return bradeNorDangerKeywords;
    }

    public boolean getBradeNorEnableBtn() {
        return bradeNorEnableBtn;
    }

    public String getBradeNorLoginOption() {
        return bradeNorLoginOption;
    }

    public boolean getBradeNorUpload() {
        return bradeNorUpload;
    }

    public String getWiredownticketstatus_cache_time() {
        return wiredownticketstatus_cache_time;
    }

    public synchronized boolean hasEnergyKey(String key) {
        return dashboardEnergyMap.containsKey(key);
    }

    //Checking Whether key is present in Map
    public synchronized boolean hasKey(String key) {
        return dashboardMap.containsKey(key);
    }

    /**
     * Registers the listed consent extensions, and configureWithAppId runs in the completion
     * callback, so configuration comes after registration. Log level is DEBUG.
     */
    public void initializeAdobe() {
        ConsentManager.setApplication(this);
        ConsentManager.setLogLevel(LogLevel.DEBUG);
        ConsentManager.registerExtensions(Arrays.asList(PrivacyExtension.EXTENSION,
                AnalyticsExtension.EXTENSION, EventExtension.EXTENSION, TargetRequestManager.EXTENSION, DataExtension.EXTENSION, OptimizeExtension.EXTENSION, DebugExtension.EXTENSION),
                o -> ConsentManager.configureWithAppId(ServiceUrls.getAdobeAppId()));
        // The eventRegistered guard makes push event registration happen at most once, however
        // often this method runs.
        if (!eventRegistered) {
            PushNotificationHelper.registerEvents();
            eventRegistered = true;
        }
    }

    public boolean isAppRestarted() {
        return isAppRestarted;
    }

    public boolean isAppStormModeOn() {
        return stormModeON;
    }

    public boolean isHourlyUsageStormEffected() {
        return isHourlyUsageStormEffected;
    }

     public boolean isPaymentSucess() {
        return paymentSucess;
    }
    public boolean isRefreshDataForEditBank() {
        return refreshDataForEditBank;
    }

    public boolean isRefreshDataForInfo() {
        return refreshDataForInfo;
    }

    public boolean isServiceProgressBarShow() {
        return isServiceProgressBarShow;
    }

    public boolean isShowInterstitial() {
        return isShowInterstitial;
    }

    public boolean isShowOfflineNetworkPopup() {
        return showOfflineNetworkPopup;
    }

    public boolean isShowProgressForAsync() {
        return showProgressForAsync;
    }

    public boolean isBradenor_enable_county_level() {
        return bradenor_enable_county_level;
    }

    public boolean isWiredownticketstatus() {
        return wiredownticketstatus;
    }

    /**
     * Builds the metrics configuration from the application context and starts reporting. onCreate
     * does not call it, so reporting starts only when some caller invokes it.
     */
    public void logAppDynamics() {
        MetricsReporter.start(MetricsConfigBuilder.builder().withContext(FPLApplication.this.getApplicationContext()).withAppKey("YOUR_APPDYNAMICS_APP_KEY").withCollectorUrl("https://col.eum-appdynamics.com/eumcollector").build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Consent setup runs before instance is assigned, so getAppContext returns null while it
        // runs.
        initializeAdobe();
        // Firebase is initialized before FirebaseMessaging.getInstance, which depends on the
        // default FirebaseApp; auto-init lets messaging fetch its token without an explicit
        // request.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // From API 28, WebView cannot share one data directory across processes. A suffix named
        // after each non-main process keeps their storage apart, and it must be set before any
        // WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!getPackageName().equals(Application.getProcessName()))
                WebView.setDataDirectorySuffix(Application.getProcessName());
        }
        PushMessageUtil.setNotificationActivity(PushNotificationInterface.class);
        // From here on getAppContext and getAppResources work. Every collection below must exist
        // before any screen calls the add or get helpers.
        FPLApplication.instance = this;
        dashboardMap = new HashMap<>();
        featureListOne = new ArrayList<>();
        featureListTwo = new ArrayList<>();
        dashboardEnergyMap = new HashMap<>();
        outagesDataMap = new HashMap<>();
        downloadArray = new ArrayList<>();
        notificationsListArrayList = new ArrayList<>();
        dashboardSwitch = new HashMap<>();
        checkStatusData = new HashMap<>();
        billingEnrollStatus = new HashMap<>();
        enrolledAccounts = new ArrayList<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Orientation is fixed at creation: landscape only for LandscapeBarChartActivity
                // and portrait for every other activity.
                if (activity instanceof LandscapeBarChartActivity) {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Marks the app as in the foreground, then consumes any logout deferred by
                // alarmBroadCastTimeOut. Clearing the flag before logging out makes the deferred
                // logout run once.
                applicationResumed();
                if (isLoggedOutBackground) {
                    isLoggedOutBackground = false;
                    AppUtil.logoutAndClearCaches(getApplicationContext());
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // With isResume false, a timeout that arrives now is deferred instead of logging
                // out immediately.
                applicationPaused();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Cancelling before setting leaves one pending timeout, and each call moves expiry to fifteen
     * minutes after this call.
     */
    public void resetDisconnectTimer() {
        alarmBroadCastCancelTimer();
        alarmBroadCastSetTimer();
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppRestarted(boolean appRestarted) {
        isAppRestarted = appRestarted;
    }

    public void setAppStormMode(boolean stormModeON) {
        this.stormModeON = stormModeON;
    }

    public void setBarChartData(BarChartData barChartData) {
        this.barChartData = barChartData;
    }

    public void setCounties(String counties) {
        this.wirdownCounties = counties;
    }

    /**
     * Appends rather than replaces and creates the list on the first call, so repeated calls with
     * the same string add duplicates.
     */
    public void setCountiesList(String counties) {
        if (countiesList == null) {
            countiesList = new ArrayList<>();
        }
        countiesList.add(counties);
    }

    /**
     * Screens must call this for checkLoginActivity, checkEventModeHomeActivity and
     * alarmBroadCastTimeOut to see the current screen.
     */
    public void setCurrentActivity(Context con) {
        this.activity = con;
    }

    public void setCurrentSelectedAccountPosition(int currentSelectedAccountPosition) {
        this.currentSelectedAccountPosition = currentSelectedAccountPosition;
    }

    public void setEventCacheTime(String time) {
        setEventCacheTime = time;
    }

    public void setHourlyUsageStormEffected(boolean hourlyUsageStormEffected) {
        isHourlyUsageStormEffected = hourlyUsageStormEffected;
    }

    public void setImageList(ArrayList<ImageItem> imageList) {
        this.imageList = imageList;
    }

    public void setIsShowInterstitial(boolean value) {
        isShowInterstitial = value;
    }

    public void setListCoordinates(List<List<List<Double>>> listCoordinates) {
        this.listCoordinates = listCoordinates;
    }

    public void setLoginWarning(LoginWarning loginWarning) {
        this.loginWarning = loginWarning;
    }

    public void setOutageAccountNumber(String accountNumber) {
        outageAccountNumber = accountNumber;
    }

    public void setOutageAddress(String outageAddress) {
        this.outageAddress = outageAddress;
    }

    public void setOutageLaunchClass(Class<?> outageLaunchClass) {
        this.outageLaunchClass = outageLaunchClass;
    }

    public void setOutageStormStatus(boolean status) {
        outageStormStatus = status;
    }

    public void setPaymentSucess(boolean paymentSucess) {
        this.paymentSucess = paymentSucess;
    }

    /**
     * Overwrites all three values in one call; a null argument clears its own field.
     */
    public void setPlaceContent(Place placeApi, String placeContentApiStr, Geocode geocode) {
        this.placeApi = placeApi;
        this.placeApiStr = placeContentApiStr;
        this.geocode = geocode;
    }

    public void setRefreshDataForEditBank(boolean refreshDataForEditBank) {
        this.refreshDataForEditBank = refreshDataForEditBank;
    }

    public void setRefreshDataForInfo(boolean refreshDataForInfo) {
        this.refreshDataForInfo = refreshDataForInfo;
    }

    public void setServiceProgressBarShow(boolean val) {
        isServiceProgressBarShow = val;
    }

    public void setShowOfflineNetworkPopup(boolean showOfflineNetworkPopup) {
        this.showOfflineNetworkPopup = showOfflineNetworkPopup;
    }

    public void setShowProgressForAsync(boolean showProgressForAsync) {
        this.showProgressForAsync = showProgressForAsync;
    }

    public void setWarningInfoUsage(WarningInfoUsage warningInfoUsage) {
        this.warningInfoUsage = warningInfoUsage;
    }

    public void setBradeNorConfirmationCall(boolean value) {
        setBradeNorConfirmationCall = value;
    }

    public void setBradeNorDangerKeywords(String dangerKeywords) {
        this.bradeNorDangerKeywords = dangerKeywords;
    }

    public void setBradeNorEnableBtn(boolean value) {
        bradeNorEnableBtn = value;
    }

    public void setBradeNorLoginOption(String loginOption) {
        this.bradeNorLoginOption = loginOption;
    }

    public void setBradeNorUpload(boolean upload) {
        bradeNorUpload = upload;
    }

    public void setBradenor_enable_county_level(boolean bradenor_enable_county_level) {
        this.bradenor_enable_county_level = bradenor_enable_county_level;
    }

    public void setWiredownticketstatus(boolean wiredownticketstatus) {
        this.wiredownticketstatus = wiredownticketstatus;
    }

    public void setWiredownticketstatus_cache_time(String ticketstatus_cache_time) {
        this.wiredownticketstatus_cache_time = ticketstatus_cache_time;

    }

    /**
     * Does nothing if the map is null; clearPeltaNoMap empties it without nulling it.
     */
    public void updateBBEnrollment(String accNumber, boolean paramBBEnroll) {
        // Overwrites any earlier value for the account.
        if (billingEnrollStatus != null) {
            billingEnrollStatus.put(accNumber, paramBBEnroll);
        }
    }

}
