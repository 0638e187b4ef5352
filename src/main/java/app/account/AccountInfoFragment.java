/*
 * Shows one account's profile on screen: name, account number or contract account id, email,
 * primary and business phone, and billing address, all read from the AccountDetails that
 * newInstance puts in the arguments. onCreate copies that object into a field, and onCreateView
 * binds it to the inflated views. The account's lit code turns on the phone and email opt-out
 * notices. setHtmlText and makeLinkClickable turn each notice's HTML link into a span that opens
 * ReEnablePhoneActivity. A missing email or phone shows an "add" prompt in the primary colour, and
 * tapping it opens the matching edit screen.
 */
package app.account;

import app.res.R;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ArrowDirection;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.information.activity.EditEmailActivity;
import com.ixsanor.fpl.uimodule.information.activity.EditMailingAddress;
import com.ixsanor.fpl.uimodule.information.activity.EditPhoneNumberActivity;
import com.ixsanor.fpl.uimodule.information.activity.ReEnablePhoneActivity;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

/**
 * The fragment must be created through newInstance, because onCreateView reads accountDetails with
 * no null check.
 */
public class AccountInfoFragment extends Fragment {

	private AccountDetails accountDetails;
	/**
	 * Both flags start false and are set only by the lit-code switch in onCreateView. A null or
	 * unlisted lit code leaves them as they were.
	 */
	private boolean emailOptedOut = false, phoneOptedOut = false;

	public AccountInfoFragment() {
		// Required empty public constructor
	}

	/**
	 * Stores the account under "ACCOUNT_DETAILS", the same key onCreate reads back.
	 */
	public static AccountInfoFragment newInstance(AccountDetails accountList) {
		AccountInfoFragment fragment = new AccountInfoFragment();
		Bundle args = new Bundle();
		args.putParcelable("ACCOUNT_DETAILS", accountList);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * FROM_HTML_MODE_LEGACY is used on Android N and later, and the one-argument fromHtml on older
	 * releases. The result is copied into a SpannableStringBuilder so its URL spans can be
	 * replaced in place. For example, the notice "<a href=reenable><b>Please re-enable my phone
	 * number.</b></a>" yields one URLSpan over the link text, and that span is swapped for a
	 * clickable one.
	 */
	private void setHtmlText(final TextView tv, final String htmlTag) {
		Spanned spanned = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = Html.fromHtml(htmlTag, Html.FROM_HTML_MODE_LEGACY);
		} else {
			spanned = Html.fromHtml(htmlTag);
		}

		final SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);

		final URLSpan[] urls = ssb.getSpans(0, spanned.length(),
				URLSpan.class);
		for (final URLSpan span : urls) {
			makeLinkClickable(ssb, span);
		}

