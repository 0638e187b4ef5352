/*
 * Shows a comparison of an account's last two bills, building the whole screen once in
 * onCreateView from the BillComparison and AccountDetails parcelables in the fragment arguments.
 * Depending on the rate code and the request status it shows an error message, a not-enough-data
 * message, or the full table of amounts, billing days, temperatures and the dollar split behind
 * the difference, each formatted by the private helpers. An energy analyzer card gets its title,
 * description and link from a stored JSON banner or from resource fallbacks. A dismissible warning
 * banner is shown again whenever the fragment becomes menu-visible. The info popup needs the
 * inflater, display metrics and parent layout that only the success path stores, and its icon
 * listener is attached on that same path.
 */
package app.dashboard;

import app.res.R;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.BillComparison;
import com.ixsanor.fpl.network.responsepojos.EnergyManagerModel;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.util.HashMap;
import java.util.Objects;

/**
 * Keeps the views and values that onCreateView finds, so later callbacks (the info icon click, the
 * banner close button, setMenuVisibility) can reach them without searching the view again.
 */
public class BillComparisonFragment extends BaseFragment {
    /**
     * Set only on the success path of onCreateView; createPopupWindow uses it to inflate the popup
     * content.
     */
    private LayoutInflater inflater;
    /**
     * Parent passed to inflate for the popup layout; holds the comparison_layout view.
     */
    private RelativeLayout relativeLayout;
    /**
     * Screen height in pixels, read in onCreateView; togglePopupWindow compares the icon's bottom
     * edge against it, where a local variable of the same name shadows it.
     */
    private int height;
    private AccountDetails accountDetails;
    /**
     * Display metrics filled on the success path; createPopupWindow takes three quarters of
     * widthPixels as the popup width.
     */
    private DisplayMetrics dm;
    private ImageView infoIcon;
    /**
     * Non-null once createPopupWindow has run, which stops it from building a second popup.
     */
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Banner text from onCreateView; an empty value means setMenuVisibility has nothing to show.
     */
    private String warningMessage = "";
    private AutoResizeTextView description;
    private TextViewCustomFont title;
    /**
     * Key checked against the application's dismissed-banner list; it holds the account number or
     * the contract account id, depending on the user type.
     */
    private String accountNumber = "";
    /**
     * Destination of the energy analyzer card, set by loadEnergyAnalyzerLink and read by the
     * card's click listener.
     */
    private String url = "";

      /**
       * Reports the shown rate 46 error to both analytics helpers; any exception is swallowed so a
       * failing tracker cannot break the error screen.
       */
      private void sendEvRate46Event() {
          try {
              HashMap<String, String> eventData = new HashMap<>();
              eventData.put("app.error.message", "Bill Comparison | EV Rate 46");
              AnalyticsTracker.trackEventWithSuffix("app.usageview", eventData);
              AnswerWrapper.CustomEvent("BILL_COMPARISON_EV_RATE_46");
          } catch (Exception e) {

          }
    }

