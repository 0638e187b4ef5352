/*
 * Builds the dashboard card for current usage and the projected bill from the "usage" and
 * "accountDetails" parcelables in the fragment's arguments. onCreateView picks one state: a
 * rate-46 error, a not-available error, a storm message shown in the analyzer card, a server error
 * message, or the full content with chart, donut labels and dollar/kWh tabs. The dollar-or-kWh
 * choice is stored on the hosting HomeActivity, so the tab handlers, amount texts and donut labels
 * all read it from there, and context must be a HomeActivity. setMenuVisibility restarts or resets
 * the chart animation as the page is shown or hidden. Links in the usage note are swapped for
 * ExternalLinkSpan so they open through AppUtil.
 */
package app.dashboard;

import app.res.R;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.AutoResizeTextView;
import com.ixsanor.fpl.customviews.ProjectedBillChartView;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.CurrentUsage;
import com.ixsanor.fpl.network.responsepojos.EnergyManagerModel;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Dashboard {@link BaseFragment Fragment} showing the current usage and the projected bill.
 */
public class CurrentUsageFragment extends BaseFragment
{

    /**
     * Anchor for the tooltip popup; infoClickListener compares the clicked view against it.
     */
    private ImageView infoIcon;
    /**
     * Null until createTooltip runs, and showTooltip uses this to choose between showing and
     * building.
     */
    private PopupWindow tooltipPopup;
    private LayoutInflater layoutInflater;
    /**
     * Screen size, filled in onCreateView; used for the tooltip width and the check that the
     * tooltip fits vertically.
     */
    private DisplayMetrics displayMetrics;
    private ProjectedBillChartView billChart;
    private RelativeLayout contentLayout;
    /**
     * Parcelable from the arguments; may be null, which routes onCreateView to an error state.
     */
    private CurrentUsage usage;
    private AccountDetails accountDetails;
    private TextView projectedBillText;
    private TextView billToDateText;
    private TextView dollarTab;
    private TextView kwhTab;
    /**
     * Assigned only on the success path, together with billChart, so setMenuVisibility checks both
     * before using them.
     */
    private AnimatorSet billAnimator = null;
    private TextViewCustomFont analyzerTitle;
    private AutoResizeTextView analyzerDescription;
    /**
     * Latest value passed to setMenuVisibility; startBillAnimation runs only while it is true.
     */
    private boolean menuVisible = false;
    /**
     * Set from AppUtil.isStormProjectedBill in onCreateView; when true the usage content is
     * replaced by the storm message.
     */
    private boolean stormActive = false;
    private String stormBanner = "";
    /**
     * Key used in the application's dismissed-banner list; stays empty when accountDetails is
     * null.
     */
    private String accountId = "";
    private Context context = null;

    /**
     * Filled by loadAnalyzerContent from the stored model or a URLUtil endpoint, then opened by
     * onAnalyzerClick.
     */
    private String analyzerUrl = "";

    public CurrentUsageFragment()
    {

    }

