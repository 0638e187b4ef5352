/*
 * Before each test it starts a local backend and logs in, so every test begins on HomeActivity.
 * The tests cover the summary, the switch-region state restore, the usage pages, the budget graph,
 * the alerts list and delete, logout on the inactivity alarm and on task removal, and push
 * handling. Queued JobIntentService work is run by calling onHandleWork through reflection, after
 * which the test polls the application's dashboard cache. Alerts load by building
 * NotificationListService from the intent home recorded. Screens home starts are built from their
 * recorded intents. text() reads from the home field, which the budget test replaces.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.adobe.campaign.clientsdk.android.push.api.MFPPush;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.HourlyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.push.PushNotificationInterface;
import com.ixsanor.fpl.services.DashboardEnergyAnalyzerService;
import com.ixsanor.fpl.services.DashboardGraphService;
import com.ixsanor.fpl.services.DashboardService;
import com.ixsanor.fpl.services.NotificationListService;
import com.ixsanor.fpl.uimodule.dashboard.activity.LandscapeBarChartActivity;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** HomeActivity's dashboard after login: the account summary and the usage tab's pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BackendServer server;
    /**
     * Replaced by the budget test with the screen for the second account, so text() and later
     * lookups then read that screen.
     */
    private HomeActivity home;

    @Before
    public void login() throws Exception {
        server = AppSession.startBackend();
        home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theHomeTabShowsTheAccountSummary() {
        // These are the first account's values as the backend serves them after login.
        assertEquals("5501234567", text(R.id.doAccountNo));
        assertEquals("$142.37", text(R.id.billAmountText));
        assertEquals("Jan 05, 2027", text(R.id.due_date_text_view));
    }

    @Test
    public void theSwitchRegionDialogComesBackAfterTheSystemRestoresTheScreen() throws Exception {
        home.findViewById(R.id.accountTab).performClick();
        // The condition never holds, so this only waits out its limit for the tab to load.
        AppSession.waitUntil(() -> false, 10);
        home.findViewById(R.id.btnSwitchRegion).performClick();
        AppSession.waitUntil(() -> false, 3);
        Bundle saved = new Bundle();
        // performSaveInstanceState is Activity's own save path, called by reflection, so the
        // bundle also gets the fragment manager's state with the open dialog.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, home, "performSaveInstanceState",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Bundle.class, saved));
        // setup(saved) passes the bundle to onCreate and onRestoreInstanceState of a fresh
        // HomeActivity built from the same intent.
        HomeActivity restored = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(saved).get();
        AppSession.waitUntil(() -> false, 3);
        // The switch_region dialog fragment must be added again from the saved state.
        assertTrue(restored.getSupportFragmentManager().findFragmentByTag("switch_region").isAdded());
    }

    @Test
    public void theUsageHistoryOpensTheLandscapeChartAndLoadsAnHourlyDay() throws Exception {
        // Page index 2 of the usage pager.
        openUsagePage(2);
        home.findViewById(R.id.dashboard_daily_usage).performClick();
        // Daily view shows a week range, and the hourly click below replaces it with one day.
        assertEquals("December 09 - December 15", text(R.id.usage_range_text));
        home.findViewById(R.id.dashboard_hourly_usage).performClick();
        assertEquals("Tuesday Dec 22, 2026", text(R.id.usage_range_text));
        home.findViewById(R.id.expand_button).performClick();
        // Expand starts the chart screen directly, so no wait is needed.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LandscapeBarChartActivity.class.getName(), next.getComponent().getClassName());
        LandscapeBarChartActivity chart = Robolectric.buildActivity(LandscapeBarChartActivity.class, next).setup().get();
        // the day picker: the third day back is not cached, so code 47 fetches it
        chart.findViewById(R.id.rl_day).performClick();
        ((ViewGroup) chart.findViewById(R.id.dl_dropdown_Report)).getChildAt(2).performClick();
        // The cache entry for the first account, filled by the login work. The fetched day is
        // added to this same object, so polling it sees the change.
        ResponseEnergyUsage cached = (ResponseEnergyUsage) ((FPLApplication) home.getApplication()).getDashboardValue("5501234567");
        // A second hourly entry appears once the third day back has been fetched.
        AppSession.waitUntil(() -> cached.getResponseEnergyUsage().getHourlyUsage().size() > 1, 100);
        // Index 1 holds the fetched day, after the day already cached at index 0.
        assertEquals("12-20-2026", ((HourlyUsage) cached.getResponseEnergyUsage().getHourlyUsage().get(1)).getDate());
        assertEquals("December   20   2026", ((TextView) chart.findViewById(R.id.trends_value8)).getText().toString());
    }

    @Test
    public void theEnergyAnalyzerPageShowsTheLastBillByCategory() throws Exception {
        // Page index 1, the analyzer.
        openUsagePage(1);
        assertEquals("$142.37", text(R.id.summary_amount_text));
        assertEquals("$8.83 less than last month", text(R.id.summary_subtitle_text));
        // The last bill split into five category rows.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.summary_transaction_list)).getAdapter().getItemCount());
    }

    @Test
    public void theBillComparisonPageComparesTheLastTwoBills() throws Exception {
        // Page index 3, the comparison.
        openUsagePage(3);
        assertEquals("Dec", text(R.id.last_billed_month_text));
        assertEquals("$142.37", text(R.id.current_month_amount_text));
        assertEquals("$151.20", text(R.id.previous_month_amount_text));
        // 142.37 − 151.20 = −8.83, shown with the sign before the dollar sign.
        assertEquals("-$8.83", text(R.id.bill_diff_text));
    }

    @Test
    public void aBudgetBillingAccountsGraphLoadsThroughTheGraphService() throws Exception {
        // the second account is on budget billing: its usage answer has no budget part, so the usage tab asks code 45
        home.findViewById(R.id.multi_account_link).performClick();
        AppSession.waitUntil(() -> false, 20);
        ListView accounts = home.findViewById(R.id.accountsList);
        // Position 1 is the second account in the list.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        // Choosing an account starts a new home screen, which replaces the field so later lookups
        // use it.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppSession.waitUntil(() -> false, 20);
        // Runs the queued work with the new screen's login data, so the second account's cache
        // gets filled.
        runLoginWork();
        FPLApplication app = (FPLApplication) home.getApplication();
        // The cache is keyed by account number, here the second account's.
        AppSession.waitUntil(() -> app.getDashboardValue("5509876543") != null, 200);
        home.findViewById(R.id.usageTab).performClick();
        AppSession.waitUntil(() -> false, 10);
        // the tab waits for the graph work it queued (job 105), which Robolectric does not run
        assertFalse(home.findViewById(R.id.tlUsage).isShown());
        ResponseLoginData data = home.getIntent().getParcelableExtra("ACCOUNT_DETAILS_LIST");
        // Only the second account's details are passed, taken at index 1 of the login data's
        // account list.
        run(DashboardGraphService.class, new Intent().putExtra("ACCOUNT_DETAILS",
                (Parcelable) data.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(1)));
        ResponseEnergyUsage cached = (ResponseEnergyUsage) app.getDashboardValue("5509876543");
        // The usage tabs show once the graph work has filled the cache.
        AppSession.waitUntil(() -> home.findViewById(R.id.tlUsage).isShown(), 100);
        // The budget usage list holds 12 entries.
        assertEquals(12, cached.getResponseEnergyUsage().getPeltaNoUsage().getUsageList().size());
    }

    @Test
    public void theAlertsScreenListsTheAlertsHomeLoaded() throws Exception {
        // Login started NotificationListService from the application context, so its intent sits
        // in the application's started-service queue.
        Intent load = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(NotificationListService.class.getName(), load.getComponent().getClassName());
        // startCommand runs the load with start id 1.
        Robolectric.buildService(NotificationListService.class, load).create().startCommand(0, 1);
        FPLApplication app = (FPLApplication) home.getApplication();
        AppSession.waitUntil(() -> app.notificationsListArrayList != null && !app.notificationsListArrayList.isEmpty(), 100);
        home.findViewById(R.id.menuTab).performClick();
        // The alerts item only exists once the menu tab's content has loaded.
        AppSession.waitUntil(() -> home.findViewById(R.id.alertsNotseen) != null, 50);
        home.findViewById(R.id.alertsNotseen).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, next).setup().get();
        ListView list = alerts.findViewById(R.id.alertsListView);
        assertTrue(list.isShown());
        // One row for each alert the application holds.
        assertEquals(app.notificationsListArrayList.size(), list.getAdapter().getCount());
    }

    @Test
    public void deletingSelectedAlertsRemovesThemFromTheNextListLoad() throws Exception {
        Intent load = shadowOf(home.getApplication()).getNextStartedService();
        Robolectric.buildService(NotificationListService.class, load).create().startCommand(0, 1);
        FPLApplication app = (FPLApplication) home.getApplication();
        AppSession.waitUntil(() -> app.notificationsListArrayList != null && !app.notificationsListArrayList.isEmpty(), 100);
        // Keeps the first list object, so the wait after reloading can tell by reference when a
        // new list arrives.
        java.util.List<?> first = app.notificationsListArrayList;
        home.findViewById(R.id.menuTab).performClick();
        AppSession.waitUntil(() -> home.findViewById(R.id.alertsNotseen) != null, 50);
        home.findViewById(R.id.alertsNotseen).performClick();
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = alerts.findViewById(R.id.alertsListView);
        int pick = 0;
        // Finds the first row whose BluemixMsgId is not empty, so that id can be searched for
        // after the reload.
        while (((ResponseNotificationData.NotificationsList) list.getAdapter().getItem(pick)).getBluemixMsgId().isEmpty()) {
            pick++;
        }
        String deleted = ((ResponseNotificationData.NotificationsList) list.getAdapter().getItem(pick)).getBluemixMsgId();
        list.setItemChecked(pick, true);
        // Row 0 is checked too; if pick is 0, the same row is checked twice.
        list.setItemChecked(0, true);
        // Multi-choice checking opens an action mode held in AbsListView's private
        // mChoiceActionMode field. Reflection reaches its menu, so delete runs as a tap on that
        // menu item would.
        java.lang.reflect.Field mode = android.widget.AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((android.view.ActionMode) mode.get(list)).getMenu().performIdentifierAction(R.id.menuDeleteSelected, 0);
        // the first row was deleted too: tapping the first row opens the alert now shown there
        String shown = ((ResponseNotificationData.NotificationsList) list.getAdapter().getItem(0)).getMessage();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tapped alert is passed to the detail screen as a parcelable extra.
        ResponseNotificationData.NotificationsList opened = shadowOf(alerts).getNextStartedActivity().getParcelableExtra("NOTIFICATION_DATA");
        assertEquals(shown, opened.getMessage());
        alerts.findViewById(R.id.alertsBackButton).performClick();
        AppSession.waitUntil(() -> false, 20);
        // A second start, id 2, from the same intent reloads the list from the backend.
        Robolectric.buildService(NotificationListService.class, load).create().startCommand(0, 2);
        // A reference comparison, so it waits for a new list object rather than changed contents.
        AppSession.waitUntil(() -> app.notificationsListArrayList != first, 100);
        // Two alerts remain, and none of them has the deleted id.
        assertEquals(2, app.notificationsListArrayList.size());
        assertTrue(app.notificationsListArrayList.stream().noneMatch(n -> deleted.equals(n.getBluemixMsgId())));
    }

    @Test
    public void theInactivityAlarmLogsOutToLoginAndClearsTheSession() throws Exception {
        // Login stored the first account's number for push.
        assertEquals("5501234567", com.ixsanor.fpl.utilities.AppWidePreferences.getAccountNumberPush(home));
        android.app.AlarmManager alarms = (android.app.AlarmManager) home.getSystemService(android.content.Context.ALARM_SERVICE);
        // Takes the first scheduled alarm and sends its PendingIntent, so the inactivity timer
        // fires at once.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppSession.waitUntil(() -> false, 5);
        // LoginActivity is started from the application, so it is read from the application's
        // shadow, not home's.
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUTACTIVITY", false));
        // Logout leaves both stored values as empty strings.
        assertEquals("", com.ixsanor.fpl.utilities.AppWidePreferences.getAccountNumberPush(home));
        assertEquals("", com.ixsanor.fpl.utilities.AppWidePreferences.getJwtToken(home));
    }

    @Test
    public void swipingTheAppAwayClearsTheSession() throws Exception {
        assertTrue(!com.ixsanor.fpl.utilities.AppWidePreferences.getJwtToken(home).isEmpty());
        // get() returns the started service, and onTaskRemoved is then called directly, as the
        // system calls it when the task is swiped away.
        Robolectric.buildService(com.ixsanor.fpl.utilities.OnClearFromRecentService.class).create().startCommand(0, 1).get().onTaskRemoved(home.getIntent());
        assertEquals("", com.ixsanor.fpl.utilities.AppWidePreferences.getJwtToken(home));
        assertEquals("", com.ixsanor.fpl.utilities.AppWidePreferences.getAccountNumberPush(home));
    }

    @Test
    public void anOutagePushWhileHomeRunsRaisesTheAlertCount() {
        int before = AppWidePreferences.getAlertCount(home);
        // The push service is built and handed the message directly, with no real push delivery.
        Robolectric.buildService(MFPPush.class).create().get().onMessageReceived(outagePush("5501234567"));
        // Idling runs the main-thread updates the handler queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, AppWidePreferences.getAlertCount(home));
        // The new alert is placed at index 0.
        assertEquals("Crews are on the way.", ((FPLApplication) home.getApplication()).notificationsListArrayList.get(0).getMessage());
    }

    @Test
    public void anOutagePushWhileTheAppIsAwayPostsANotificationWhoseTapOpensThatAccountsOutageTab() throws Exception {
        // LaunchActivity marks the app launched; this session began at the login screen
        ((FPLApplication) home.getApplication()).isAppAlreadyLaunched = true;
        // Pausing home marks the app as away, so the push is posted as a notification instead of
        // updating the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Robolectric.buildService(MFPPush.class).create().get().onMessageReceived(outagePush("5509876543"));
        // The notification is read by id 5.
        Notification posted = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Crews are on the way.", shadowOf(posted).getContentText());
        // Builds the activity the notification's tap would start, from the intent saved in its
        // PendingIntent.
        PushNotificationInterface tap = Robolectric.buildActivity(PushNotificationInterface.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        // CLEAR_TOP | SINGLE_TOP: the running home screen gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(tap).getNextStartedActivity());
        // Resuming home lets it act on the new intent it was just given.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // the outages tab checks that account's status: its meter is off (the first account's is on)
        AppSession.waitUntil(() -> home.findViewById(R.id.f_oulReportOutage_text_meterStatus) != null
                && text(R.id.f_oulReportOutage_text_meterStatus).equals("Your meter reports no power."), 300);
        assertEquals("Your meter reports no power.", text(R.id.f_oulReportOutage_text_meterStatus));
        // The outages tab shows the second account's service address.
        assertEquals("19 Tarpon Ct Unit 4", text(R.id.serviceAddressText));
    }

    /**
     * Builds a push message from a Bundle with the keys messageType, account_number and body, the
     * same body text the tests assert on.
     */
    private static RemoteMessage outagePush(String account) {
        Bundle data = new Bundle();
        data.putString("messageType", "OUTAGE");
        data.putString("account_number", account);
        data.putString("body", "Crews are on the way.");
        return new RemoteMessage(data);
    }

    /**
     * Runs the usage and analyzer work the login queued (see runLoginWork), then clicks the usage
     * tab and the pager tab of the page; a drawn frame ends the pager scroll.
     */
    private void openUsagePage(int page) throws Exception {
        // Usage pages need both dashboard caches filled first.
        runLoginWork();
        FPLApplication app = (FPLApplication) home.getApplication();
        // Polls for both the usage and analyzer cache entries of the first account.
        AppSession.waitUntil(() -> app.getDashboardValue("5501234567") != null && app.getEnergyDashboardValue("5501234567") != null, 200);
        home.findViewById(R.id.usageTab).performClick();
        AppSession.waitUntil(() -> home.findViewById(R.id.tlUsage) != null && home.findViewById(R.id.tlUsage).isShown(), 100);
        ((TabLayout) home.findViewById(R.id.tlUsage)).getTabAt(page).view.performClick();
        AppSession.waitUntil(() -> false, 10);
        View decor = home.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its current size.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        AppSession.waitUntil(() -> false, 5);
        // The pager must be on screen after the tab click and the draw.
        assertTrue(home.findViewById(R.id.vpUsage).isShown());
    }

    /** Runs the usage and analyzer work the login queued (Robolectric runs no JobIntentService). */
    private void runLoginWork() throws Exception {
        // The login data home received as an intent extra is passed unchanged to each job.
        Parcelable loginData = home.getIntent().getParcelableExtra("ACCOUNT_DETAILS_LIST");
        // Runs DashboardService first, then DashboardEnergyAnalyzerService.
        for (Class<? extends JobIntentService> c : java.util.List.of(DashboardService.class, DashboardEnergyAnalyzerService.class)) {
            run(c, new Intent(home, c).putExtra("ACCOUNT_DETAILS_LIST", loginData));
        }
    }

    /**
     * onHandleWork is protected in JobIntentService, so reflection makes it callable. It then runs
     * on the calling thread, without the job queue.
     */
    private static void run(Class<? extends JobIntentService> c, Intent intent) throws Exception {
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // create() runs the service's onCreate before the work is handed to it.
        work.invoke(Robolectric.buildService(c).create().get(), intent);
    }

    /**
     * Reads from the current home field, so after the budget test replaces it, this reads the new
     * screen.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
