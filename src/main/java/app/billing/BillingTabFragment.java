/*
 * Builds the billing tab of the home screen. onCreateView reads the login data and account
 * position from the arguments set by the two factory methods, nests an AccountDetailsFragment for
 * that account, and syncs the selection with the hosting HomeActivity, the application object and
 * the preferences. On the first visit for each user type it may auto enroll the selected account
 * in e-bill: checkEbillAutoEnroll checks the account's flag, and autoEnrollAccount builds one of
 * two request shapes and sends it through Volley. On success saveEnrolledAccount records the
 * account id and the enrollment is reported to analytics. loginData and activity are the state
 * these methods share, and onAttach must run before onCreateView so that activity is set.
 */
package app.billing;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestAutoEnrollEmb;
import com.ixsanor.fpl.network.responsepojos.RequestAutoEnrollEmbGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseAutoEnrollEmb;
import com.ixsanor.fpl.network.responsepojos.ResponseAutoEnrollEmbGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AutoEnrollStore;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;
import app.ui.gauge.TargetOffers;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

/**
 * Must be hosted by HomeActivity, since onCreateView casts the attached activity to that class and
 * casts its application context to the app's application class.
 */
public class BillingTabFragment extends Fragment
{

	/**
	 * Parcelable login payload taken from the arguments; every lookup indexes its account list by
	 * position, so positions must fall inside that list.
	 */
	private ResponseLoginData loginData;
	/**
	 * Host activity set in onAttach; onCreateView uses it for preference reads and writes and for
	 * HomeActivity calls.
	 */
	private Activity activity;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		AccountDetailsFragment accountDetailsFragment;

		// Inflated with attachToRoot false, so the container only supplies layout params and the
		// fragment manager attaches the view.
		View rootView = inflater.inflate(LayoutIds.fragment_billing_tab, container, false);
		String answerEvent = "BillingTab View";
		String answerEventCategory = "UTILMHOME";
		String answerEventDetailValue = "utilmobile-accountsummary";
		AnswerWrapper.setContentView(answerEvent,
				answerEventCategory, answerEventDetailValue);
		AnalyticsTracker.trackEventOnce(
				answerEvent, null);

		Bundle bundle = getArguments();
		// Throws NullPointerException when the fragment was created without arguments, so
		// instances must come from newInstance or newAlertInstance.
		Objects.requireNonNull(bundle);

		loginData = (ResponseLoginData) bundle.getParcelable("ACCOUNT_DETAILS_LIST");

		boolean alertScreen = bundle.getBoolean("ALERT_SCREEN", false);

		// Alert instances never store this key, so getInt returns 0 here and the alert branch
		// below replaces it with the position HomeActivity holds.
		int position = bundle.getInt("SELECTED_ACCOUNT_POSITION");
		String mAcctNo = "";