    /**
     * Reports a tab switch to both analytics sinks. Only the AnswerWrapper event carries the mode
     * ("$" or "KWH"); the tracker params hold fixed text. Any exception is logged so a tab tap
     * never fails because of tracking.
     */
    private void trackKwhToggle(String mode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("app.usageview.type", "Toggle kwh to $");

            AnalyticsTracker.trackEventWithSuffix("app.usageview", params);

            AnswerWrapper.CustomEvent("CURRENT_USAGE_ENABLE_KWH", "enabled-value", mode);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Tracks the EV Rate 46 event.
     * Event: PROJECTED_BUDGET_BILL_EV_RATE_46 or CURRENT_USAGE_EV_RATE_46
     * Parameter: app.error.message
     * Value: "Current Usage | EV Rate 46" or "Projected Budget Bill | EV Rate 46"
     */
    private void trackEvRate46Event() {
        // A null accountDetails counts as not enrolled and sends the current-usage pair.
        // Exceptions are swallowed, so the error screen still shows.
        try {
            // Check if user is enrolled in budget bill
            boolean isEnrolledInBudgetBill = accountDetails != null && accountDetails.getBbEnrollStatusIsEnrolled();

            HashMap<String, String> params = new HashMap<>();
            if (isEnrolledInBudgetBill) {
                params.put("app.error.message", "Projected Budget Bill | EV Rate 46");
                AnswerWrapper.CustomEvent("PROJECTED_BUDGET_BILL_EV_RATE_46");
            } else {
                params.put("app.error.message", "Current Usage | EV Rate 46");
                AnswerWrapper.CustomEvent("CURRENT_USAGE_EV_RATE_46");
            }

            AnalyticsTracker.trackEventWithSuffix("app.usageview", params);
        } catch (Exception e) {
            // Silent catch
        }
    }

/**
 * Uses budget-bill wording only when the account is enrolled and dollar mode is selected on
 * HomeActivity, and usage wording otherwise. Any exception, such as a context that is not a
 * HomeActivity or one cleared on detach, stops the remaining label updates and is logged at the
 * end.
 */
private void updateDonutLabels(AccountDetails accountDetails, View v) {
    try {

        boolean isBudgetBill =
                accountDetails != null
                && accountDetails.getBbEnrollStatusIsEnrolled()
                && ((HomeActivity) context).isDollarSelected();

        String keyAsOf = isBudgetBill
                ? "donut_budget_bill_as_of_android"
                : "dnonut_usage_as_of";

        String defaultAsOf = isBudgetBill
                ? getResources().getString(R.string.donut_budget_bill_as_of,
                formatDateShort(usage.getAsOfDate()))
                : getResources().getString(R.string.dnonut_usage_as_of,
                formatDateShort(usage.getAsOfDate()));

        // The empty default means "no server label"; a non-empty label replaces the bundled
        // string.
        String customAsOf = AppUtil.getLabel(requireContext(), "usage", keyAsOf, "");

        // The server label is treated as a format pattern with one placeholder, which receives the
        // short upper-cased date.
        String asOfText = !customAsOf.isEmpty()
                ? String.format(customAsOf, formatDateShort(usage.getAsOfDate()))
                : defaultAsOf;

        ((TextViewCustomFont) v.findViewById(R.id.current_usage_graph_as_of_date))
                .setText(asOfText);

        // Both branches read the same "daily_avg_texts" key, but their bundled fallbacks differ: a
        // daily average for budget bill and daily usage otherwise.
        if (isBudgetBill) {

            ((TextViewCustomFont) v.findViewById(R.id.current_usage_graph_projected_title))
                    .setText(AppUtil.getLabel(requireContext(),
                            "usage",
                            "donut_projected_budget_bill",
                            getResources().getString(R.string.donut_projected_budget_bill)));

            ((TextViewCustomFont) v.findViewById(R.id.current_usage_graph_daily_usage))
                    .setText(AppUtil.getLabel(requireContext(),
                            "usage",
                            "daily_avg_texts",
                            getResources().getString(R.string.current_usage_layout_daily_avg)));

        } else {

            ((TextViewCustomFont) v.findViewById(R.id.current_usage_graph_projected_title))
                    .setText(AppUtil.getLabel(requireContext(),
                            "usage",
                            "projected_bill",
                            getResources().getString(R.string.projected_bill)));

            ((TextViewCustomFont) v.findViewById(R.id.current_usage_graph_daily_usage))
                    .setText(AppUtil.getLabel(requireContext(),
                            "usage",
                            "daily_avg_texts",
                            getResources().getString(R.string.current_usage_layout_daily_usage)));
        }

    } catch (Exception e) {
        AppLog.logException(e);
    }
}

    /**
     * Builds the popup once: tooltipView is null only before the first build. On xxhigh-density
     * screens and above the width is three quarters of the screen; for example 1440 px gives 1440
     * - 360 = 1080. On other screens it is the screen width minus 40 dp converted to pixels.
     */
    private void createTooltip()
    {
        if (tooltipView == null)
        {
            int windowWidth = displayMetrics.widthPixels;

            tooltipView = layoutInflater.inflate(R.layout.popup_bill_tooltip, contentLayout, false);

            TextView popupInfo = tooltipView.findViewById(R.id.tooltip_info_bubble_details_text_view);

            // A null accountDetails shows the current-usage text.
            if(accountDetails != null && accountDetails.getBbEnrollStatusIsEnrolled()) {
                // Enrollment in budget bill selects the tooltip text key and its bundled fallback.
                popupInfo.setText(AppUtil.getMobileText(context, "Projected_budgetBill_tooltipMessage", getResources().getString(R.string.projected_budgetBill_tooltip_popUp_information)));
            } else {
                popupInfo.setText(AppUtil.getMobileText(context, "DashBoard_currentUsage_serviceDaysPopupMessage", getResources().getString(R.string.current_usage_layout_usage_popup_Information_text)));
            }

            tooltipPopup = new PopupWindow();
            if (getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
                tooltipPopup.setWidth(windowWidth - windowWidth / 4);
            } else {
                tooltipPopup.setWidth(windowWidth - convertDpToPx(requireActivity(), 40));
            }
            tooltipPopup.setHeight((int) getResources().getDimension(R.dimen.popupHeight));
            tooltipPopup.setTouchable(true);
            // Focusable plus outside-touchable lets a tap outside the popup close it.
            tooltipPopup.setFocusable(true);
            tooltipPopup.setOutsideTouchable(true);
            tooltipPopup.setContentView(tooltipView);
            tooltipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            // Every touch inside the popup is routed to dismissOnTouch, which closes it and
            // consumes the event.
            tooltipPopup.setTouchInterceptor((v, event) -> dismissOnTouch(v, event));

            // tooltipPopup is set by now, so this call shows it instead of building again.
            showTooltip();
        }
    }

    /**
     * This function is used to format the date like July 04
     *
     * @param dateToFormat The date which need to format
     * @return formatted date
     */
    private String formatDateLong(String dateToFormat)
    {
        // Parses MM-dd-yyyy in the US locale and prints the full month name and day. A null input,
        // or an input that does not parse, yields an empty string, and the parse error is logged
        // verbosely.
        String formattedDate = "";
        try
        {
            String desiredFormat = "MMMM dd";

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat(desiredFormat, Locale.US);

            if (dateToFormat != null)
            {
                Date date = sdf.parse(dateToFormat);
                formattedDate = sdf2.format(date);

            }

        } catch (Exception e)
        {
            AppLog.logVerboseWithTag("formatDate", "Exception", e.toString());
        }
        return formattedDate;
    }

    /**
     * This function is used to format the date like JUL 04
     *
     * @param dateToFormat The date which need to format
     * @return formatted date
     */
    private String formatDateShort(String dateToFormat)
    {
        // Same parsing as formatDateLong, but prints the abbreviated month and upper-cases the
        // result. Null or unparsable input returns an empty string.
        String formattedDate = "";
        try
        {
            String desiredFormat = "MMM dd";

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat(desiredFormat, Locale.US);

            if (dateToFormat != null)
            {
                Date date = sdf.parse(dateToFormat);
                formattedDate = sdf2.format(date);

            }

        } catch (Exception e)
        {
            AppLog.logVerboseWithTag("formatDate", "Exception", e.toString());
        }
        return formattedDate.toUpperCase();
    }

    private String formatAmount(double amount)
    {
        // Starts from Double's plain text form, which is returned if formatting throws.
        String formattedAmount = String.valueOf(amount);
        try
        {
            if (formattedAmount.length() == 0) return formattedAmount;

            // Rounds to two decimals using the default locale, so 123.456 becomes "123.46", or
            // "123,46" where a comma is the decimal separator.
            formattedAmount = String.format(Locale.getDefault(), "%.2f", (Double) amount);
        } catch (Exception e)
        {
            AppLog.logVerboseWithTag("getNumberFormattedText", "Exception", e.toString());
        }
        return formattedAmount;
    }

    private void showNotAvailable(View v)
    {
        // Hides both the content and the loader so that only the error layout stays visible.
        contentLayout.setVisibility(View.GONE);
        v.findViewById(R.id.current_usage_loader).setVisibility(View.GONE);
        RelativeLayout errorLayout = v.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.VISIBLE);
        TextView errorText = v.findViewById(R.id.current_usage_error_text);
        errorText.setVisibility(View.VISIBLE);
        String displayMsg = AppUtil.getMobileText(this.getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.current_usage_layout_errorMessage));
        // Server texts mark line breaks with "\r"; replacing it with the platform separator makes
        // them display as new lines.
        errorText.setText(displayMsg.replace("\r", System.lineSeparator()));
    }

    /**
     * Show error message when EV Rate 46 is detected,
     * using the "EV_rate_46_error_message" mobile text.
     */
    private void showRate46Error(View v)
    {
        // Uses the same error layout as showNotAvailable, but with the EV rate 46 message key, and
        // also sends the tracking event.
        contentLayout.setVisibility(View.GONE);
        v.findViewById(R.id.current_usage_loader).setVisibility(View.GONE);
        RelativeLayout errorLayout = v.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.VISIBLE);
        TextView errorText = v.findViewById(R.id.current_usage_error_text);
        errorText.setVisibility(View.VISIBLE);

        // Get the error message from the mobile texts
        String displayMsg = AppUtil.getMobileText(this.getActivity(), "EV_rate_46_error_message", getString(R.string.ev_rate_46_error_message));
        errorText.setText(displayMsg.replace("\r", System.lineSeparator()));

        // Track EV Rate 46 event
        trackEvRate46Event();
    }

    // Hide the storm banner; when the storm is active also move the storm card down
    private void updateBannerVisibility(View v)
    {
        // Called from onCreateView, showStormBanner and onBannerClick; the null check covers a
        // view that is not available.
        if (v == null) return;

        RelativeLayout linearLayoutBanner = v.findViewById(R.id.usage_storm_banner_layout);

        // The banner is hidden in both branches. A storm also pushes the analyzer card, which then
        // holds the storm message, down by 180 raw pixels, so the visible gap varies with screen
        // density.
        if (stormActive)
        {
            // hide banner when storm active
            linearLayoutBanner.setVisibility(View.GONE);
            // Move analyzer down a bit
            RelativeLayout analyzerLayout = v.findViewById(R.id.analyser_card_view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) analyzerLayout.getLayoutParams();
            params.setMargins(0, 180, 0, 0); // left, top, right, bottom
            analyzerLayout.setLayoutParams(params);
        } else
        {
            // hide banner initially
            linearLayoutBanner.setVisibility(View.GONE);
        }
    }

    private boolean dismissOnTouch(View v, MotionEvent e)
    {
        // Returning true consumes the touch, so the popup content never handles it.
        tooltipPopup.dismiss();
        return true;
    }

    /**
     * This function is used to used to bind the click listeners and used to call the
     * relative specific functions
     *
     * @param v View which is clicked
     */
    private void onInfoClick(View v)
    {
        // The shared listener acts only when the clicked view is the info icon.
        if (v == infoIcon)
        {
            showTooltip();
        }
    }

    // Click arrow on "How my usage is calculated" to get details of the usage
    private static void toggleDetails(View v, View here)
    {
        // v is the fragment's root view. The current visibility of the details block decides the
        // direction: expanding shows the up arrow, and collapsing shows the down arrow.
        if (v.findViewById(R.id.current_usage_note_details).getVisibility() == View.GONE)
        {
            v.findViewById(R.id.current_usage_note_details).setVisibility(View.VISIBLE);

            ImageView arrow = v.findViewById(R.id.arrow);
            arrow.setImageResource(R.drawable.arrow_up);
        } else
        {
            v.findViewById(R.id.current_usage_note_details).setVisibility(View.GONE);

            ImageView arrow = v.findViewById(R.id.arrow);
            arrow.setImageResource(R.drawable.arrow_down);
        }

    }

    /**
     * The mode is stored on HomeActivity before updateAmountTexts and updateDonutLabels run,
     * because both read it back from there; storing it later would render the old mode.
     */
    private void selectDollarMode(View v, View here) {

        kwhTab.setBackgroundResource(R.drawable.kwh_tab_unselected);
        kwhTab.setTextColor(ContextCompat.getColor(context, R.color.button_CloseColor));

        dollarTab.setBackgroundResource(R.drawable.dollar_tab_selected);
        dollarTab.setTextColor(ContextCompat.getColor(context, R.color.white));

        HomeActivity activity = (HomeActivity) context;
        activity.setDollarSelected(true);

        updateAmountTexts();

        // Track Dollar selection
        trackKwhToggle("$");
        updateDonutLabels(accountDetails, v);
    }

    /**
     * Mirrors selectDollarMode for kWh; the same order of store first, then refresh, applies.
     */
    private void selectKwhMode(View v, View here) {

        kwhTab.setBackgroundResource(R.drawable.kwh_tab_selected);
        kwhTab.setTextColor(ContextCompat.getColor(context, R.color.white));

        dollarTab.setBackgroundResource(R.drawable.dollar_tab_unselected);
        dollarTab.setTextColor(ContextCompat.getColor(context, R.color.button_CloseColor));

        HomeActivity activity = (HomeActivity) context;
        activity.setDollarSelected(false);

        updateAmountTexts();

        // Track kWh selection
        trackKwhToggle("KWH");
        updateDonutLabels(accountDetails, v);
    }

    private void startBillAnimation()
    {
        // Runs only while the page is visible and some bill has accrued; a zero bill-to-date
        // leaves the chart at rest. It is reached only on the success path, where usage and
        // billAnimator are set.
        if (this.menuVisible && this.usage.getBillToDate() > 0.0f)
        {
            this.billAnimator.start();
        }
    }

    private void onAnalyzerClick(View here)
    {
        // Nothing happens without an account type. For one stored user type with a residential
        // account the link goes through openLinkIfNotRedirect, and every other case goes through
        // openLinkWithCid.
        if (accountDetails != null && accountDetails.getAccountType() != null)
        {
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") && accountDetails.getAccountType().equals("RESIDENTIAL"))
            {
                AppUtil.openLinkIfNotRedirect(getActivity(), "Analyze My Energy", analyzerUrl, true, false);
            } else
            {
                AppUtil.openLinkWithCid(getActivity(), "Analyze My Energy", analyzerUrl, false);
            }

            // Any account type other than "RESIDENTIAL" is reported as Business.
            if (accountDetails.getAccountType().equals("RESIDENTIAL"))
            {

                AnswerWrapper.CustomEvent("ENERGY_ANALYZER_RESIDENTIAL_TAPPED");
                HashMap<String, String> event1 = new HashMap<>();
                event1.put("app.account.type", "Residential");
                AnalyticsTracker.trackEventWithSuffix("app.account.type", event1);
            } else
            {

                AnswerWrapper.CustomEvent("ENERGY_ANALYZER_COMMERCIAL_TAPPED");
                HashMap<String, String> event1 = new HashMap<>();
                event1.put("app.account.type", "Business");
                AnalyticsTracker.trackEventWithSuffix("app.account.type", event1);
            }
        }

    }

    private void onBannerClick(View v, View here){
        // Hides the banner and records accountId in the application's list, which showStormBanner
        // checks so the banner stays hidden for this account.
        updateBannerVisibility(v);

        ((FPLApplication) FPLApplication.getAppContext()).addDataToFeatureOne(accountId);
    }

    private void updateAmountTexts() {

        // Dollar mode shows currency-prefixed two-decimal amounts from formatAmount; kWh mode
        // appends the kWh suffix string to the raw numeric value.
        if (((HomeActivity) context).isDollarSelected()) {

            projectedBillText.setText(
                    getResources().getString(R.string.currency_prefix, formatAmount(usage.getProjectedBill())));

            billToDateText.setText(
                    getResources().getString(R.string.currency_prefix, formatAmount(usage.getBillToDate())));

        } else {

            projectedBillText.setText(
                    usage.getProjectedKWH() + getResources().getString(R.string.kwh_suffix));

            billToDateText.setText(
                    usage.getBillToDateKWH() + getResources().getString(R.string.kwh_suffix));
        }
    }

    // Show HTML text whose links open through ExternalLinkSpan
    private void setHtmlWithLinks(TextViewCustomFont textView, String html)
    {
        // On API 24 and above the flag-taking fromHtml overload is used; older versions use the
        // single-argument form. The spans are collected first and each one is then swapped for an
        // ExternalLinkSpan. LinkMovementMethod is required for the spans to receive taps. Any
        // exception leaves the view's text unchanged.
        try
        {
            CharSequence sequence;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                sequence = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else
            {
                sequence = Html.fromHtml(html);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            URLSpan[] urlSpans = builder.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans)
            {
                replaceUrlSpan(builder, urlSpan);
            }
            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e)
        {
            // Silent catch
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // context is valid only between onAttach and onDetach; every cast to HomeActivity relies
        // on it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Picks one state for the card from the arguments, then wires the tabs and the storm
        // banner. Full content is built and returned early only on a successful request; the
        // remaining branches show the storm message or an error.
        View v = inflater.inflate(R.layout.fragment_current_usage, container, false);

        contentLayout = v.findViewById(R.id.contentLayout);
        // Without an activity the bare layout is returned, and usage, accountDetails and the tabs
        // stay unset.
        if (getActivity() == null) return v;
        // getArguments is expected to be present; either parcelable may still be null.
        usage = getArguments().getParcelable("usage");
        accountDetails = getArguments().getParcelable("accountDetails");

        // One stored user type keys on the account number, and the others use the contract account
        // id.
        if (accountDetails != null)
        {
            if (AppWidePreferences.getUserType(getActivity()).equals("FPL"))
                accountId = accountDetails.getAccountNumber();
            else
                accountId = accountDetails.getContractAccountId();
        }

        displayMetrics = new DisplayMetrics();
        // Metrics come from the activity's default display and are used only for tooltip sizing
        // and placement.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutInflater = inflater;
        infoIcon = v.findViewById(R.id.current_usage_info);
        infoIcon.setOnClickListener(infoClickListener);

        // Server labels are applied first, so later code that rewrites some of these views wins.
        setLabelTexts(v);

        // Toggle details and change arrow direction
        v.findViewById(R.id.arrow).setOnClickListener(here -> toggleDetails(v, here));

        // Server text is preferred, and the bundled HTML note is the fallback.
        String noticeText = AppUtil.getMobileText(
                getActivity(),
                "Bill_Usage_ToolTip_Alert_CurrentUsage",
                "<b>Note:</b> State regulators approved new Acme Power rates. Learn about the changes to your bill and ways to save." +
                        "<a href=\"https://www.acmepower.example/rates/2023-bills.html\"> Learn more.</a> This chart is a tool to help you manage energy usage throughout the month and can change as you alter your energy usage. It includes base charges and charges related to taxes but does not include additional programs and miscellaneous services. We bill customers on a month to month reading and not daily readings, so there may be discrepancies at the daily level. The chart does not reflect the minimum base bill charge for customers whose monthly costs fall below $25."
        );

        setHtmlWithLinks((TextViewCustomFont) v.findViewById(R.id.current_usage_note_details), noticeText);

        int windowWidth = displayMetrics.widthPixels;

        // Check for EV rate 46 first (before other error checks)
        if (usage != null && accountDetails != null && accountDetails.getRateCode() != null
                && (accountDetails.getRateCode().equalsIgnoreCase("46") ||
                accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))) {
            // Rate code "46" or "FERSEV_46", in any case, takes priority over all other errors,
            // but only when usage and accountDetails are both present. Otherwise a missing usage,
            // missing exception details or missing request status goes to showNotAvailable.
            showRate46Error(v);
        }
        // showError
        else if (usage == null || usage.getExceptionDetails() == null || usage.getExceptionDetails().getRequestStatus() == null)
            showNotAvailable(v);

        // Tabs are found and wired in every state, including error states where they are hidden
        // with the content.
        dollarTab = v.findViewById(R.id.dollar_tab);
        kwhTab = v.findViewById(R.id.kwh_tab);

        dollarTab.setOnClickListener(here -> selectDollarMode(v, here));
        kwhTab.setOnClickListener(here -> selectKwhMode(v, here));

        // added for storm
        FPLApplication fplApp = (FPLApplication) getActivity().getApplication();
        WarningInfoUsage warningInfoUsage = fplApp.getWarningInfoUsage();
        // The storm state comes from the application's warning info and must be known before
        // updateBannerVisibility runs.
        stormActive = AppUtil.isStormProjectedBill(warningInfoUsage,accountDetails);

        updateBannerVisibility(v);

        // A null or empty banner message means no banner and no tracking event.
        stormBanner = AppUtil.getStormBannerMessage2(warningInfoUsage, accountDetails);

        if (stormBanner != null && stormBanner.length() > 0) {
            showStormBanner(v, stormBanner);

            AnswerWrapper.CustomEvent("USAGE_STORM_SHOW_BANNER");
            HashMap<String, String> params = new HashMap<>();
            params.put("app.usageview.type", "Storm Banner");

            AnalyticsTracker.trackEventWithSuffix("app.usageview", params);
        }
        // Full content needs all of these: no storm, a request status exactly equal to "Success"
        // (case-sensitive), and a rate other than 46. For example, a status of "success" or
        // "Failure" falls through to the branches below.
        if (!stormActive && usage != null && usage.getExceptionDetails() != null
                && "Success".equals(usage.getExceptionDetails().getRequestStatus())
                && !(accountDetails != null && accountDetails.getRateCode() != null
                && (accountDetails.getRateCode().equalsIgnoreCase("46")
                || accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))))
        {
            ((RelativeLayout) v.findViewById(R.id.error_layout)).setVisibility(View.GONE);
            ((RelativeLayout) v.findViewById(R.id.analyser_card_view)).setVisibility(View.GONE);
            // The analyzer card stays hidden on success; only the storm state reuses it.
            contentLayout.setVisibility(View.VISIBLE);

            ((TextView) v.findViewById(R.id.current_usage_graph_footnote)).setText(formatDateLong(usage.getBillStartDate()) + " - " + formatDateLong(usage.getBillEndDate()));

            ((TextView) v.findViewById(R.id.current_usage_service_days_value))
                    .setText(getResources().getString(R.string.current_usage_layout_service_days_asOf,
                            (int) usage.getAsOfDays(), (int) usage.getServiceDays()));

            ((TextView) v.findViewById(R.id.current_usage_daily_usgae_value))
                    .setText(getResources().getString(R.string.current_usage_layout_daily_avg_format, String.valueOf(usage.getDailyAvg())));

            ((TextView) v.findViewById(R.id.current_usage_high_temp_value))
                    .setText(getResources().getString(R.string.current_usage_layout_highest_temp_format, String.valueOf((int) Math.round(usage.getAvgHighTemp()))));

            // These first amounts use AppUtil.formatAmount, but refreshModeViews below rewrites
            // both texts for the stored mode.
            projectedBillText = v.findViewById(R.id.current_usage_graph_projected_value);

            projectedBillText.setText(
                    getResources().getString(R.string.currency_prefix,AppUtil.formatAmount(usage.getProjectedBill())));

            billToDateText = v.findViewById(R.id.current_usage_graph_bill_to_date_value);

            billToDateText.setText(
                    getResources().getString(R.string.currency_prefix,AppUtil.formatAmount(usage.getBillToDate())));

            ((TextView) v.findViewById(R.id.current_usage_graph_as_of_date))
                    .setText(getResources().getString(R.string.dnonut_usage_as_of, formatDateLong(usage.getAsOfDate())));

            // This must follow the assignments of the tabs and both amount views, which
            // refreshModeViews uses. updateDonutLabels then replaces the long-format as-of date
            // set above with the short form or the server label.
            refreshModeViews();
            updateDonutLabels(accountDetails, v);

            billChart = (ProjectedBillChartView) v.findViewById(R.id.current_usage_graph_chart);
            // The chart receives the projected total and the amount so far; the animator then
            // drives it from its reset state.
            billChart.setProjectedAndCurrentBill(usage.getProjectedBill(), usage.getBillToDate());

            // The XML animator is retimed to run for 2000 ms after a 200 ms delay with
            // deceleration, and is aimed at the chart.
            billAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.bill_chart_animator);
            billAnimator.setInterpolator(new DecelerateInterpolator());
            billAnimator.setStartDelay(200);
            billAnimator.setDuration(2000);
            billAnimator.setTarget(billChart);

            // Posting defers the start until the chart is in the layout, and startBillAnimation
            // still checks page visibility.
            billChart.post(() -> startBillAnimation());

            return v;
        }

        // A storm hides both the content and the error layout, and shows the warning info's
        // projected-bill message as HTML in the analyzer card. A failure to read or parse the
        // message is printed but does not stop the tracking event.
        if (stormActive) {
            contentLayout.setVisibility(View.GONE);
            ((RelativeLayout) v.findViewById(R.id.error_layout)).setVisibility(View.GONE);
            ((RelativeLayout) v.findViewById(R.id.analyser_card_view)).setVisibility(View.VISIBLE);

            TextView stormMessageText = v.findViewById(R.id.store_suppress_message_text);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    stormMessageText.setText(Html.fromHtml(
                            warningInfoUsage.getDashboard().getFeature2().getStormProjectedBillMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    stormMessageText.setText(Html.fromHtml(warningInfoUsage.getDashboard().getFeature2().getStormProjectedBillMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnswerWrapper.CustomEvent("USAGE_STORM_SUPRESS_CURRENT_USAGE");
            HashMap<String, String> params = new HashMap<>();
            params.put("app.usageview.type", "Storm Suppress Current Usage");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", params);
        } else if (accountDetails != null && accountDetails.getRateCode() != null) {
            // Rate 46 was already handled above
            if (!accountDetails.getRateCode().equalsIgnoreCase("46") && 
                !accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46")) {
                // Reached for a request that was not successful, with no storm and a known rate
                // other than 46. A "display" result code shows the localized server message, and
                // any other code shows the generic message. When accountDetails or its rate code
                // is null this branch is skipped, and the view keeps the state set by the checks
                // above.
                contentLayout.setVisibility(View.GONE);
                ((RelativeLayout) v.findViewById(R.id.analyser_card_view)).setVisibility(View.GONE);
                ((RelativeLayout) v.findViewById(R.id.error_layout)).setVisibility(View.VISIBLE);
                v.findViewById(R.id.current_usage_loader).setVisibility(View.GONE);
                TextView errorText = v.findViewById(R.id.current_usage_error_text);
                errorText.setVisibility(View.VISIBLE);
                if (usage != null && usage.getExceptionDetails() != null
                        && "display".equals(usage.getExceptionDetails().getResultCode()))
                {
                    String displayMsg = AppUtil.getLocalizedErrorMessage(usage.getExceptionDetails().getResultInfo(), requireContext());
                    errorText.setText(displayMsg);
                } else
                {
                    String displayMsg = AppUtil.getMobileText(this.getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.current_usage_layout_errorMessage));
                    errorText.setText(displayMsg.replace("\r", System.lineSeparator()));
                }
            }
        }
        return v;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Releases the activity; context stays null until the next onAttach.
        context = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        // The account icon depends on the stored user type and the account type, with four
        // drawables in all; with no account type the icon is left as inflated.
        super.onViewCreated(v, savedInstanceState);

        AppCompatImageView img = v.findViewById(R.id.accountIcon);

        analyzerDescription = v.findViewById(R.id.energy_analyser_description);
        analyzerTitle = v.findViewById(R.id.energy_analyzer_header);
        if (AppWidePreferences.getUserType(getActivity()).equals("FPL"))
        {
            if (accountDetails != null && accountDetails.getAccountType() != null)
            {
                if (accountDetails.getAccountType().equals("RESIDENTIAL"))
                    img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fpl_residential));
                else
                    img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fpl_commercial));
            }
        } else
        {
            if (accountDetails != null && accountDetails.getAccountType() != null)
            {
                if (accountDetails.getAccountType().equals("RESIDENTIAL"))
                    img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_gulf_residential));
                else
                    img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_gulf_commercial));
            }
        }
        // Must run after analyzerTitle and analyzerDescription are found, since it writes into
        // both.
        loadAnalyzerContent();

        v.findViewById(R.id.analyserClick).setOnClickListener(here -> onAnalyzerClick(here));
    }

    protected void replaceUrlSpan(SpannableStringBuilder srcBuilder, URLSpan urlSpan)
    {
        // The start, end and flags are copied so the replacement covers the same text with the
        // same span behavior. The new span is added before the old one is removed, and it keeps a
        // reference to the URLSpan to read its URL.
        final int spanPoisition_Start = srcBuilder.getSpanStart(urlSpan);
        final int spanPoisition_End = srcBuilder.getSpanEnd(urlSpan);

        final int spanPoisition_flags = srcBuilder.getSpanFlags(urlSpan);

        ExternalLinkSpan external_link_span = new ExternalLinkSpan(this, urlSpan);

        srcBuilder.setSpan(external_link_span, spanPoisition_Start, spanPoisition_End, spanPoisition_flags);

        srcBuilder.removeSpan(urlSpan);
    }

    /**
     * Restores the tab styling and amount texts for the mode stored on HomeActivity. Precondition:
     * the success path of onCreateView has assigned the tabs, both amount views and usage.
     */
    public void refreshModeViews() {

        if (((HomeActivity) context).isDollarSelected()) {

            kwhTab.setBackgroundResource(R.drawable.kwh_tab_unselected);
            kwhTab.setTextColor(ContextCompat.getColor(context, R.color.button_CloseColor));

            dollarTab.setBackgroundResource(R.drawable.dollar_tab_selected);
            dollarTab.setTextColor(ContextCompat.getColor(context, R.color.white));

            projectedBillText.setText(
                    getResources().getString(R.string.currency_prefix, formatAmount(usage.getProjectedBill())));

            billToDateText.setText(
                    getResources().getString(R.string.currency_prefix, formatAmount(usage.getBillToDate())));

        } else {

            kwhTab.setBackgroundResource(R.drawable.kwh_tab_selected);
            kwhTab.setTextColor(ContextCompat.getColor(context, R.color.white));

            dollarTab.setBackgroundResource(R.drawable.dollar_tab_unselected);
            dollarTab.setTextColor(ContextCompat.getColor(context, R.color.button_CloseColor));

            projectedBillText.setText(
                    usage.getProjectedKWH() + getResources().getString(R.string.kwh_suffix));

            billToDateText.setText(
                    usage.getBillToDateKWH() + getResources().getString(R.string.kwh_suffix));
        }
    }
    /**
     * An inner, non-static class, so each instance is bound to a fragment, which is why
     * ExternalLinkSpan calls fragment.super(). Links are drawn bold, not underlined, in the
     * close-button color, which needs getActivity to be non-null at draw time.
     */
    abstract class StyledClickableSpan extends android.text.style.ClickableSpan
    {
        public StyledClickableSpan()
        {
            super();
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.button_CloseColor));
        }
    }

    /**
     * Inflated on the first createTooltip call; its nullness acts as the built-once flag.
     */
    private View tooltipView;

    // Show tooltip when information clicked
    private void showTooltip()
    {
        // Places the popup to the right of the icon (icon width plus 5 px) and raises it by half
        // its height. It is not shown when the icon's bottom plus half the popup height reaches
        // the screen height; for example, a 400 px popup under an icon ending at 2300 px on a 2400
        // px screen gives 2500, so it is not shown.
        if (tooltipPopup != null)
        {
            int popupHeight = tooltipPopup.getHeight();
            int marginFromInfoButton = popupHeight / 2;

            Rect viewRect = AppUtil.getViewRect(infoIcon);
            if (viewRect != null && (viewRect.bottom + marginFromInfoButton) >= displayMetrics.heightPixels)
            {
                return;
            }
            tooltipPopup.showAsDropDown(infoIcon, infoIcon.getWidth() + 5, -(popupHeight / 2));
        } else
        {
            // createTooltip builds the popup and calls back here once.
            createTooltip();
        }

    }

    /**
     * Shared listener for the info icon; onInfoClick filters by view.
     */
    private final View.OnClickListener infoClickListener = v -> onInfoClick(v);

    @Override
    public void setMenuVisibility(boolean visible)
    {
        // Records visibility for startBillAnimation. On show it re-shows the storm banner and
        // replays the chart animation from a reset chart; on hide it ends the animation and
        // redraws the reset chart. Exceptions are logged verbosely.
        super.setMenuVisibility(visible);
        try {

            menuVisible = visible;
            if (visible)
            {
                //show Banner
                View v = getView();
                if (v != null && stormBanner != null && stormBanner.length() > 0)
                {
                    showStormBanner(v, stormBanner);
                }

                //billChart && billAnimator both inialised or none at all
                if (billAnimator != null && billChart != null)
                {
                    // A running animation is ended first so it cannot overwrite the reset before
                    // the restart.
                    if (billAnimator.isRunning()) billAnimator.end();

                    billChart.reset();
                    billAnimator.start();
                }
            } else if (billChart != null)
            {
                billAnimator.end();
                billChart.reset();
                billChart.invalidate();
            }
        }
        catch (Exception e){
            AppLog.logVerboseWithTag("setMenuVisibility", "Exception", e.toString());
        }

    }

    /**
     * Chooses a stored JSON banner from AutoEnrollStore by user type (two values are checked) and
     * account type, and parses it with Gson into a title, description and URL. Without a stored
     * banner it falls back to bundled strings and a URLUtil endpoint; a null account type takes
     * the commercial fallback.
     */
    private void loadAnalyzerContent(){

        String energyAnalyzerFromSP = "";

        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF") &&
                accountDetails != null && accountDetails.getAccountType() != null)
        {
            if(accountDetails.getAccountType().equals("RESIDENTIAL")) {
                energyAnalyzerFromSP = AutoEnrollStore.getResidentialCheckupBanner(requireActivity());
            } else {
                energyAnalyzerFromSP = AutoEnrollStore.getCommercialCheckupBanner(requireActivity());
            }
        } else if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") &&
                accountDetails != null && accountDetails.getAccountType() != null) {
            if(accountDetails.getAccountType().equals("RESIDENTIAL")) {
                energyAnalyzerFromSP = AutoEnrollStore.getResidentialAnalyzerBanner(requireActivity());
            } else {
                energyAnalyzerFromSP = AutoEnrollStore.getCommercialAnalyzerBanner(requireActivity());
            }
        }

        AppLog.logVerbose("Energy Analyzer From SP", energyAnalyzerFromSP);

        // A null or empty stored value selects the fallback.
        if(energyAnalyzerFromSP != null && !energyAnalyzerFromSP.isEmpty()) {

            // Load from SP model
            EnergyManagerModel energyManagerModel = new Gson().fromJson(
                    energyAnalyzerFromSP, EnergyManagerModel.class);

            analyzerTitle.setText(energyManagerModel.getTitle());
            analyzerDescription.setText(energyManagerModel.getDescription());
            analyzerUrl = energyManagerModel.getUrl();

        } else {

            // SP empty → fallback
            if (accountDetails != null && accountDetails.getAccountType() != null
                    && accountDetails.getAccountType().equals("RESIDENTIAL")) {

                // The residential fallback uses different bundled title and description strings
                // for each user type.
                analyzerUrl = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_RESIDENTIAL_URL);

                if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    analyzerDescription.setText(AppUtil.getMobileText(this.getActivity(), "Energy_Analyzer_residential_description", getString(R.string.current_usage_layout_residentialDescription)));
                    analyzerTitle.setText(getString(R.string.dashboard_energy_analyzer_gulf));
                } else {
                    analyzerDescription.setText(AppUtil.getMobileText(this.getActivity(), "Energy_Analyzer_residential_description", getString(R.string.current_usage_layout_residentialDescription2)));
                    analyzerTitle.setText(getString(R.string.current_usage_layout_energy_analyzer));
                }
            } else {

                // This also covers a null accountDetails or account type.
                analyzerUrl = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_COMMERCIAL_URL);

                if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    analyzerTitle.setText(getString(R.string.dashboard_energy_analyzer_gulf));
                    analyzerDescription.setText(AppUtil.getMobileText(this.getActivity(), "Energy_Analyzer_commercial_description", getString(R.string.current_usage_layout_commercialDescription2)));
                } else {
                    analyzerTitle.setText(getString(R.string.dashboard_energy_analyzer));
                    analyzerDescription.setText(AppUtil.getMobileText(this.getActivity(), "Energy_Analyzer_commercial_description", getString(R.string.current_usage_layout_commercialDescription)));
                }
            }
        }

        AppLog.logVerbose("Energy Analyzer Link", analyzerUrl);
    }

    private void showStormBanner(View v, String stormBanner)
    {
        try {
            // The banner shows unless accountId is in the application's dismissed list; otherwise
            // updateBannerVisibility keeps it hidden. The message is always parsed as HTML and the
            // close button is always wired.
            RelativeLayout linearLayoutBanner = v.findViewById(R.id.usage_storm_banner_layout);

            if (!((FPLApplication) FPLApplication.getAppContext()).getFeatureOneList().contains(accountId)) {
                linearLayoutBanner.setVisibility(View.VISIBLE);
            } else {
                updateBannerVisibility(v);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextViewCustomFont) v.findViewById(R.id.usage_storm_banner_message_textView)).setText(Html.fromHtml(
                        stormBanner, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextViewCustomFont) v.findViewById(R.id.usage_storm_banner_message_textView)).setText(Html.fromHtml(stormBanner));
            }
            v.findViewById(R.id.current_usage_banner_close).setOnClickListener(here -> onBannerClick(v, here));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets five labels, each from a server label with a bundled fallback; the kWh tab falls back
     * to the kwh_suffix string.
     */
    private void setLabelTexts(View view) {
        ((TextViewCustomFont) view.findViewById(R.id.current_usage_note_header))
                .setText(AppUtil.getLabel(requireContext(), "usage", "how_my_usage_calculated_text",
                        getResources().getString(R.string.current_usage_layout_usage_note_heading)));

        ((TextViewCustomFont) view.findViewById(R.id.current_usage_service_days_title))
                .setText(AppUtil.getLabel(requireContext(), "usage", "service_days_text",
                        getResources().getString(R.string.current_usage_layout_service_days)));

        ((TextViewCustomFont) view.findViewById(R.id.current_usage_high_temp_title))
                .setText(AppUtil.getLabel(requireContext(), "usage", "highest_temp_text",
                        getResources().getString(R.string.current_usage_layout_highest_temp)));

        ((TextViewCustomFont) view.findViewById(R.id.dollar_tab))
                .setText(AppUtil.getLabel(requireContext(), "usage", "dollar_tab",
                        getResources().getString(R.string.dollar_tab)));

        ((TextViewCustomFont) view.findViewById(R.id.kwh_tab))
                .setText(AppUtil.getLabel(requireContext(), "usage", "kilowatt_tab",
                        getResources().getString(R.string.kwh_suffix)));
    }
}
