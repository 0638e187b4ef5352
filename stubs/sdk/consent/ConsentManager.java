package consent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.adobe.marketing.mobile.AdobeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adobe Experience Platform Mobile Core (MobileCore) under the name the app
 * imports. It keeps the application, log level, registered extensions and app id; there is no
 * Adobe server here, so nothing is sent anywhere.
 */
public class ConsentManager {

    private static Application application;

    private static LogLevel logLevel;

    private static final List<Class<?>> extensions = new ArrayList<>();

    private static String appId;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /**
     * Registers the extensions and then calls the completion callback later on the main thread,
     * as Mobile Core does once its own registration has finished.
     */
    public static void registerExtensions(List<Class<?>> extensionClasses, AdobeCallback<Object> completion) {
        extensions.addAll(extensionClasses);
        if (completion != null) {
            new Handler(Looper.getMainLooper()).post(() -> completion.call(null));
        }
    }

    public static void configureWithAppId(String id) {
        appId = id;
    }
}
