/*
 * Registers and unregisters the device for push by fetching an FCM token asynchronously, building
 * a map of fixed code values plus two opt-out flags, and handing it with the token and sub-code to
 * ConsentSender. The outcome arrives separately: subscribeResponses must have been called so that
 * consent response events reach onRegistrationResult, which picks the register or unregister
 * callback from the registering flag. registerDevice and unregister store their callback before
 * the token fetch, because the completion listeners read those fields later. As a
 * FirebaseMessagingService it also turns incoming data messages into either an in-app broadcast or
 * a system notification.
 */
package com.adobe.campaign.clientsdk.android.push.api;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixsanor.fpl.common.FPLApplication;

import androidx.core.app.NotificationCompat;

import pushmodel.MessageOptions;
import notification.MessageStatus;
import notification.NotificationChannelFactory;
import notification.PushCallback;

import app.push.PushHelper;
import app.push.PushMessage;
import app.push.PushMessageUtil;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import consent.ConsentEvents;
import consent.ConsentResponse;
import consent.ConsentSender;

import org.json.JSONObject;

/**
 * Class that represents the Adobe Campaign push registration object.
 *
 * It obtains the device token from Firebase and sends the subscription
 * with the opt-out flags of the sub-codes.
 */
public class MFPPush extends FirebaseMessagingService {
	/**
	 * Cached singleton instance.
	 */
	private static MFPPush instance;

	/**
	 * 3600 seconds converted to milliseconds gives 3,600,000, which fits in an int.
	 */
	private static final int CACHE_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(3600);

	private static final String TAG = "MFPPush";

	public static Context appContext;

	public static String pushTokenCache = null;

	/**
	 * Set by restartApp from the action of the singleton's launch intent.
	 */
	static String lastIntentAction;

	private final String receiptSenderId = null;
	private final String senderId = null;

	/**
	 * Queue of PushMessage objects that messageReceiver fills and dispatchPending drains; every
	 * access synchronizes on the list itself.
	 */
	private final List pendingMessages;
	/**
	 * Maps message id to MessageStatus and is written only through putMessageStatus, under the
	 * map's own monitor.
	 */
	private final Map messageStatuses;
	private final PushMessage lastMessage;

	/**
	 * Set from a successful token fetch in onTokenReceived, and handed to registerCallback when
	 * registration succeeds.
	 */
	private String deviceToken;
	/**
	 * Token fetched for unregistering, kept apart from deviceToken so an unregister does not
	 * overwrite the registered token.
	 */
	private String subscriptionToken;
	private final String companyCode;
	private final String subCode;
	private final boolean autoRegister;
	private final Object lock;
	private PushCallback registerCallback;
	private PushCallback unregisterCallback;
	/**
	 * Set by registerWithToken and cleared by unregister; onRegistrationResult uses it to route a
	 * response to the register or the unregister callback.
	 */
	private  boolean registering;

	private Intent launchIntent;
	private final int timeoutMs;
	private final JSONObject messageOptions;
	private final int retryCount;
	private final boolean verbose;
	private final boolean isStarted;
	private final boolean isActive;
	private final boolean isReady;
	private final boolean isRegistered;
	private final BroadcastReceiver messageReceiver;

	/**
	 * The platform creates service instances through this public no-argument constructor, so such
	 * an instance is separate from the one getInstance caches.
	 */
	public MFPPush() {
		super();

		this.deviceToken = null;
		this.subscriptionToken = null;
		this.companyCode = null;
		this.subCode = null;
		this.isRegistered = false;
		this.autoRegister = true;
		this.registering = false;
		this.registerCallback = null;
		this.unregisterCallback = null;
		this.lock = new Object();
		this.timeoutMs = 3000;
		this.retryCount = 0;
		this.verbose = false;
		this.messageOptions = new JSONObject();
		this.launchIntent = null;
		this.pendingMessages = new ArrayList();
		this.messageStatuses = new HashMap();
		this.lastMessage = null;
		this.isReady = false;
		this.isStarted = false;
		this.isActive = false;

		// The receiver marks the incoming message QUEUED, appends it to pendingMessages under the
		// list's lock, and then drains the queue.
		this.messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "onMessage() - Successfully received message for dispatching.");

				PushMessage message = intent.getParcelableExtra("message");

				putMessageStatus(message.getId(), MessageStatus.QUEUED);

				synchronized(pendingMessages) {
					pendingMessages.add(message);
				}

