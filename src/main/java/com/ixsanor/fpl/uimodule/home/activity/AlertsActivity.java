/*
 * Shows the user's alerts, built from an application-wide notification list plus past-due alerts
 * taken from the login account data, and lets the user delete alerts singly or all at once through
 * a modal multi-select action bar. setAlertAdapter builds the shown list from copies of the
 * application-wide list, either in onCreate or when NotificationListBroadcastReceiver delivers a
 * fresh list over LocalBroadcastManager. The server message ids of deleted alerts are queued in
 * messageIds and sent in one PUT by sendDeleteRequest when the user taps an alert, the toolbar
 * back button or system back. In storm mode onCreate starts on the empty layout and past-due
 * alerts are never merged in.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import app.res.DrawableIds;
import app.res.LayoutIds;
import res.MenuIds;
import app.res.ResourceIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateAlert;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationData;
import com.ixsanor.fpl.network.responsepojos.ResponseNotificationDelete;
import com.ixsanor.fpl.uimodule.loginfingerprint.eventmode.EventModePush;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;
import ui.adapters.NotificationsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertsActivity extends BaseActivity {
    /**
     * Replaced on every setAlertAdapter call with an adapter over a private copy of the
     * notifications; it is null until that method first runs.
     */
    private NotificationsAdapter alertsAdapter;
    private ListView alertsListView;
    private TextView noAlertsText;
    private RelativeLayout emptyLayout;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private NotificationListBroadcastReceiver notificationReceiver;
    private CustomProgressDialog progressDialog;
    /**
     * Login data from the launching intent; null when the intent has no extras, in which case both
     * past-due helpers end in their catch blocks and add nothing.
     */
    private ResponseLoginData responseLoginData;
    /**
     * Server message ids of alerts deleted in action mode, gathered across deletions and sent
     * together by sendDeleteRequest; alerts with a null or empty id are never queued.
     */
    private ArrayList messageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_alerts);
        //Keep the alert count at zero once Alerts is opened
        AppWidePreferences.setAlertCountForeground(AlertsActivity.this, 0);
        ((FPLApplication) getApplication()).alertUnreadCount = -1;

        messageIds = new ArrayList();

        AnswerWrapper.setContentView("Alerts View", "FPLMHOME", "fplmobile-alerts");
        AnalyticsTracker.trackEventOnce("Alerts View", null);

        //Register the broadcast receiver to receive the response
        notificationReceiver = new NotificationListBroadcastReceiver();
        // Only broadcasts carrying this action reach notificationReceiver.
        IntentFilter intentFilter = new IntentFilter("com.ixsanor.fpl.services.NotificationListService");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, intentFilter);
        progressDialog = new CustomProgressDialog();
        // Read the login data before the past-due checks below, which depend on responseLoginData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            responseLoginData = bundle.getParcelable("ACCOUNT_DETAILS_LIST");
        alertsListView = findViewById(ResourceIds.alertsListView);
        noAlertsText = findViewById(ResourceIds.noAlertsText);
        emptyLayout = findViewById(ResourceIds.emptyAlertsLayout);

        findViewById(ResourceIds.alertsBackButton).setOnClickListener(v ->
        {
            // Queued deletions are sent before finishing so that deletions made during this visit
            // reach the server.
            if (messageIds != null && !messageIds.isEmpty()) {
                sendDeleteRequest();
            }
            finish();
        });

        // Outside storm mode the list is shown when the application-wide list has entries or any
        // account carries a past-due alert; past-due entries are merged in only the first time
        // alerts are opened, as recorded by the preference flag.
        if (!AppUtil.isStormMode(getApplicationContext())) {
            if ((((FPLApplication) getApplication()).notificationsListArrayList != null && !((FPLApplication) getApplication()).notificationsListArrayList.isEmpty()) || (hasPastDueAlerts())) {
                alertsListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (!AppWidePreferences.getAlertsClickedFirstTime(AlertsActivity.this)) {
                    AppWidePreferences.setAlertsClickedFirstTime(AlertsActivity.this, true);
                    addPastDueAlerts();
                }
                setAlertAdapter(((FPLApplication) getApplication()).notificationsListArrayList);
            } else {
                alertsListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            alertsListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        alertsListView.setOnItemClickListener((parent, view, position, id) -> onAlertClick(parent, view, position, id));

        alertsListView.setOnItemLongClickListener((parent, view, position, id) -> onAlertLongClick(parent, view, position, id));

        // Modal multi-choice makes checking items open the contextual action bar that the listener
        // below handles.
        alertsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        alertsListView.setSelector(ResourcesCompat.getDrawable(getResources(), DrawableIds.list_selector, null));

        alertsListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // Count shown in the action bar title; reset when the mode is created and after a
            // delete of the selected items.
            private int checkedCount = 0;

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == ResourceIds.menuDeleteSelected) {
                    showNoAlertsText();
                    checkedCount = 0;
                    SparseBooleanArray selectedItems = alertsAdapter.getSelectedItems();

                    // Walk the selected positions from highest to lowest, because each item is
                    // fetched by its current position and removals shift later ones: with
                    // positions 1 and 3 selected, removing 3 first leaves 1 still pointing at the
                    // same alert.
                    for (int i = (selectedItems.size() - 1); i >= 0; i--) {
                        if (selectedItems.valueAt(i)) {
                            ResponseNotificationData.NotificationsList selectedItem = (ResponseNotificationData.NotificationsList) alertsAdapter.getItem(selectedItems.keyAt(i));
                            assert selectedItem != null;
                            // Only alerts with a server message id are queued for the server; the
                            // rest are removed locally only.
                            if (selectedItem.getBluemixMsgId() != null && !selectedItem.getBluemixMsgId().isEmpty())
                                messageIds.add(selectedItem.getBluemixMsgId());
                            alertsAdapter.removeNotification(selectedItem);
                        }
                    }
                    mode.finish();
                    return true;
                } else if (itemId == ResourceIds.menuDeleteAll) {
                    showNoAlertsText();
                    // Collect the ids of every alert still in the adapter before clearing it,
                    // since clearing drops the objects the ids are read from.
                    for (int i = 0; i < alertsAdapter.getNotifications().size(); i++) {
                        if (alertsAdapter.getNotifications().get(i).getBluemixMsgId() != null && !alertsAdapter.getNotifications().get(i).getBluemixMsgId().isEmpty())
                            messageIds.add(alertsAdapter.getNotifications().get(i).getBluemixMsgId());
                    }
                    alertsAdapter.clearNotifications();
                    mode.finish();
                    // With the adapter emptied, switch to the empty layout at once rather than
                    // leaving an empty list on screen.
                    alertsListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    return true;
                } else
                    return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                checkedCount = 0;
                // The no-alerts text is hidden while selecting and shown again by showNoAlertsText
                // when the mode ends or a delete runs.
                noAlertsText.setVisibility(View.GONE);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(MenuIds.alerts_menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                showNoAlertsText();
                alertsAdapter.clearSelection();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // The adapter's selection is toggled rather than set, so it must stay in step with
                // the list's checked state; onDestroyActionMode clears it. Checking two rows and
                // then unchecking one gives the title "1 selected".
                alertsAdapter.toggleSelection(position);
                if (checked) {
                    checkedCount++;

                } else {
                    checkedCount--;
                }
                mode.setTitle(checkedCount + " selected");
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu inflated in onCreateActionMode
                // needs no update.
                return false;
            }
        });
    }

    /**
     * Returns true as soon as any account in the login data has a non-empty alert list; a null
     * link in the chain, such as a null responseLoginData, throws into the catch and gives false.
     */
    private boolean hasPastDueAlerts() {
        try {
            for (int index = 0; index < responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); index++) {
                if (responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(index).getAlertMessage() != null && responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(index).getAlertMessage().getAlert() != null && !responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(index).getAlertMessage().getAlert().isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag(getClass().getName(), "checkIfPastDueAlertExists ", e.toString());
        }
        return false;
    }

    /**
     * Turns every alert string of every account into a PAST_DUE_ALERT notification and inserts
     * them at the head of the application-wide list in account order: account A with two alerts
     * and account B with one give positions 0, 1 and 2 as A1, A2 and B1, ahead of the existing
     * entries.
     */
    private void addPastDueAlerts() {
        try {
            int index = 0;
            for (int i = 0; i < responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().size(); i++) {
                if (responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAlertMessage() != null && responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAlertMessage().getAlert() != null && !responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAlertMessage().getAlert().isEmpty()) {
                    for (int alertId = 0; alertId < responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAlertMessage().getAlert().size(); alertId++) {
                        ResponseNotificationData.NotificationsList notificationsList = new ResponseNotificationData.NotificationsList();
                        notificationsList.setMessageKey("PAST_DUE_ALERT");
                        notificationsList.setMessage(responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAlertMessage().getAlert().get(alertId));
                        // FPL users get the account number; any other user type gets the contract
                        // account id.
                        if (AppWidePreferences.getUserType(this).equals("FPL"))
                            notificationsList.setAccountNumber(responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getAccountNumber());
                        else
                            notificationsList.setAccountNumber(responseLoginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(i).getContractAccountId());
                        ((FPLApplication) getApplication()).notificationsListArrayList.add(index++, notificationsList);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged, and any entries inserted before it stay in the list.
            AppLog.logVerboseWithTag(getClass().getName(), "addPastDueAlertsToTheAlertsList ", e.toString());
        }
    }

    private void showNoAlertsText() {
        noAlertsText.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the notification list service's result broadcast while this activity is alive.
     */
    public class NotificationListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String notificationServiceRequestID = bundle.getString("NOTIFICATION_INTENT_SERVICE_RESULT");
                    // SUCCESS replaces the application-wide list with the server's list, merges
                    // first-time past-due alerts and rebuilds the adapter; FAILURE shows the empty
                    // layout; any other non-null result is ignored.
                    if (notificationServiceRequestID != null && notificationServiceRequestID.equals("SUCCESS")) {
                        progressDialog.dismissAllowingStateLoss();
                        ResponseNotificationData responseNotificationData = bundle.getParcelable("NOTIFICATION_LIST_DATA");
                        assert responseNotificationData != null;
                        ArrayList<ResponseNotificationData.NotificationsList> notificationsArrayList = responseNotificationData.getData().getList();
                        ((FPLApplication) getApplication()).notificationsListArrayList = notificationsArrayList;
                        //To add Past due alerts in Alert List
                        if (!AppUtil.isStormMode(getApplicationContext())) {
                            if (!AppWidePreferences.getAlertsClickedFirstTime(AlertsActivity.this)) {
                                AppWidePreferences.setAlertsClickedFirstTime(AlertsActivity.this, true);
                                addPastDueAlerts();
                            }
                        }
                        setAlertAdapter(((FPLApplication) getApplication()).notificationsListArrayList);
                    } else {
                        assert notificationServiceRequestID != null;
                        if (notificationServiceRequestID.equals("FAILURE")) {
                            progressDialog.dismissAllowingStateLoss();
                            emptyLayout.setVisibility(View.VISIBLE);
                            alertsListView.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                // The dialog is dismissed in the catch as well, so a payload that fails to parse
                // does not leave it on screen.
                progressDialog.dismissAllowingStateLoss();
                AppLog.logVerboseWithTag(getClass().getName(), "NotificationListBroadcastReceiver ", e.toString());
            }
        }
    }

    /**
     * Queued deletions are sent first. The tapped position is then looked up in the
     * adapter's copy, not in the application-wide list.
     */
    private void onAlertClick(AdapterView<?> parent, View view, int position, long id) {
        if (messageIds != null && !messageIds.isEmpty()) {
            sendDeleteRequest();
        }

        try {
            if (!(alertsAdapter.getNotifications().isEmpty())) {
                ResponseNotificationData.NotificationsList pushNotificationProperty = (ResponseNotificationData.NotificationsList) alertsAdapter.getItem(position);
                // Storm messages open the storm screen with the message text; every other alert
                // returns to HomeActivity with the notification attached.
                if (pushNotificationProperty != null && pushNotificationProperty.getMessageKey() != null && pushNotificationProperty.getMessageKey().equals("STORM")) {
                    Intent intent = new Intent(getApplicationContext(), EventModePush.class);
                    intent.putExtra("PUSH_NOTIFICATION_SCREEN", true);
                    intent.putExtra("PUSH_MESSAGE", pushNotificationProperty.getMessage());
                    startActivity(intent);
                } else {
                    ((FPLApplication) getApplication()).isAlertReceived = true;
                    Intent intent = new Intent(AlertsActivity.this, HomeActivity.class);
                    intent.putExtra("ALERT_SCREEN", true);
                    intent.putExtra("NOTIFICATION_DATA", pushNotificationProperty);
                    // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing
                    // HomeActivity and delivers this intent to it through onNewIntent instead of
                    // creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e("AlertsActivity:" + e.getMessage(), "exception");
        }

    }

    /**
     * Sets the checked state opposite to the adapter's current selection, which drives
     * onItemCheckedStateChanged; returning false reports the long click as not consumed.
     */
    private boolean onAlertLongClick(AdapterView<?> parent, View view, int position, long id) {
        alertsListView.setItemChecked(position, !alertsAdapter.isSelected(position));
        return false;
    }


    private void sendDeleteRequest() {
        // Builds one PUT carrying all queued message ids as a JSON body, with the session headers,
        // to the endpoint template filled with the push account number.
        HashMap<String, String> headers = new HashMap<>();
        AppUtil.putSessionHeaders(headers, AlertsActivity.this);

        RequestUpdateAlert requestUpdateAlert = new RequestUpdateAlert();
        requestUpdateAlert.setMessagesList(messageIds);
        Gson gson = new Gson();
        String updatePushData = gson.toJson(requestUpdateAlert);

        String uri = String.format(ServiceUrls.resolveEndpointUrl(15), AppWidePreferences.getAccountNumberPush(AlertsActivity.this));
        JwtJsonRequest<ResponseNotificationDelete> deleteAlert = new JwtJsonRequest<>(uri, ResponseNotificationDelete.class, Request.Method.PUT, headers,
                AlertsActivity::handleDeleteResponse, new ServiceErrorListener(AlertsActivity.this) {
        }, updatePushData);
        // Volley timeout of 94 s with one retry; on retry Volley grows the timeout by the current
        // value times the multiplier, so with 1 the retry waits 188 s.
        deleteAlert.setRetryPolicy(new DefaultRetryPolicy(94 * 1000, 1, 1f));
        ServiceRequestHelper.execute(AlertsActivity.this, deleteAlert, "", uri);
    }

    @Override
    public void onBackPressed() {
        if (messageIds != null && !messageIds.isEmpty()) {
            sendDeleteRequest();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Unregister the below receiver when activity is destroyed
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    /**
     * Copies each notification field by field into new objects, so deleting in the adapter leaves
     * the application-wide list intact; a null list throws into the catch and is only logged.
     */
    private void setAlertAdapter(ArrayList<ResponseNotificationData.NotificationsList> notificationsList) {
        try {
            ArrayList<ResponseNotificationData.NotificationsList> notificationsData = new ArrayList<>();

            for (int i = 0; i < notificationsList.size(); i++) {
                ResponseNotificationData.NotificationsList notifications = new ResponseNotificationData.NotificationsList();
                notifications.setAccountNumber(notificationsList.get(i).getAccountNumber());
                notifications.setBluemixMsgId(notificationsList.get(i).getBluemixMsgId());
                notifications.setCreationDate(notificationsList.get(i).getCreationDate());
                notifications.setDeviceId(notificationsList.get(i).getDeviceId());
                notifications.setMessage(notificationsList.get(i).getMessage());
                notifications.setMessageId(notificationsList.get(i).getMessageId());
                notifications.setMessageKey(notificationsList.get(i).getMessageKey());
                notifications.setRead(notificationsList.get(i).getRead());
                notifications.setUserId(notificationsList.get(i).getUserId());
                notificationsData.add(notifications);
            }
            // In storm mode onCreate leaves the list hidden, so visibility here follows whether
            // the application-wide list has entries.
            if (AppUtil.isStormMode(getApplicationContext())) {
                if (((FPLApplication) getApplication()).notificationsListArrayList != null && !((FPLApplication) getApplication()).notificationsListArrayList.isEmpty()) {
                    alertsListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    alertsListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            alertsAdapter = new NotificationsAdapter(this, LayoutIds.item_alert, notificationsData);
            // An empty copy creates the adapter but never attaches it, and hides the list together
            // with its header.
            if (!notificationsData.isEmpty())
                alertsListView.setAdapter(alertsAdapter);
            else {
                emptyLayout.setVisibility(View.VISIBLE);
                alertsListView.setVisibility(View.GONE);
                findViewById(ResourceIds.alertsListHeader).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("setAlertAdapter:" + e.getMessage(), "exception");
        }
    }

    private static void handleDeleteResponse(ResponseNotificationDelete response) {

    }
}