		tv.setText(ssb);
		// Without LinkMovementMethod, taps never reach the ClickableSpan, so the link would do
		// nothing.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Start, end and flags are read before the URLSpan is removed, because they cannot be
	 * recovered afterwards. The new clickable span reuses them.
	 */
	private void makeLinkClickable(final SpannableStringBuilder strBuilder,
								   final URLSpan span) {
		final int start = strBuilder.getSpanStart(span);
		final int end = strBuilder.getSpanEnd(span);
		final int flags = strBuilder.getSpanFlags(span);
		final ClickableSpan clickable = new NoUnderlineClickableSpan() {
			public void onClick(final View view) {
				// The cast assumes the span sits in a TextView, which is true for both opt-out
				// views.
				final TextView textView = (TextView) view;

				// The current link colour is kept so the delayed runnable can restore it after the
				// black pressed state.
				final ColorStateList linkColor = textView.getLinkTextColors();
				// Change the span color on click
				strBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(strBuilder);
				// The view id chooses the request. The email notice sends PROFILEENABLEPHONE false
				// and the phone notice sends true, both with the account number and lit code. Any
				// other id starts the activity with no extras.
				Intent intent = new Intent(getActivity(), ReEnablePhoneActivity.class);
				if(view.getId() == R.id.tv_email_optout)
				{
					intent.putExtra("PROFILELITACCOUNTNUMBER", getAccountDetails(AccountInfoFragment.this).getAccountNumber());
					intent.putExtra("PROFILELITCODE", getAccountDetails(AccountInfoFragment.this).getLitCode());
					intent.putExtra("PROFILEENABLEPHONE", false);
				}
				else if(view.getId() == R.id.tv_phone_optout)
				{
					intent.putExtra("PROFILELITACCOUNTNUMBER", getAccountDetails(AccountInfoFragment.this).getAccountNumber());
					intent.putExtra("PROFILELITCODE", getAccountDetails(AccountInfoFragment.this).getLitCode());
					intent.putExtra("PROFILEENABLEPHONE", true);
				}
				startActivity(intent);

				// The no-argument Handler posts to the current thread's looper, so the colour is
				// reset on the UI thread 500 ms after the tap.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						strBuilder.setSpan(new ForegroundColorSpan(linkColor
										.getDefaultColor()), start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						((TextView) view).setText(strBuilder);
					}
				}, 500);

			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		// Removing the original URLSpan stops the link's href from also being treated as a URL
		// when it is tapped.
		strBuilder.removeSpan(span);
		strBuilder.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
	}

	/**
	 * Keeps the link colour that ClickableSpan applies, but drops the underline and draws the text
	 * in fake bold.
	 */
	private abstract static class NoUnderlineClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(final TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setFakeBoldText(true);
		}
	}

	// Opens the mailing address editor
	private void openMailingAddressEditor() {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(),
					EditMailingAddress.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("ACCOUNT_DETAILS",
					accountDetails);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// OnClick listener for do nothing text.
	private static void doNothing(View view) {
	}

	/**
	 * Serves as the click listener for pa_m17 and has the same signature as a View.OnClickListener
	 * method.
	 */
	private void onAddressClick(View v) {

		openMailingAddressEditor();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are null only if the fragment was built without newInstance.
		// accountDetails then stays null.
		if (getArguments() != null) {
			accountDetails = getArguments().getParcelable(
					"ACCOUNT_DETAILS");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View infoView = inflater.inflate(R.layout.fragment_accountinfo,
				container, false);
		TextView userEmail = (TextView) infoView.findViewById(R.id.tv_email);
		// A null or empty address shows the add-email prompt. Only in that case does the pa_a7 row
		// open EditEmailActivity, whereas button1 below always does.
		if(accountDetails.getInformationProfile().getEmailAddress() != null
				&& !accountDetails.getInformationProfile().getEmailAddress().isEmpty()) {
			userEmail.setText(accountDetails.getInformationProfile()
					.getEmailAddress());
		}else {
			userEmail.setText(getResources().getString(R.string.tag_addemail));
			if (getActivity() != null) {
				userEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
			}
			LinearLayout emailLayout = (LinearLayout)infoView.findViewById(R.id.pa_a7);
			emailLayout.setOnClickListener(v -> {
				Intent editEmailIntent = new Intent(getActivity(), EditEmailActivity.class);
				editEmailIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
				startActivity(editEmailIntent);
			});
		}
		TextView userfullName = (TextView) infoView.findViewById(R.id.tv_info_name);
		userfullName.setText(accountDetails.getInformationProfile()
				.getAccountName());
		TextView accountNumberText = (TextView) infoView
				.findViewById(R.id.textView3);

		// User type FPL, in any case, shows the account number; all other types show the contract
		// account id.
		if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("FPL")) {
			accountNumberText.setText(accountDetails.getAccountNumber());
		} else {
			accountNumberText.setText(accountDetails.getContractAccountId());
		}

		TextViewCustomFont tvPhoneOptOut = (TextViewCustomFont) infoView.findViewById(R.id.tv_phone_optout);
		TextViewCustomFont tvEmailOptOut = (TextViewCustomFont) infoView.findViewById(R.id.tv_email_optout);
		// Both tooltips point upward at the same arrow offset. They are shown or hidden together
		// with their opt-out text.
		ToolTipLayout reEnableEmailTooltip = infoView.findViewById(R.id.reenable_email_tooltip);
		reEnableEmailTooltip.setArrowDirection(ArrowDirection.TOP);
		reEnableEmailTooltip.setArrowPosition(getResources().getDimension(R.dimen.tooltip_arrow_position));
		ToolTipLayout reEnablePhoneTooltip = infoView.findViewById(R.id.reenable_phone_tooltip);
		reEnablePhoneTooltip.setArrowDirection(ArrowDirection.TOP);
		reEnablePhoneTooltip.setArrowPosition(getResources().getDimension(R.dimen.tooltip_arrow_position));
		if (accountDetails.getLitCode() != null)
		{
			// Lit code "9" means email opted out only. "5", "6" and "7" mean phone only, and "8"
			// means both.
			switch (accountDetails.getLitCode()) {
				case "9":
					phoneOptedOut = false;
					emailOptedOut = true;
					break;
				case "5":
				case "6":
				case "7":
					phoneOptedOut = true;
					emailOptedOut = false;
					break;
				case "8":
					phoneOptedOut = true;
					emailOptedOut = true;
					break;
			}
		}
		if (phoneOptedOut)
		{
			tvPhoneOptOut.setVisibility(View.VISIBLE);
			setHtmlText(tvPhoneOptOut,"You previously requested not to be contacted by phone. <a href=reenable><b>Please re-enable my phone number.</b></a>  ");
			reEnablePhoneTooltip.setVisibility(View.VISIBLE);
		}
		else
		{
			tvPhoneOptOut.setVisibility(View.GONE);
			reEnablePhoneTooltip.setVisibility(View.GONE);
		}
		if (emailOptedOut)
		{
			tvEmailOptOut.setVisibility(View.VISIBLE);
			setHtmlText(tvEmailOptOut,"You previously requested not to be contacted by email. <a href=reenable><b>Please re-enable my email address.</b></a>  ");
			reEnableEmailTooltip.setVisibility(View.VISIBLE);
		}
		else
		{
			tvEmailOptOut.setVisibility(View.GONE);
			reEnableEmailTooltip.setVisibility(View.GONE);
		}
		TextView userPhone = (TextView) infoView.findViewById(R.id.tv_info_phone);
		// A null phone object switches to the add-phone prompt. tag_add_phone is the last argument
		// to AppUtil.getLabel.
		if (accountDetails.getInformationProfile().getAccountPhone() != null) {
			userPhone.setText(accountDetails.getInformationProfile().getAccountPhone().getAcoountPhoneValue());
		} else {
			userPhone.setText(AppUtil.getLabel(getActivity(), "profile", "add_primary_phone_number_text", getResources().getString(R.string.tag_add_phone)));
			if (getActivity() != null) {
				userPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
			}
			LinearLayout phoneLayout = (LinearLayout)infoView.findViewById(R.id.pa_phone_number);
			phoneLayout.setOnClickListener(v -> {
				Intent editPhoneIntent = new Intent(getActivity(), EditPhoneNumberActivity.class);
				editPhoneIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
				startActivity(editPhoneIntent);
			});
		}

		TextView userBusinessPhone = (TextView) infoView.findViewById(R.id.tv_info_busPhone);
		if (accountDetails.getInformationProfile().getBusinessPhone() != null) {
			String busPhone = accountDetails.getInformationProfile()
					.getBusinessPhone().getBussinessPhoneValue();

			String exetension = accountDetails.getInformationProfile()
					.getBusinessPhone().getExtension();
			// The extension is appended only when it is non-empty. For example, "555-0100" with
			// extension "12" becomes "555-0100 Ext:12".
			if (null != exetension && !exetension.isEmpty()) {
				userBusinessPhone.setText(busPhone + " Ext:" + exetension);
			} else {
				userBusinessPhone.setText(busPhone);
			}
		} else {
			userBusinessPhone.setText(getResources().getString(R.string.tag_add_bus_phone));
			if (getActivity() != null) {
				userBusinessPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
			}
			// Here the listener goes on the TextView itself, unlike the email and phone prompts,
			// which use their enclosing layouts.
			userBusinessPhone.setOnClickListener(v -> {
				Intent editPhoneIntent = new Intent(getActivity(), EditPhoneNumberActivity.class);
				editPhoneIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
				startActivity(editPhoneIntent);
			});
		}

		infoView.findViewById(R.id.button1).setOnClickListener(v -> {
			Intent editEmailIntent = new Intent(getActivity(), EditEmailActivity.class);
			editEmailIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
			startActivity(editEmailIntent);
		});
		infoView.findViewById(R.id.pa_m11).setOnClickListener(v -> {
			Intent editPhoneIntent = new Intent(getActivity(), EditPhoneNumberActivity.class);
			editPhoneIntent.putExtra("ACCOUNT_DETAILS", accountDetails);
			startActivity(editPhoneIntent);
		});
		// Setting a listener makes pa_m12 clickable even though the tap has no effect.
		infoView.findViewById(R.id.pa_m12).setOnClickListener(v -> doNothing(v));
		infoView.findViewById(R.id.pa_m17).setOnClickListener(v -> onAddressClick(v));

		String careOfName = "";
		String billAddress = "";

		// The care-of name, when present, sits on its own line above the street line.
		if (accountDetails.getInformationProfile().getBillAddress() != null && accountDetails.getInformationProfile().getBillAddress().getCareofName() != null)
			careOfName = accountDetails.getInformationProfile().getBillAddress().getCareofName() + System.lineSeparator();

		// With a bill address of line1 "1 Main St", city "Miami", state "FL" and zip "33101", the
		// text is "1 Main St", the line_br string, then "Miami, FL 33101". A null bill address
		// gives an empty string.
		billAddress = accountDetails.getInformationProfile().getBillAddress() != null
				? (careOfName + accountDetails.getInformationProfile().getBillAddress().getLine1()) + this.getResources().getString(R.string.line_br)
				+ accountDetails.getInformationProfile().getBillAddress().getCity() + ", " + accountDetails.getInformationProfile().getBillAddress().getState()
				+ " " + accountDetails.getInformationProfile().getBillAddress().getZip() : "";

		((TextView) infoView.findViewById(R.id.textView5)).setText(billAddress);

		return infoView;
	}

	/**
	 * Lets the anonymous span in makeLinkClickable read this fragment's accountDetails at the
	 * moment of the click.
	 */
	static AccountDetails getAccountDetails(AccountInfoFragment accountInfoFragment) {
		return accountInfoFragment.accountDetails;
	}
}