		String msgKey = "";
		if(alertScreen)
		{  mAcctNo = bundle.getString("ACCOUNT_DETAILS_NUMBER");
			msgKey = bundle.getString("MESSAGE_KEY");
			position = HomeActivity.selectedAccountPosition;
		}
		// Picks the account at position for the nested details fragment; the alert variant also
		// passes the account number and message key from the arguments.
		try{
			if(alertScreen)
			{
				accountDetailsFragment = AccountDetailsFragment.newInstanceWithAlert(
						loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position),
						loginData,position,true,mAcctNo,msgKey);
			}
			else
				accountDetailsFragment = AccountDetailsFragment.newInstance(
						loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position),
						loginData,position);
		}
		catch(IndexOutOfBoundsException e)
		{
			e.printStackTrace();
			ErrorReporter.reportError(e);
			// Falls back to the first account when the position is past the end of the list, e.g.
			// position 3 in a two-account list becomes 0; with an empty list the retried get(0)
			// throws again, and nothing here catches it.
			position = 0;
			if(alertScreen)
			{
				accountDetailsFragment = AccountDetailsFragment.newInstanceWithAlert(
						loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position),
						loginData,position,true,mAcctNo,msgKey);
			}
			else
				accountDetailsFragment = AccountDetailsFragment.newInstance(
						loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position),
						loginData,position);
		}


		((HomeActivity) activity).selectAccount(position, loginData.getResponseLoginData().getAccountDetails());

		// Banner loading and the company code update run only when the whole chain down to a
		// non-empty account list is present.
		if(loginData != null && loginData.getResponseLoginData() != null &&
				loginData.getResponseLoginData().getAccountDetails() != null &&
				loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
				&& !loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty())
		{
			// Banner failures are only printed, so view creation goes on without a banner.
			try
			{
				TargetOffers.loadBanner(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getAccountType(), getActivity());

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


			// store the company code of the selected account
			if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase(
					"GULF")) {
				AppWidePreferences.setCompanyCode(activity.getApplicationContext(), loginData.getResponseLoginData().
								getAccountDetails().getAccountDetailsArrayList().
								get(position).getCompanyCode());
			}
		}

		((FPLApplication)activity.getApplicationContext()).setCurrentSelectedAccountPosition(position);

		((HomeActivity) activity).setDollarSelected(true);
		// Account id for analytics: the account number when the user type matches the check below,
		// the contract account id otherwise.
		String accountNum = "";
		if (AppWidePreferences.getUserType(activity).equalsIgnoreCase(
				"FPL")) {


			accountNum = loginData.getResponseLoginData()
					.getAccountDetails()
					.getAccountDetailsArrayList()
					.get(position)
					.getAccountNumber();

			// The done flag is stored before the call, so later views skip the check while the
			// stored flag stays true, whether the request succeeds, fails or is skipped for an
			// empty email.
			if (!AppWidePreferences.isAutoEnrollPaperlessBillCallDone(activity)) {
				AppWidePreferences.setAutoEnrollPaperlessBillCallDone(activity, true);


				checkEbillAutoEnroll(position);


			}

		}
		else
		{
			accountNum = loginData.getResponseLoginData()
					.getAccountDetails()
					.getAccountDetailsArrayList()
					.get(position)
					.getContractAccountId();


			// Separate done flag for the other user type, with the same set-before-call order.
			if (!AppWidePreferences.isAutoEnrollGulfPaperlessBillCallDone(activity)) {
				AppWidePreferences.setAutoEnrollGulfPaperlessBillCallDone (activity, true);

				checkEbillAutoEnroll(position);

			}
		}

		trackAccountView(accountNum);

		if(loginData == null || loginData.getResponseLoginData() == null ||
				loginData.getResponseLoginData().getAccountDetails() == null )
		{
			return rootView;
		}

		//Add AccountDetailsFragment
		if(getActivity() != null)
		{
			// Replaces whatever sits in the details container; commitAllowingStateLoss lets the
			// commit go through after the activity state was saved, and the change may be lost if
			// that state is restored.
			FragmentTransaction fragmentTransactionAccountDetails = getActivity()
					.getSupportFragmentManager().beginTransaction();

			fragmentTransactionAccountDetails
					.replace(ResourceIds.account_details_container, accountDetailsFragment);

			fragmentTransactionAccountDetails.commitAllowingStateLoss();

		}


		// the listener is built but never registered
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position)
			{
				if(activity != null)
				{
					if(getActivity() != null)
					{
						((HomeActivity) activity).selectAccount(position, loginData.getResponseLoginData().getAccountDetails());

						if(loginData != null && loginData.getResponseLoginData() != null &&
								loginData.getResponseLoginData().getAccountDetails() != null &&
								loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList() != null
								&& !loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().isEmpty())
						{
							TargetOffers.loadBanner(loginData.getResponseLoginData()
									.getAccountDetails().getAccountDetailsArrayList()
									.get(position).getAccountType(), getActivity());

							// store the company code of the selected account
							if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase(
									"GULF")) {
								AppWidePreferences.setCompanyCode(activity.getApplicationContext(), loginData.getResponseLoginData().
												getAccountDetails().getAccountDetailsArrayList().
												get(position).getCompanyCode());
							}
						}

						((FPLApplication)activity.getApplicationContext()).setCurrentSelectedAccountPosition(position);

						((HomeActivity) activity).setDollarSelected(true);
						String mAccNumber = "";
						if (AppWidePreferences.getUserType(activity).equalsIgnoreCase(
								"FPL")) {
							mAccNumber = loginData.getResponseLoginData()
									.getAccountDetails()
									.getAccountDetailsArrayList()
									.get(position)
									.getAccountNumber();

							if (!AppWidePreferences.isAutoEnrollPaperlessBillCallDone(activity)) {
								AppWidePreferences.setAutoEnrollPaperlessBillCallDone(
										activity, true);


								checkEbillAutoEnroll(position);

							}

						}
						else
						{
							mAccNumber = loginData.getResponseLoginData()
									.getAccountDetails()
									.getAccountDetailsArrayList()
									.get(position)
									.getContractAccountId();


							if (!AppWidePreferences.isAutoEnrollGulfPaperlessBillCallDone(activity)) {
								AppWidePreferences.setAutoEnrollGulfPaperlessBillCallDone(activity, true);

								checkEbillAutoEnroll(position);
							}
						}

						trackAccountView(mAccNumber);

					}

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		};

		return rootView;
	}

	/**
	 * Only accounts whose data carries the auto enroll flag are enrolled; position is not bounds
	 * checked, so an out-of-range value throws here.
	 */
	private void checkEbillAutoEnroll(int position) {

		if(loginData != null && loginData.getResponseLoginData() != null)
		{
			if(loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position).isEblAutoEnrolled())
			{
				autoEnrollAccount(position);
			}
		}

	}

	/**
	 * Reports the account summary view with the account id as its single parameter; analytics
	 * errors are printed and swallowed, so they cannot break view creation.
	 */
	private void trackAccountView(String accountNum) {

		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("app.acctnum",
					accountNum);

			AnalyticsTracker.trackEventOnce(
					"AccountSummary View", params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Builds the enrollment event from a fixed name, a count of "1" and the account id chosen by
	 * user type, then sends it to both trackers. Exceptions, including a bad position, are printed
	 * only, so the success handlers still go on to saveEnrolledAccount.
	 */
	private void trackEmbEnrollment(int position) {

		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("app.embaltenroll.name", "EMB Enrollment : Mobile App Download");
			params.put("app.embaltenroll", "1");

			if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase(
					"GULF")) {
				params.put("app.acctnum",
						loginData.getResponseLoginData()
								.getAccountDetails()
								.getAccountDetailsArrayList().get(position)
								.getContractAccountId());
			}else {
				params.put("app.acctnum",
						loginData.getResponseLoginData()
								.getAccountDetails()
								.getAccountDetailsArrayList().get(position)
								.getAccountNumber());
			}

			AnalyticsTracker.trackEventWithSuffix(
					"app.embaltenroll", params);


			AnswerWrapper.CustomEvent("EMB_ENROLL", "name", "EMB Enrollment : Mobile App Download");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Regular factory: stores the position and login data under the keys onCreateView reads;
	 * ALERT_SCREEN is left absent and so reads as false.
	 */
	public static BillingTabFragment newInstance(ResponseLoginData accountDetail,
			int position)
	{
		BillingTabFragment fragment = new BillingTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("SELECTED_ACCOUNT_POSITION", position);
		bundle.putParcelable("ACCOUNT_DETAILS_LIST", accountDetail);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Alert factory: stores no position, so onCreateView takes it from HomeActivity, and passes
	 * the account number and message key on to AccountDetailsFragment.
	 */
	public static BillingTabFragment newAlertInstance(ResponseLoginData accountDetail,
			boolean alertScreen,String accountNumber,String callGuid)
	{
		BillingTabFragment fragment = new BillingTabFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("ACCOUNT_DETAILS_LIST", accountDetail);
		bundle.putBoolean("ALERT_SCREEN", alertScreen);
		bundle.putString("ACCOUNT_DETAILS_NUMBER", accountNumber);
		bundle.putString("MESSAGE_KEY", callGuid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context activity)
	{

		super.onAttach(activity);
		// Casts to Activity, which is what a hosted fragment receives; the fragment lifecycle
		// calls this before onCreateView, so the field is ready there.
		this.activity = (Activity) activity;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 21) {
			Bundle bundle = data.getExtras();
			Objects.requireNonNull(bundle);
			bundle.getInt("PAGER_POSITION");
			
		}
	}

	
	/**
	 * Reads the stored set of enrolled ids, adds this account's id and writes the set back. The id
	 * is the contract account id for one user type and the account number otherwise; adding the
	 * same id twice leaves the set unchanged.
	 */
	private void saveEnrolledAccount(int position) {

		Set<String> set = AutoEnrollStore
				.getEnrolledAccounts(FPLApplication
						.getAppContext());

		if (AppWidePreferences
				.getUserType(FPLApplication
						.getAppContext())
				.equalsIgnoreCase(
						"GULF")) {
			set.add(loginData
					.getResponseLoginData()
					.getAccountDetails()
					.getAccountDetailsArrayList()
					.get(position).getContractAccountId());
		} else {
			set.add(loginData
					.getResponseLoginData()
					.getAccountDetails()
					.getAccountDetailsArrayList()
					.get(position)
					.getAccountNumber());
		}
		AutoEnrollStore.setEnrolledAccounts(FPLApplication
				.getAppContext(), set);
	}

	/**
	 * Auto enrolls the account at the given position in e-bill.
	 *
	 * @param position position of the account in the account list
	 */
	public void autoEnrollAccount(
			final int position)
	{
		try
		{
			// An account with a null or empty email address is not sent; only an analytics event
			// records the skip.
			if(loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position).getInformationProfile().getEmailAddress()==null || loginData.getResponseLoginData().getAccountDetails().getAccountDetailsArrayList().get(position).getInformationProfile().getEmailAddress().isEmpty())
			{
				AnswerWrapper.CustomEvent("EBILL_AUTO_ENROLL_EMAIL_EMPTY");
				return;
			}
			
			
			final HashMap<String, String> headers = new HashMap<>();
			// The two user types differ in header kind, request class, body fields and URL
			// handling; both use the same timeout policy and request tag.
			if (AppWidePreferences.getUserType(FPLApplication.getAppContext())
					.equalsIgnoreCase("GULF")) {
				AppUtil.putAuthHeaders(headers,
						getActivity());

				RequestAutoEnrollEmbGulf enrollEmb = new RequestAutoEnrollEmbGulf();
				enrollEmb.setAccountNum(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getContractAccountId());
				enrollEmb.setAccountId(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getAccountNumber());
				// Fixed codes are sent as given, with e-bill on and notices and reminders off.
				enrollEmb.setDisContinueReasonCode("001");
				enrollEmb.setEnrolledEmail(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getInformationProfile().getEmailAddress());
				enrollEmb.setEbillEnrolled(true);
				enrollEmb.setNoticesEnabled(false);
				enrollEmb.setRemindersEnabled(false);
				enrollEmb.setEnrollTypes("1121");

				String requestBody = new Gson()
						.toJson(enrollEmb);
				// The endpoint URL is used unchanged here, because both account ids travel in the
				// body.
				final String url = ServiceUrls
						.resolveEndpointUrl(4);


				// Volley calls onResponse on success and the error listener's onErrorStatus on
				// failure; both anonymous classes capture position and url from this method.
				Request<ResponseAutoEnrollEmbGulf> fplGetRequest = new JwtJsonRequest(
						url,
						ResponseAutoEnrollEmbGulf.class,
						1,
						headers,

						new Response.Listener<ResponseAutoEnrollEmbGulf>() {

							public void handleEnrollSuccess(
									ResponseAutoEnrollEmbGulf response)
							{
								try
								{
									// Analytics runs first, then the persisted record;
									// trackEmbEnrollment catches its own exceptions, so the save
									// still happens.
									trackEmbEnrollment(position);
									saveEnrolledAccount(position);
									AppLog.logVerboseWithTag("AUTO_ENROLL", "AUTO_ENROLL_SUCESS",
											"AUTO_ENROLL_SUCESS");
									AnswerWrapper.CustomEvent("EBL_AUTO_ENROLL",
											"ebl-auto-enroll-success",
											"ebl-auto-enroll-success");
								}
								catch (Exception ex)
								{
									/*
									 * Log the exception
									 */
									AppLog.logVerboseWithTag(
											this.getClass().getName(),
											"autoEnrollUserInEMB ",
											ex.toString());
									// When the success handler fails, the report includes the
									// response serialized by Gson as well as the exception text.
									ErrorReporter
									.setUserData(this.getClass().toString(),
											ex.toString());

									ErrorReporter.reportMetric(String
											.valueOf(new Gson()
											.toJson(response)));
								}

							}

							@Override
							public void onResponse(
									ResponseAutoEnrollEmbGulf response)
							{
								handleEnrollSuccess(response);
							}

						},
						new ServiceErrorListener(getActivity()) {
							@Override
							public void onErrorStatus(int errorCode) {

								// The failure is logged, sent as an event with an empty message
								// and the error code, and reported as a metric of url and code
								// plus a generic exception.
								AppLog.logVerboseWithTag("AUTO_ENROLL", "AUTO_ENROLL_ERROR",
										"ERROR_CODE" + errorCode);
								AnswerWrapper.CustomEvent("EBL_AUTO_ENROLL",
										"ebl-auto-enroll-errormessage", "",
										"ebl-auto-enroll-errorcode", String.valueOf(errorCode));
								try {
									ErrorReporter.reportMetric("EMB  " + url + "::"
											+ errorCode);
									ErrorReporter.reportError(new CustomException(
											"EMB Service Error"));
								} catch (Exception e) {

									e.printStackTrace();
								}

							}
						},
						requestBody);

				// Volley policy of a 94000 ms first timeout, one retry and a backoff multiplier of
				// 1, so the retry waits 94000 + 94000 × 1 = 188000 ms, for two attempts in total.
				fplGetRequest.setRetryPolicy(new DefaultRetryPolicy(94000,
						1, 1f));

				// Making request using volley
				ServiceRequestHelper.execute(getActivity(),
						fplGetRequest, "AUTO_ENROLL_EMB", url);

			}
			else
			{
				AppUtil.putSessionHeaders(headers,
						getActivity());


				RequestAutoEnrollEmb enrollEmb = new RequestAutoEnrollEmb();
				// This body carries the account number, the email wrapped in its own object and a
				// data block holding the original email.
				enrollEmb.setChannel("web");
				enrollEmb.setAccountNumber(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getAccountNumber());
				RequestAutoEnrollEmb.EmailAddress emailAddress = new RequestAutoEnrollEmb.EmailAddress();
				emailAddress.setValue(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getInformationProfile().getEmailAddress());
				enrollEmb.setEmailAddress(emailAddress);
				RequestAutoEnrollEmb.AutoEnrollData data = new RequestAutoEnrollEmb.AutoEnrollData();
				// Only the original email in the data block has a value; id, account number and
				// offset go out empty, and the null system date is dropped by Gson, which skips
				// null fields by default.
				data.setId("");
				data.setAccountNumber("");
				data.setEmailAddressOrig(loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getInformationProfile().getEmailAddress());
				data.setSystemDate(null);
				data.setSystemDateOffset("");

				enrollEmb.setData(data);

				String requestBody = new Gson()
						.toJson(enrollEmb);
				String accountNum = loginData.getResponseLoginData()
						.getAccountDetails().getAccountDetailsArrayList()
						.get(position).getAccountNumber();
				// The resolved endpoint is used as a format pattern, and the account number fills
				// its placeholder, so for this user type the account id is part of the URL.
				final String url = String.format(
						ServiceUrls
								.resolveEndpointUrl(4),
						accountNum);


				Request<ResponseAutoEnrollEmb> fplGetRequest = new JwtJsonRequest(
						url,
						ResponseAutoEnrollEmb.class,
						2,
						headers,

						new Response.Listener<ResponseAutoEnrollEmb>() {

							// Same success path as the other branch: analytics, then the persisted
							// record, with failures reported together with the serialized
							// response.
							public void handleEnrollSuccess(
									ResponseAutoEnrollEmb response) {
								try {
									trackEmbEnrollment(position);
									saveEnrolledAccount(position);
									AppLog.logVerboseWithTag("AUTO_ENROLL", "AUTO_ENROLL_SUCESS",
											"AUTO_ENROLL_SUCESS");
									AnswerWrapper.CustomEvent("EBL_AUTO_ENROLL",
											"ebl-auto-enroll-success",
											"ebl-auto-enroll-success");
								}
								catch (Exception ex)
								{
									/*
									 * Log the exception
									 */
									AppLog.logVerboseWithTag(
											this.getClass().getName(),
											"autoEnrollUserInEMB ",
											ex.toString());
									ErrorReporter
									.setUserData(this.getClass().toString(),
											ex.toString());

									ErrorReporter.reportMetric(String
											.valueOf(new Gson()
											.toJson(response)));
								}

							}

							@Override
							public void onResponse(
									ResponseAutoEnrollEmb response)
							{
								handleEnrollSuccess(response);
							}

						},
						new ServiceErrorListener(getActivity())
						{
							// Same error reporting as the other branch, with this request's
							// formatted url in the metric.
							@Override
							public void onErrorStatus(int errorCode) {

								AppLog.logVerboseWithTag("AUTO_ENROLL", "AUTO_ENROLL_ERROR",
										"ERROR_CODE" + errorCode);

								AnswerWrapper.CustomEvent("EBL_AUTO_ENROLL",
										"ebl-auto-enroll-errormessage", "",
										"ebl-auto-enroll-errorcode", String.valueOf(errorCode));

								try {
									ErrorReporter.reportMetric("EMB  " + url + "::"
											+ errorCode);
									ErrorReporter.reportError(new CustomException(
											"EMB Service Error"));
								} catch (Exception e) {

									e.printStackTrace();
								}

							}
						},
						requestBody);

				// Same retry policy as the other branch: two attempts, 94000 ms and then 188000
				// ms.
				fplGetRequest.setRetryPolicy(new DefaultRetryPolicy(94000,
						1, 1f));

				// Making request using volley
				ServiceRequestHelper.execute(getActivity(),
						fplGetRequest, "AUTO_ENROLL_EMB", url);
			}
		}
		catch(Exception e)
		{
			// Any exception while building or queuing the request, such as a missing information
			// profile, is only logged verbosely, and the account is not enrolled.
			AppLog.logVerboseWithTag(this.getClass().getName(),
					"autoEnrollUserInEMB ",
					e.toString());
		}

	}

}
