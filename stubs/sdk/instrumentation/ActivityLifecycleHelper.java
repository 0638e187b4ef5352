package instrumentation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the AppDynamics instrumentation callbacks that its build plugin puts into
 * activities, fragments and listeners. The listeners are set on their views as given; the
 * lifecycle and touch calls are passed on with nothing to report them to.
 */
public class ActivityLifecycleHelper {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void onFragmentStart(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentStop(Object fragment) {
    }
}