				dispatchPending();
			}
		};
	}

	// Takes the queued messages off the list until it is empty
	private void dispatchPending(){
		PushMessage message;
		// Each pass removes the head under the lock and releases the lock before the null check,
		// so a receiver can add while the loop runs. The loop ends on the first pass that finds
		// the list empty.
		while (true) {

			message = null;
			synchronized (pendingMessages) {
				if(pendingMessages.isEmpty() == false) {
					message = (PushMessage) pendingMessages.remove(0);
				}
			}

			if (message == null) {
				break;
			}
		}
	}

	/**
	 * Creates the shared instance lazily; synchronizing on the class keeps two concurrent first
	 * calls from creating two instances.
	 */
	public static synchronized MFPPush getInstance() {
		if (instance == null) {
			instance = new MFPPush();
		}
		return instance;
	}

	public void putMessageStatus(String id, MessageStatus status) {
		synchronized(messageStatuses) {
			messageStatuses.put(id, status);
		}
	}

	/**
	 * Parses the JSON stored under the MessageOptions preference with Gson, and throws
	 * NullPointerException when Gson yields null, as it does for null or empty input.
	 */
	public MessageOptions loadMessageOptions(Context context) {
		context.getSharedPreferences("com.campaign.mobile.services.push", Context.MODE_PRIVATE);

		String options = PushHelper.getPushPreference(context, "MessageOptions");

		MessageOptions mo = new com.google.gson.Gson().fromJson(options, MessageOptions.class);

		Objects.requireNonNull(mo);
		return mo;
	}


	/**
	 * On failure, requireNonNull throws if the task has no exception, and then registerCallback
	 * is never called.
	 */
	private void onTokenReceived(String subcode, boolean opt, boolean othersubcode, Task<String> task) {
		if (task.isSuccessful()) {
			deviceToken = (String) task.getResult();
			Log.i(TAG, "registerInBackground() - Successfully registered with FCM.");
			// The token is stored first because registerWithToken reads it from deviceToken rather
			// than from a parameter.
			registerWithToken(subcode, opt, othersubcode);
		} else {
			Exception e = task.getException();
			Objects.requireNonNull(e);
			String msg = String.valueOf(e.getMessage());
			Log.d("registerInBackground()", msg);
			registerCallback.onError(new MFPPushException("Unable to retreive deviceToken after maximum retries"));
		}
	}

	/**
	 * The callback is stored before the fetch because onTokenReceived, registerWithToken and
	 * onRegistrationResult all report through registerCallback.
	 */
	public void registerDevice(boolean optIn, boolean enable, String subcode, PushCallback callback) {
		registerCallback = callback;
		MFPPushIntentService.setRegistrationActive(true);
		Log.i(TAG, "register() - Retrieving senderId from MFPPush server.");
		// The argument order changes here: optIn becomes opt and enable becomes othersubcodes in
		// registerWithToken.
		fetchToken(subcode,optIn,enable);
	}
	//Fetch Push Token
	private void fetchToken(String subcode, boolean opt, boolean othersubcodes){

		// The listener runs when the token task completes, whether it succeeded or failed, so
		// onTokenReceived handles both outcomes.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(task -> {
					onTokenReceived(subcode,opt,othersubcodes,task);
				});

	}

	// To unregister the request
	public void unregister(boolean optIn, boolean enable,  PushCallback callback, String subCode){

		// Clearing registering first makes onRegistrationResult route the next response to
		// unregisterCallback.
		registering = false;
		unregisterCallback = callback;
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(task -> {
					onUnregisterTokenReceived(optIn,enable,subCode,task);
				});
	}



	public void setLaunchIntent(Intent intent) {
		launchIntent = intent;
	}

	private void registerWithToken(String subcode, boolean opt, boolean othersubcodes){

		// This is set before the null check, so any later response is still routed to
		// registerCallback even when the token was missing.
		registering = true;
		if (deviceToken == null) {
			registerCallback.onError(new MFPPushException("Unable to retreive deviceToken after maximum retries"));
		}
		else {
			// Fixed code values share the map with the opt-out flags; the subcode argument is
			// passed to send separately, not inside the map.
			Map subs = new HashMap();
			subs.put("CompanyCode", 1500);

			subs.put("zzSubCode", 1500);
			subs.put("zzSubCodenw", 1600);

			// With opt set, optout is 0 and othersubcodes decides optoutnw; without it, optoutnw
			// is 0 and othersubcodes decides optout. For example, opt=true and othersubcodes=false
			// give optout 0 and optoutnw 1.
			if(opt){
				subs.put("optout", 0);
				if(othersubcodes){
					subs.put("optoutnw", 0);
				}
				else{
					subs.put("optoutnw", 1);
				}
			}
			else{
				subs.put("optoutnw", 0);
				if(othersubcodes){
					subs.put("optout", 0);
				}
				else{
					subs.put("optout", 1);
				}
			}
			// No result is read here; the outcome reaches a callback only through
			// onRegistrationResult.
			ConsentSender.send(deviceToken,subcode,subs);
		}
	}

	private void onUnregisterTokenReceived(boolean optIn, boolean bool, String subCode, Task<String> task) {
		// A failed token fetch reports the error to unregisterCallback and returns.
		if (!task.isSuccessful()) {
			unregisterCallback.onError(new MFPPushException("Unable to retreive deviceToken for unregister"));
			return;
		}
		subscriptionToken = (String) task.getResult();

		Map subs = new HashMap();
		subs.put("CompanyCode", 1500);

		subs.put("zzSubCode", 1500);
		subs.put("zzSubCodenw", 1600);
		// The defaults are the reverse of registerWithToken's. With optIn, optout is 1 and bool
		// picks optoutnw; otherwise optoutnw is 1 and bool picks optout. For example, optIn=false
		// and bool=true give optout 0 and optoutnw 1.
		if(optIn){
			subs.put("optout", 1);
			if(bool){
				subs.put("optoutnw", 0);
			}
			else{
				subs.put("optoutnw", 1);
			}
		}
		else{
			subs.put("optoutnw", 1);
			if(bool){
				subs.put("optout", 0);
			}
			else{
				subs.put("optout", 1);
			}
		}
		ConsentSender.send(subscriptionToken,subCode,subs);
	}

	/**
	 * This is the only place that invokes onRegistrationResult, so without this subscription
	 * neither callback ever receives an outcome.
	 */
	public void subscribeResponses(){
		ConsentEvents.subscribe("com.adobe.eventType.campaign", "com.adobe.eventSource.responseContent",
				event -> {
					onRegistrationResult((ConsentResponse) event);
				});
	}

	private void onRegistrationResult(ConsentResponse response){
		// A missing or false registrationstatus counts as failure on both paths.
		Boolean registrationstatus = (Boolean) response.getData().get("registrationstatus");
		// When registering is false or registerCallback is null, the response goes to
		// unregisterCallback if one is set; otherwise it is ignored.
		if (registering && registerCallback != null) { 
			if (registrationstatus == null || !registrationstatus)
				registerCallback.onError(new MFPPushException("Registration failure"));

			else {
				registerCallback.onSuccess(deviceToken);
			}
		}
		else if(unregisterCallback != null){
			if (registrationstatus == null || !registrationstatus)
				unregisterCallback.onError(new MFPPushException(new Exception()));
			else {

				unregisterCallback.onSuccess("Device Successfully unregistered from receiving push notifications.");
			}
		}
	}

	@Override
	public void onNewToken(String token){
		Log.d("registerInBackground", "New token received");
	}

	/**
	 * A message that arrives while the app runs is tracked, then broadcast when the app is in
	 * front (HomeActivity counts it as an alert), or else posted as notification 5, which
	 * HomeActivity clears; its tap opens the notification activity with the message's extras.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// getData() is a map of strings, so every value read below is a string.
		JSONObject message = new JSONObject(remoteMessage.getData());
		String messageType = PushMessageUtil.getMessageType(message);
		String accountNumber = PushMessageUtil.getAccountNumber(message);
		String text = message.optString("body");
		PushMessageUtil.trackPushNotification(messageType);
		if (((FPLApplication) getApplicationContext()).isResume) {
			PushMessageUtil.broadcastPushMessage(this, messageType, accountNumber, text);
			return;
		}
		Intent tap = new Intent(this, PushMessageUtil.getNotificationActivity());
		// optString with a null fallback puts null extras when the ids are absent.
		tap.putExtra("MESSAGE_ID", message.optString("_mId", null));
		tap.putExtra("DELIVERY_ID", message.optString("_dId", null));
		tap.putExtra("MESSAGE_KEY", messageType);
		tap.putExtra("ACCOUNT_DETAILS_NUMBER", accountNumber);
		tap.putExtra("PUSH_MESSAGE", text);
		CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel id is TAG, which matches the channel given to the builder below.
		manager.createNotificationChannel(NotificationChannelFactory.create(TAG, appName, NotificationManager.IMPORTANCE_DEFAULT));
		// Because the id is fixed at 5, each new notification replaces the previous one instead of
		// stacking.
		manager.notify(5, new NotificationCompat.Builder(this, TAG)
				.setSmallIcon(PushHelper.getResourceId(this, "drawable", "alert_ico"))
				.setContentTitle(message.optString("title", appName.toString()))
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}

	public static void restartApp(Context context) {
		Intent i = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );

		// getAction is called without a check, so setLaunchIntent must already have been called on
		// the singleton.
		lastIntentAction = getInstance().launchIntent.getAction();

		if (i != null) {
			// REORDER_TO_FRONT brings an existing activity forward instead of creating a copy, and
			// NEW_TASK lets a context that is not an activity start it.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

}
