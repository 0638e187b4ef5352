/*
 * Shows the budget-billing screen when the payload component is 0, and otherwise returns no view.
 * onAttach stores the context before onCreate runs. onCreate uses that context, together with the
 * unpacked arguments, to build the PaymentOptionsHandler presenter that the pay button calls. Each
 * of the four lifecycle overrides reports to ActivityLifecycleHelper before calling super.
 */
package app.account;

import app.res.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import payment.PaymentOptionsHandler;

import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseBudgetBillDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.utilities.AppUtil;

import instrumentation.ActivityLifecycleHelper;

/**
 * Arguments come from newInstance under ACCOUNT_DETAILS, ACCOUNT_DETAILS_LIST, peltaNo,
 * PAGER_POSITION and PAY_LOAD_COMPONENT; onCreate reads the same keys.
 */
public class PeltaNoFragment extends Fragment {

	private AccountDetails accountDetails;
	private ResponseLoginData loginData;
	private Context context;
	private int pagerPosition;
	private ResponseBudgetBillDetails budgetBillDetails;
	private PaymentOptionsHandler presenter;
	/**
	 * getInt returns 0 for a missing key, so arguments without "PAY_LOAD_COMPONENT" still get the
	 * budget-billing layout.
	 */
	private int payloadComponent = 0;

	public PeltaNoFragment() {
		// Required empty public constructor
	}

	public static PeltaNoFragment newInstance(AccountDetails accountList,
													ResponseLoginData accountDataList, int pagerPosition,
													ResponseBudgetBillDetails responseBudgetBillDetailsData, int payloadComponent) {
		PeltaNoFragment fragment = new PeltaNoFragment();
		Bundle args = new Bundle();
		args
				.putParcelable("ACCOUNT_DETAILS",
						accountList);
		args.putParcelable("ACCOUNT_DETAILS_LIST",
				accountDataList);
		args.putParcelable("peltaNo",
				responseBudgetBillDetailsData);
		args.putInt("PAGER_POSITION", pagerPosition);
		args.putInt("PAY_LOAD_COMPONENT", payloadComponent);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			accountDetails = (AccountDetails) getArguments().getParcelable(
					"ACCOUNT_DETAILS");
			loginData = (ResponseLoginData) getArguments().getParcelable(
					"ACCOUNT_DETAILS_LIST");
			pagerPosition = (int) getArguments().getInt(
					"PAGER_POSITION");
			budgetBillDetails = (ResponseBudgetBillDetails) getArguments()
					.getParcelable("peltaNo");
			payloadComponent = getArguments().getInt(
					"PAY_LOAD_COMPONENT");
		}
		// The presenter is built even when the arguments are null, in which case it receives null
		// account data and a pager position of 0.
		presenter = new PaymentOptionsHandler(context, PeltaNoFragment.this, accountDetails,
				loginData, pagerPosition);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View infoView = null;

		// For any non-zero payload component, no layout is inflated and null is returned, so the
		// fragment has no UI.
		if (payloadComponent == 0) {
			infoView = inflater.inflate(R.layout.fragment_budget_billing,
					container, false);
			TextViewCustomFont balanceML = (TextViewCustomFont) infoView
					.findViewById(R.id.tx_dn33);
			// When auto-solicit is on, the label formats the budget bill amount from
			// budgetBillDetails, which therefore must be non-null. Otherwise, it shows the actual
			// balance in bold inside an HTML message.
			if (accountDetails.isBbAutoSolicitStatus()) {
				balanceML
						.setText(String
								.format(
										(getResources()
												.getString(R.string.balancemonthlylabel_c7)),
										AppUtil.formatCurrency(budgetBillDetails
												.getData().getBbAmt())));
			} else {
				balanceML
						.setText(Html
								.fromHtml("You must have a zero balance for Budget Billing to start.<b>Your account has a balance of "
										+ AppUtil
												.formatCurrency(accountDetails
														.getActualBalance())
										+ "</b>"));
			}
			// The click listener is routed through ActivityLifecycleHelper. The presenter null
			// check guards against the listener firing before onCreate has set it.
			ActivityLifecycleHelper.setOnClickListener(((ButtonCustomFont) infoView
					.findViewById(R.id.btn_q7)), view -> {
				if(presenter != null){
					presenter.startPayOnline();
				}
			});
		}

		return infoView;
	}

	@Override
	public void onPause() {
		ActivityLifecycleHelper.onFragmentPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityLifecycleHelper.onFragmentResume(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		ActivityLifecycleHelper.onFragmentStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		ActivityLifecycleHelper.onFragmentStop(this);
		super.onStop();
	}

}