    /**
     * Builds the popup once and then calls togglePopupWindow, which now finds popupWindow set and
     * shows it. Needs dm, inflater and relativeLayout from the success path of onCreateView; the
     * info icon listener is only attached on that path, so a click cannot reach this method before
     * they exist.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createPopupWindow() {
        if (this.popupView == null) {
            int popWidth = this.dm.widthPixels;
            popupView = this.inflater.inflate(R.layout.bill_comparison_popup, this.relativeLayout, false);
            TextView popupTitleMessage = popupView.findViewById(R.id.popup_message);
            popupTitleMessage.setText(AppUtil.getMobileText(getActivity(),"DashBoard_billComparision_popupMessage",getResources().getString(R.string.bill_comparison_popup_message)));
            this.popupWindow = new PopupWindow();
            // The screen width minus a quarter of it, so three quarters: on a 1080 pixel wide
            // screen, 1080 - 270 = 810.
            this.popupWindow.setWidth(popWidth - (popWidth / 4));
            this.popupWindow.setHeight((int) getResources().getDimension(R.dimen.bill_comparison_popup_height));
            this.popupWindow.setTouchable(true);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setContentView(popupView);
            this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            togglePopupWindow();
        }
    }

    /**
     * Shared click handler; the view check makes it respond only when the clicked view is the info
     * icon stored on the success path.
     */
    private final View.OnClickListener infoClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (view == infoIcon) {
                togglePopupWindow();
            }
        }
    };

    /**
     * Turns a bill difference into currency text without a sign, since the trend image beside it
     * in onCreateView shows the direction. A leading currency symbol is cut off, the number goes
     * through formatCurrency, and the result is parsed again to choose a branch. Every branch
     * wraps the text in currency_amount; the negative branch removes the minus first. Any
     * exception, from null input or text Double.parseDouble rejects, is logged and value is
     * returned as it stood when the exception was thrown.
     */
    private String formatBillDiff(String value) {
        try {
            // substring(1) drops only the first character, so the symbol is expected to be the
            // first character of the text.
            if (value != null && !value.isEmpty() && value.contains(getResources().getString(R.string.currency_symbol))) {
                value = value.substring(1);
            }
            // Throws for null input, which the catch turns into a logged message and a null
            // return.
            Objects.requireNonNull(value);
            value = formatCurrency(Double.parseDouble(value));
            if (Double.parseDouble(value) > 0.0d) {
                value = getResources().getString(R.string.currency_amount, value);
            } else if (Double.parseDouble(value) < 0.0d) {
                value = value.replace("-", "");
                value = getResources().getString(R.string.currency_amount, value);
            } else {
                value = getResources().getString(R.string.currency_amount, value);
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag("getFormattedString", "Exception", e.toString());
        }
        return value;
    }

    /**
     * Keeps the three words after the percentage in a comparison sentence and appends " by". For
     * "12% higher than before." the text after the first '%' up to the last character is " higher
     * than before"; trimming and splitting gives higher, than, before, so the result is "higher
     * than before by". Empty input returns "" without the suffix, and null also returns "".
     */
    private String formatUsageText(String usageText) {
        if (usageText != null) {
            String formattedUsageText = "";

            try {
                if (usageText.isEmpty()) {
                    return formattedUsageText;
                }

                if (usageText.contains("%")) {
                    // The length() - 1 end index also drops the final character, such as a closing
                    // period.
                    usageText = usageText.substring(usageText.indexOf('%') + 1, usageText.length() - 1);
                }

                formattedUsageText = usageText.trim();
                String[] splits = formattedUsageText.split("\\s+");
                // With fewer than three words the index throws; the catch logs it, and the trimmed
                // text assigned just before the split still gets " by" appended.
                formattedUsageText = splits[0] + ' ' + splits[1] + ' ' + splits[2];
            } catch (Exception e) {
                AppLog.logVerboseWithTag("getFormattedUsageText",
                        "Exception", e.toString());
            }

            return formattedUsageText + " by";
        }

        return "";
    }

    /**
     * Same steps as formatBillDiff, but a negative amount keeps its sign as a minus placed before
     * the whole currency text: -7.5 becomes "-" followed by currency_amount applied to the
     * formatted amount with its own minus removed. Used for the table's difference cell.
     */
    private String formatSignedBillDiff(String value) {
        try {
            if (value != null && !value.isEmpty() && value.contains(getResources().getString(R.string.currency_symbol))) {
                value = value.substring(1);
            }
            Objects.requireNonNull(value);
            value = formatCurrency(Double.parseDouble(value));
            if (Double.parseDouble(value) > 0.0d) {
                value = getResources().getString(R.string.currency_amount, value);
            } else if (Double.parseDouble(value) < 0.0d) {
                value = value.replace("-", "");
                value = "-"+getResources().getString(R.string.currency_amount, value);
            } else {
                value = getResources().getString(R.string.currency_amount, value);
            }
        } catch (Exception e) {
            AppLog.logVerboseWithTag("getFormattedString", "Exception", e.toString());
        }
        return value;
    }

    /**
     * Delegates to AppUtil.formatAmount; the bill difference helpers and most table amounts go
     * through it.
     */
    private String formatCurrency(double amount) {
      String formatted = AppUtil.formatAmount(amount);

        return formatted;
    }

    @SuppressLint("SetTextI18n")
    private void showNotEnoughBillingData(View v){
        v.findViewById(R.id.energy_analyzer_layout).setVisibility(View.GONE);
        ((RelativeLayout) v.findViewById(R.id.comparison_layout)).setVisibility(View.INVISIBLE);
        ((RelativeLayout) v.findViewById(R.id.exception_layout)).setVisibility(View.VISIBLE);
        TextView exceptionTextView = v.findViewById(R.id.exception_text);
        exceptionTextView.setVisibility(View.VISIBLE);
        exceptionTextView.setText(AppUtil.getMobileText(getActivity(),"Dashboard_exceptionMsg_notEnoughBillingData",
                getResources().getString(R.string.not_enough_billing_data)));
    }
    @SuppressLint("SetTextI18n")
    private void showEvRate46Error(View v){
        ((RelativeLayout) v.findViewById(R.id.comparison_layout)).setVisibility(View.INVISIBLE);
        ((RelativeLayout) v.findViewById(R.id.exception_layout)).setVisibility(View.VISIBLE);
        TextView exceptionTextView = v.findViewById(R.id.exception_text);
        exceptionTextView.setVisibility(View.VISIBLE);
        exceptionTextView.setText(AppUtil.getMobileText(getActivity(),"EV_rate_46_error_message",
                this.getString(R.string.ev_rate_46_error_message)));
        sendEvRate46Event();
    }

    /**
     * The null check lets callers pass getView(), which is null when no view exists.
     */
    private void hideWarningBanner(View v){
        if(v!= null){
            ((RelativeLayout) v.findViewById(R.id.warning_banner_layout)).setVisibility(View.GONE);
        }
    }

    /**
     * Static because it only touches views inside v. Gives the billing days label and
     * others_dollar_text the measured width of the difference cell and the temperature label twice
     * that width, each vertically centred, so the label columns line up with the difference
     * column. A width of 0, as before layout, would collapse them.
     */
    private static void alignAmountColumns(View v, TextView adjustedViewTextView) {
        TextViewCustomFont billingDaysTextView = v.findViewById(R.id.billing_days_label);
        TextViewCustomFont temperatureTextView = v.findViewById(R.id.temperature_label);
        TextViewCustomFont othersTextView = v.findViewById(R.id.others_dollar_text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adjustedViewTextView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams temPParams = new LinearLayout.LayoutParams(adjustedViewTextView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Built with the single width and then overwritten: a 100 pixel cell gives 200.
        temPParams.width = adjustedViewTextView.getWidth()*2;
        temPParams.gravity = Gravity.CENTER_VERTICAL;
        billingDaysTextView.setLayoutParams(params);
        temperatureTextView.setLayoutParams(temPParams);
        othersTextView.setLayoutParams(params);

    }

    /**
     * Hides the banner and adds accountNumber to the application's list, which showWarningBanner
     * checks, so the banner stays hidden for this account on later calls, including those from
     * setMenuVisibility.
     */
    private void onBannerDismiss(View v, View clickedView) {
        hideWarningBanner(v);
        FPLApplication application = ((FPLApplication)FPLApplication.getAppContext());
        application.addDataToFeatureOne(accountNumber);
    }

    /**
     * Fills the analyzer card's title, description and url. A stored JSON banner is chosen by user
     * type and by whether the account type is exactly "RESIDENTIAL": one user type reads the
     * checkup banners, the other the analyzer banners, and any other case leaves body empty. A
     * non-empty body is parsed with Gson into EnergyManagerModel; parse errors are not caught here
     * and go to the caller. Otherwise fixed links and resource texts are used. title and
     * description must be assigned before this runs, as onCreateView does.
     */
    private void loadEnergyAnalyzerLink(){
        String body = "";
        if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF") && accountDetails != null && accountDetails.getAccountType()!= null){
            if (accountDetails.getAccountType().equals("RESIDENTIAL")){
                body = AutoEnrollStore.getResidentialCheckupBanner(requireActivity());

            }
            else{
                body = AutoEnrollStore.getCommercialCheckupBanner(requireActivity());
            }
        }
        else if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") && accountDetails != null && accountDetails.getAccountType()!= null){
            if (accountDetails.getAccountType().equals("RESIDENTIAL")){
                body = AutoEnrollStore.getResidentialAnalyzerBanner(requireActivity());

            }
            else{
                body = AutoEnrollStore.getCommercialAnalyzerBanner(requireActivity());
            }
        }
        AppLog.logVerbose("Energy Analyzer From SP", body);
        // Null and empty body both mean no stored banner, so the fallback below runs.
        if(body != null && !body.isEmpty()){

            EnergyManagerModel energyManagerModel  = new Gson().fromJson(body,EnergyManagerModel.class);
            title.setText(energyManagerModel.getTitle());
            description.setText(energyManagerModel.getDescription());
            url = energyManagerModel.getUrl();
        }
        else{
            // Missing account details or account type fall to the commercial branch, as does any
            // type other than "RESIDENTIAL".
            if(accountDetails != null && accountDetails.getAccountType()!=null && accountDetails.getAccountType().equals("RESIDENTIAL")){
                url  = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_RESIDENTIAL_URL);
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    description.setText(AppUtil.getMobileText(getActivity(),"Energy_Analyzer_residential_description",this.getString(R.string.energy_analyzer_residential_description_regional)));
                    title.setText(getString(R.string.energy_analyzer_title_regional));
                } else {
                    description.setText(AppUtil.getMobileText(getActivity(),"Energy_Analyzer_residential_description",this.getString(R.string.energy_analyzer_residential_description)));
                    title.setText(getString(R.string.energy_analyzer_residential_title));
                }
            }
            else{
                url = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_COMMERCIAL_URL);
                if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("GULF")) {
                    title.setText(getString(R.string.energy_analyzer_title_regional));
                    description.setText(AppUtil.getMobileText(getActivity(),"Energy_Analyzer_commercial_description",this.getString(R.string.energy_analyzer_commercial_description_regional)));
                } else {
                    title.setText(getString(R.string.energy_analyzer_commercial_title));
                    description.setText(AppUtil.getMobileText(getActivity(),"Energy_Analyzer_commercial_description",this.getString(R.string.energy_analyzer_commercial_description)));
                }
            }
        }
        AppLog.logVerbose("Energy Analyzer Link", url);
    }

    /**
     * Makes the banner visible unless this account's id is in the dismissed list, then sets the
     * text and close handler either way, so a hidden banner still carries current text. The text
     * is rendered as HTML, with FROM_HTML_MODE_LEGACY on API 24 and later, where the one-argument
     * fromHtml is deprecated. Any exception, such as a missing view, is printed and ignored.
     */
    private void showWarningBanner(View v, String banner){
        try{
            RelativeLayout relativeLayout = v.findViewById(R.id.warning_banner_layout);
            if(!((FPLApplication)FPLApplication.getAppContext()).getFeatureOneList().contains(accountNumber)) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            else {
                hideWarningBanner(v);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextViewCustomFont) v.findViewById(R.id.warning_banner_text)).setText(Html.fromHtml(banner, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextViewCustomFont) v.findViewById(R.id.warning_banner_text)).setText(Html.fromHtml(banner));
            }
            // Setting the listener on each call replaces the previous one rather than adding
            // another.
            v.findViewById(R.id.warning_banner_close).setOnClickListener(v1 -> this.onBannerDismiss(v,v1));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shows the popup anchored to the info icon, to its right by the icon width plus 5 pixels and
     * raised by half the popup height. It is shown only when the icon's bottom plus that half
     * height stays above the screen height, or when no rect is available: with a 400 pixel popup,
     * 200 is added, so an icon ending at 1800 on a 1920 pixel screen gives 2000 and nothing is
     * shown. With no popup yet it builds one, and createPopupWindow calls back here to show it.
     */
    private void togglePopupWindow() {
        if (this.popupWindow != null) {
            // This local height shadows the screen height field, which the check below reads as
            // this.height.
            int height = this.popupWindow.getHeight() / 2;
            Rect viewRect = AppUtil.getViewRect(this.infoIcon);
            if (viewRect == null || viewRect.bottom + height < this.height) {
                this.popupWindow.showAsDropDown(this.infoIcon, this.infoIcon.getWidth() + 5, -height);
            }
        } else {
            createPopupWindow();
        }
    }

    /**
     * Each header text comes from AppUtil.getLabel under the "usage" group, with the string
     * resource as the default.
     */
    private void setTableHeaders(View v){
        ((TextViewCustomFont) v.findViewById(R.id.month_header_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_month_header", getResources().getString(R.string.month_header)));
        ((TextViewCustomFont) v.findViewById(R.id.bill_amount_header_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_bill_amount_header", getResources().getString(R.string.bill_amount_header)));
        ((TextViewCustomFont) v.findViewById(R.id.days_header_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_days_header", getResources().getString(R.string.days_header)));
        ((TextViewCustomFont) v.findViewById(R.id.average_high_header_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_average_high_header", getResources().getString(R.string.average_high_header)));
        ((TextViewCustomFont) v.findViewById(R.id.diff_title_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_table_row_diff_title", getResources().getString(R.string.table_row_diff_title)));
        ((TextViewCustomFont) v.findViewById(R.id.impact_title_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_table_row_impact_title", getResources().getString(R.string.table_row_impact_title)));
        ((TextViewCustomFont) v.findViewById(R.id.other_title_text)).setText(AppUtil.getLabel(this.requireContext(),"usage","dashboard_table_row_other_title", getResources().getString(R.string.table_row_other_title)));
    }
    /**
     * Builds the whole screen in one pass; requireArguments throws if the fragment has no
     * arguments. When the comparison carries a request status, a rate code of 46 or FERSEV_46
     * shows the error and returns before the analyzer click listener, headers and banner are set
     * up, while other accounts load the analyzer link. Without a request status the
     * not-enough-data message is shown and setup continues. Inside the try, a "Success" status
     * fills the table and stores the fields the info popup needs; any other status shows an error
     * message.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bill_comparison, container, false);
        BillComparison billComparison = requireArguments().getParcelable("billComparison");
        this.accountDetails = requireArguments().getParcelable("accountDetails");
        // Without an attached activity the inflated layout is returned without any setup, since
        // the calls below use getActivity().
        if (getActivity() == null) {
            return v;
        }
        // The id used as the banner dismissal key depends on the user type.
        if (accountDetails != null) {
            if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
                accountNumber = accountDetails.getAccountNumber();
            } else
            {
                accountNumber = accountDetails.getContractAccountId();
            }
        }

        AppCompatImageView accountImageView = v.findViewById(R.id.account_image);
        description = v.findViewById(R.id.energy_analyzer_description);
        title = v.findViewById(R.id.energy_analyzer_title);

        if (AppWidePreferences.getUserType(getActivity()).equals("FPL")) {
            if (accountDetails != null && accountDetails.getAccountType() != null) {
                if (accountDetails.getAccountType().equals("RESIDENTIAL"))
                    accountImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_residential_account));

                else
                    accountImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_commercial_account));

            }

        } else {
            if (accountDetails != null && accountDetails.getAccountType() != null) {
                if (accountDetails.getAccountType().equals("RESIDENTIAL"))
                    accountImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_residential_account_regional));
                else
                    accountImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_commercial_account_regional));
            }
        }
        // Screen height for the popup's fit check in togglePopupWindow.
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.height = metrics.heightPixels;
        if (billComparison != null && billComparison.getExceptionDetails() != null && billComparison.getExceptionDetails().getRequestStatus() != null) {
            // Rate codes are compared ignoring case; these accounts get only the error message,
            // and the early return skips everything below.
            if(accountDetails!= null && accountDetails.getRateCode() != null && ( accountDetails.getRateCode().equalsIgnoreCase("46") || accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46")))
            {
                showEvRate46Error(v);
                v.findViewById(R.id.comparison_details_layout).setVisibility(View.GONE);
                return v;
            }
            loadEnergyAnalyzerLink();
        } else {
            showNotEnoughBillingData(v);
            v.findViewById(R.id.comparison_details_layout).setVisibility(View.GONE);
        }

        ((RelativeLayout) v.findViewById(R.id.energy_analyzer_layout)).setOnClickListener(view -> {

            // Taps do nothing without an account type. Only one user type with a residential
            // account opens the link through openLinkIfNotRedirect; every other combination uses
            // openLinkWithCid. Analytics then record residential or business by account type.
            if(accountDetails != null && accountDetails.getAccountType() != null){
                if(AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL") && accountDetails.getAccountType().equals("RESIDENTIAL")){
                    AppUtil.openLinkIfNotRedirect(getActivity(),"Analyze My Energy",url,true,false);
                }
                else{
                    AppUtil.openLinkWithCid(getActivity(),"Analyze My Energy",url,false);
                }
                if(accountDetails.getAccountType().equals("RESIDENTIAL")){
                    AnswerWrapper.CustomEvent("ENERGY_ANALYZER_RESIDENTIAL_TAPPED");
                    HashMap<String,String> userData = new HashMap<>();
                    userData.put("app.account.type", "Residential");
                    AnalyticsTracker.trackEventWithSuffix("app.account.type", userData);

                }
                else{
                    AnswerWrapper.CustomEvent("ENERGY_ANALYZER_COMMERCIAL_TAPPED");
                    HashMap<String,String> userData = new HashMap<>();
                    userData.put("app.account.type", "Business");
                    AnalyticsTracker.trackEventWithSuffix("app.account.type", userData);
                }
            }
        });


        setTableHeaders(v);

        try {
            // Objects.requireNonNull throws for a detached activity, which the catch below logs.
            WarningInfoUsage warningInfoUsage = ((FPLApplication) Objects.requireNonNull(getActivity()).getApplication()).getWarningInfoUsage();
            // The banner starts hidden and is shown only when a message exists; an empty or null
            // message keeps it hidden.
            hideWarningBanner(v);
            warningMessage = AppUtil.getStormBannerMessage2(warningInfoUsage,accountDetails);
            if(warningMessage!= null && !warningMessage.isEmpty()) {
                showWarningBanner(v, warningMessage);
            }
            // This user type does not get the two optional rows.
            if (AppWidePreferences.getUserType(getActivity()).equals("GULF")) {
                v.findViewById(R.id.optional_row_first).setVisibility(View.GONE);
                v.findViewById(R.id.optional_row_second).setVisibility(View.GONE);
            }
            // When billComparison has no exception details, this call throws, the catch below logs
            // it, and the view keeps the not-enough-data message already set.
            if (billComparison != null && billComparison.getExceptionDetails().getRequestStatus().equals("Success")) {
                // Stored for createPopupWindow, which inflates the popup against it.
                this.relativeLayout = v.findViewById(R.id.comparison_layout);
                ((RelativeLayout) v.findViewById(R.id.exception_layout)).setVisibility(View.GONE);
                TextView usageStatusTextView = v.findViewById(R.id.usage_status_text);
                TextView usageTextView = v.findViewById(R.id.usage_amount_text);
                ImageView moneyTrendImageView = v.findViewById(R.id.money_trend_image);
                usageStatusTextView.setText(formatUsageText(billComparison.getBillComparision()));
                // A zero difference falls to the else branch and shows the upward trend image; the
                // amount beside it carries no sign.
                if (billComparison.getBillAmountDiff() < 0.0d) {
                    moneyTrendImageView.setImageResource(R.drawable.ic_trend_down);
                } else {
                    moneyTrendImageView.setImageResource(R.drawable.ic_trend_up);
                }
                usageTextView.setText(formatBillDiff(String.valueOf(billComparison.getBillAmountDiff())));
                ((TextView) v.findViewById(R.id.last_billed_month_text)).setText(billComparison.getLastBilledMonth());
                ((TextView) v.findViewById(R.id.previous_billed_month_text)).setText(billComparison.getLastToLastBilledMonth());
                TextView currentMonthUsageTextView = v.findViewById(R.id.current_month_amount_text);
                TextView currentMonthDayTextView = v.findViewById(R.id.current_month_days_text);
                TextView currentMonthTempTextView = v.findViewById(R.id.current_month_temp_text);
                TextView priviousMonthUsageTextView = v.findViewById(R.id.previous_month_amount_text);
                TextView priviousMonthDayTextView = v.findViewById(R.id.previous_month_days_text);
                TextView priviousMonthTempTextView = v.findViewById(R.id.previous_month_temp_text);
                TextView avgNormalDiffTextView = v.findViewById(R.id.avg_temp_diff_text);
                TextView billingDaysDiffTextView = v.findViewById(R.id.billing_days_diff_text);
                ImageView avgHighImageView = v.findViewById(R.id.avg_temp_trend_image);
                ImageView billingDiffImageView = v.findViewById(R.id.billing_days_trend_image);
                TextView compactBillDiffTextView = v.findViewById(R.id.compact_bill_diff_text);
                ImageView compactBillDiffImageView = v.findViewById(R.id.compact_bill_diff_image);
                if (AppWidePreferences.getUserType(getActivity()).equals("GULF")) {

                    // Raw String.valueOf text, not currency formatted: 12.5 gives "12.5", and zero
                    // gives "0.0", which is shown as "0". A negative zero gives "-0.0" and is
                    // shown as it is.
                    String compactDiff = String.valueOf(billComparison.getBillAmountDiff());
                    if(compactDiff.equals("0.0") || compactDiff.equals("0.00"))
                    {
                        compactDiff = "0";
                    }
                    compactBillDiffTextView.setText(compactDiff);
                    // Zero hides the image with INVISIBLE, keeping its space.
                    if (billComparison.getBillAmountDiff() > 0.0d) {
                        compactBillDiffImageView.setVisibility(View.VISIBLE);
                        compactBillDiffImageView.setImageResource(R.drawable.ic_trend_up);
                    } else if (billComparison.getBillAmountDiff() < 0.0d) {
                        compactBillDiffImageView.setVisibility(View.VISIBLE);
                        compactBillDiffImageView.setImageResource(R.drawable.ic_trend_down);
                    } else {
                        compactBillDiffImageView.setVisibility(View.INVISIBLE);
                    }
                }

                TextView billingDiffTextView = v.findViewById(R.id.bill_diff_text);
                TextView billingDaysDollarTextView = v.findViewById(R.id.billing_days_dollar_text);
                TextView temperatureDollarTextView = v.findViewById(R.id.temperature_dollar_text);
                TextView othersDollarTextView = v.findViewById(R.id.others_dollar_text);


                currentMonthUsageTextView.setText(getResources().getString(R.string.currency_amount, formatCurrency(billComparison.getLastBilledAmount())));
                // Casting to int drops the fraction toward zero, so 30.9 days shows 30 and a
                // difference of -2.7 shows -2.
                currentMonthDayTextView.setText(String.valueOf((int) billComparison.getLastBilledCycleDays()));
                currentMonthTempTextView.setText(((int) billComparison.getLastBilledAvgTemp()) + getResources().getString(R.string.degree_symbol));
                priviousMonthUsageTextView.setText(getResources().getString(R.string.currency_amount, formatCurrency(billComparison.getLastToLastBilledAmount())));
                priviousMonthDayTextView.setText(String.valueOf((int) billComparison.getLastToLastBilledCycleDays()));
                priviousMonthTempTextView.setText(((int) billComparison.getLastToLastBilledAvgTemp()) + getResources().getString(R.string.degree_symbol));
                avgNormalDiffTextView.setText(String.valueOf((int) billComparison.getAvgTempDiff()));
                billingDaysDiffTextView.setText(String.valueOf((int) billComparison.getCycleDaysDiff()));
                // Column widths depend on the measured width, so align after layout
                v.post(() -> alignAmountColumns(v, billingDiffTextView));
                billingDiffTextView.setText(formatSignedBillDiff(String.valueOf(billComparison.getBillAmountDiff())));


                String temp1;

                String temp2;

                String temp3;

                // Each dollar part is formatted from its absolute value, with a minus placed
                // before the currency text when negative; zero counts as positive. A value of -3.2
                // gives "-" followed by currency_amount of the formatted 3.2.
                if (billComparison.getDollarDueToBillingDays() >= 0.0d) {
                    temp1 =  getResources().getString(R.string.currency_amount, formatCurrency(Math.abs(billComparison.getDollarDueToBillingDays())));
                }
                else{
                    temp1 = "-" + getResources().getString(R.string.currency_amount, formatCurrency(Math.abs(billComparison.getDollarDueToBillingDays())));
                }
                if (billComparison.getDollarDueToTemperature() >= 0.0d) {
                    temp2 =getResources().getString(R.string.currency_amount, formatCurrency(Math.abs(billComparison.getDollarDueToTemperature())));
                }
                else{
                    temp2 =  "-" + getResources().getString(R.string.currency_amount, formatCurrency(Math.abs(billComparison.getDollarDueToTemperature())));
                }

                if (billComparison.getDollarDueToOthers() >= 0.0d) {
                    // Calls AppUtil.formatAmount directly, the same call formatCurrency makes.
                    temp3 = getResources().getString(R.string.currency_amount, AppUtil.formatAmount(Math.abs(billComparison.getDollarDueToOthers())));
                }
                else{
                    temp3 = "-" + getResources().getString(R.string.currency_amount, AppUtil.formatAmount(Math.abs(billComparison.getDollarDueToOthers())));
                }


                billingDaysDollarTextView.setText(temp1);
                temperatureDollarTextView.setText(temp2);
                othersDollarTextView.setText(temp3);



                // Here a zero difference hides the image with INVISIBLE, unlike the bill trend
                // above.
                if (billComparison.getAvgTempDiff() > 0.0d) {
                    avgHighImageView.setImageResource(R.drawable.ic_trend_up);
                } else if (billComparison.getAvgTempDiff() < 0.0d) {
                    avgHighImageView.setImageResource(R.drawable.ic_trend_down);
                } else {
                    avgHighImageView.setVisibility(View.INVISIBLE);
                }
                if (billComparison.getCycleDaysDiff() > 0.0d) {
                    billingDiffImageView.setImageResource(R.drawable.ic_trend_up);
                } else if (billComparison.getCycleDaysDiff() < 0.0d) {
                    billingDiffImageView.setImageResource(R.drawable.ic_trend_down);
                } else {
                    billingDiffImageView.setVisibility(View.INVISIBLE);
                }
                // The fields for the info popup are stored only here, so the popup can appear only
                // for a successful comparison.
                this.infoIcon = v.findViewById(R.id.info_icon);
                this.infoIcon.setOnClickListener(this.infoClickListener);
                this.dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.dm);
                // The inflater passed to onCreateView, kept for createPopupWindow.
                this.inflater = inflater;
                return v;
            }
            // Reached for a request status other than "Success".
            this.relativeLayout = v.findViewById(R.id.comparison_layout);
            this.relativeLayout.setVisibility(View.INVISIBLE);
            ((RelativeLayout) v.findViewById(R.id.exception_layout)).setVisibility(View.VISIBLE);
            TextView exceptionTextView2 = v.findViewById(R.id.exception_text);
            exceptionTextView2.setVisibility(View.VISIBLE);
            v.findViewById(R.id.comparison_details_layout).setVisibility(View.GONE);
            // A result code of "display" shows the result info through
            // AppUtil.getLocalizedErrorMessage; any other code shows the default message.
            if(billComparison!= null && billComparison.getExceptionDetails().getResultCode().equals("display")){
                exceptionTextView2.setText(AppUtil.getLocalizedErrorMessage(billComparison.getExceptionDetails().getResultInfo(),this.requireContext()));
            }
            else{
                exceptionTextView2.setText(AppUtil.getMobileText(getActivity(),"Dashboard_exceptionMsg_notEnoughBillingData",
                        getResources().getString(R.string.not_enough_billing_data)));
            }
            return v;
        }
        catch(Exception ex){
            // Any failure above is logged and the view is returned in whatever state it reached.
            AppLog.logException(ex);
        }
        return v;
    }
    /**
     * When menuVisible is true and both a view and a banner message exist, shows the banner again
     * through showWarningBanner, which still honours a dismissal for this account. Before
     * onCreateView has run, getView() is null and warningMessage is empty, so nothing happens.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            View v = getView();
            if (v != null && warningMessage != null && !warningMessage.isEmpty()) {
                showWarningBanner(v, warningMessage);
            }
        }
    }
}
