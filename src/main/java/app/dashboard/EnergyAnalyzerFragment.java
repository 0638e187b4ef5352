/*
 * Shows one bill period's energy cost breakdown for an account: a donut chart and legend of cost
 * categories, the bill amount and its difference from last month, survey or visit links, a
 * disclaimer popup and an optional storm banner. onCreateView reads the account details and
 * analyzer response from the arguments, falling back to application-level caches keyed by account
 * number. It then either swaps the main layout for an error or notice text, or sets billPeriod,
 * displayMetrics and inflater for the chart path. onViewCreated fills the main layout from
 * billPeriod and analyzer; on the error paths billPeriod stays null, so its try block stops at the
 * first access and the exception is logged. The disclaimer popup is built lazily the first time
 * showPopup runs.
 */
package app.dashboard;

import app.res.R;

import app.billing.binding.AccountSummaryBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.DonutChart;
import com.ixsanor.fpl.customviews.PieHelper;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.BillPeriod;
import com.ixsanor.fpl.network.responsepojos.Category;
import com.ixsanor.fpl.network.responsepojos.DailyUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyAnalyzer;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;
import com.ixsanor.fpl.network.responsepojos.WarningInfoUsage;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;

import app.usage.PieLegendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnergyAnalyzerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView; every show* method switches between the error text (legacyText
     * plus dividerView) and the main topLayout through it.
     */
    private AccountSummaryBinding binding;
    /**
     * Taken from the arguments, or from the application's energy dashboard cache when the
     * arguments hold none.
     */
    private ResponseEnergyAnalyzer analyzer;
    /**
     * Set only on the non-EV path, and only when the analyzer carries an inner response;
     * onViewCreated and setupChart read it without a null check.
     */
    private BillPeriod billPeriod;
    private AccountDetails accountDetails;
    /**
     * Stored in onAttach, so it is available before onCreateView reads the user type.
     */
    private Context context = null;
    /**
     * Also acts as a build guard: once it is non-null, showDisclaimerPopup does nothing.
     */
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Filled only on the chart path in onCreateView; used for the popup width and for the
     * bottom-edge check in showPopup.
     */
    private DisplayMetrics displayMetrics;
    private LayoutInflater inflater;
    /**
     * For user type FPL this is the account number, otherwise the contract account id; it keys the
     * application caches and the banner dismissal list.
     */
    String accountNumber = "";

    /**
     * Storm banner text computed once in onCreateView; setMenuVisibility shows it again when the
     * fragment becomes visible.
     */
    String warningMessage = "";

    /**
     * Sends one analytics event whose single attribute names the link or button used; any
     * exception is swallowed so that click handling continues.
     */
    private void logSurveyType(String linkedCommaStr) {
        Map<String, String> attributes = new HashMap<>();
        try {
            attributes.put("app.energy.analyzer.survey.type", linkedCommaStr);
            AnalyticsTracker.trackEventWithSuffix("app.energy.analyzer.survey", attributes);
        } catch (Exception e) {
            //silent
        }
    }

    /**
     * Picks the attribute text by budget-billing enrollment, and a null accountDetails counts as
     * not enrolled; it also fires a separate custom event.
     */
    private void logProjectedBudgetView() {
        try {
            boolean isEnrolled = false;
            if (accountDetails != null)
                isEnrolled = accountDetails.getBbEnrollStatusIsEnrolled();
            Map<String, String> attributes = new HashMap<>();
            if (isEnrolled)
                attributes.put("app.error.message", "Projected Budget Bill | EV Rate 46");
            else
                attributes.put("app.error.message", "Current Usage | EV Rate 46");
            AnalyticsTracker.trackEventWithSuffix("app.usageview", attributes);
            AnswerWrapper.CustomEvent("PROJECTED_BUDGET_BILL_EV_RATE_46");
        } catch (Exception e) {
            // Silent.
        }
    }

    /**
     * Builds the popup once, then shows it. Width comes from the metrics filled in onCreateView,
     * and height from a dimension resource.
     */
    private void showDisclaimerPopup() {
        if (popupView == null) {
            int width = displayMetrics.widthPixels;
            DisplayMetrics d = getResources().getDisplayMetrics();
            popupView = inflater.inflate(R.layout.popup_disclaimer, binding.chartLayout, false);
            TextView tv = popupView.findViewById(R.id.disclaimer_text);
            String msg = AppUtil.getMobileText(context, "DashBoard_Energy_Analyzer_disclaimer", getResources().getString(R.string.disclaimer_text2));
            SpannableString ss = new SpannableString(msg);
            StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
            // Bolds the first 11 characters, so the message must be at least 11 characters long;
            // setSpan throws on a range past the text end.
            ss.setSpan(boldStyle, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            popupWindow = new PopupWindow();
            // On 480 dpi and above the popup takes three quarters of the screen width, otherwise
            // four fifths; for example, 1080 px gives 810 or 864.
            if (d.densityDpi >= 480) {
                popupWindow.setWidth(width - (width / 4));
            } else {
                popupWindow.setWidth(width - (width / 5));
            }
            popupWindow.setHeight((int) getResources().getDimension(R.dimen.pop_up_height));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popupView);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Every touch, inside the popup or outside it, dismisses it and consumes the event.
            popupWindow.setTouchInterceptor((v, event) -> dismissPopup(v, event));
            // popupWindow is now non-null, so showPopup takes its display branch instead of
            // calling back here.
            showPopup();
        }
    }

    /**
     * Switches to the error layout. Carriage returns in the configured text become platform line
     * separators so the text breaks lines.
     */
    private void showNotAvailable() {
        binding.legacyText.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.GONE);
        String msg = AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.not_available_now)).replaceAll("\r", System.lineSeparator());
        binding.legacyText.setText(msg);
    }

    /**
     * Returns the share of total as a percentage, for example 50 of 200 gives 25. A zero total
     * gives NaN or infinity from the double division before the float cast.
     */
    private float percentOf(double total, double added) {
        return (float) (added / total) * 100;
    }

    /**
     * Server-supplied text is shown only when the result code is "display"; a null
     * exceptionDetails or any other code falls back to the generic not-available message.
     */
    private void showExceptionDetails(DailyUsage.ExceptionDetails exceptionDetails) {
        String msg = AppUtil.getMobileText(getActivity(), "Dashboard_exceptionMsg_notAvailable_Android", getString(R.string.not_available_now)).replaceAll("\r", System.lineSeparator());
        binding.legacyText.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.GONE);
        if (null != exceptionDetails && exceptionDetails.getResultCode().equals("display")) {
            binding.legacyText.setText(AppUtil.getLocalizedErrorMessage(exceptionDetails.getResultInfo(), requireContext()));
        } else {
            binding.legacyText.setText(msg);
        }
    }

    /**
     * Same layout switch as showNotAvailable, but with caller-supplied text as is.
     */
    private void showMessage(String msg) {
        binding.legacyText.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.GONE);
        binding.legacyText.setText(msg);
    }

    /**
     * Shows the EV rate 46 notice and logs that view through logProjectedBudgetView.
     */
    private void showEvError() {
        binding.legacyText.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.GONE);
        String evRate46 = AppUtil.getMobileText(getActivity(), "EV_ea_rate_46_error_message", getString(R.string.ev_rate_46_text)).replaceAll("\r", System.lineSeparator());
        binding.legacyText.setText(evRate46);
        logProjectedBudgetView();
    }

    /**
     * Hides the feature banner inside the given root view.
     */
    private void hideFeatureBanner(View rootView) {
        // A null root is ignored; otherwise the banner layout must exist in it.
        if (rootView == null) return;
        RelativeLayout relT = rootView.findViewById(R.id.banner_layout);
        relT.setVisibility(View.GONE);
    }

    /**
     * Returning true consumes the touch so the popup content gets nothing further.
     */
    private boolean dismissPopup(View v, MotionEvent event) {
        popupWindow.dismiss();
        return true;
    }

    /**
     * Runs for every touch event on the logo, down, move and up alike, and consumes each one.
     */
    private boolean showPopupOnTouch(View v, MotionEvent event) {
        showPopup();
        return true;
    }

    /**
     * An index of -999 skips the update; any other index must be valid for the list. The title is
     * upper-cased with Locale.ROOT so the device locale's case rules don't alter it.
     */
    private void updatePieSelection(ArrayList<PieHelper> list, int selectedPosition) {
        if (selectedPosition != -999) {
            PieHelper piePoint = list.get(selectedPosition);
            binding.referenceText.setText(piePoint.getTitle().toUpperCase(Locale.ROOT));
            binding.noteText.setText(piePoint.getExpectedBill());
            // The divider keeps its previous color when the slice has none set.
            if (piePoint.isColorSet()) {
                binding.bottomDivider.setBackgroundColor(piePoint.getColor());
            }
        }
    }

    /**
     * Hides the banner and records the account number, so showBannerMessage keeps it hidden for
     * this account afterwards.
     */
    private void dismissBannerAndRecord(View rootView, View dismissView) {
        hideFeatureBanner(rootView);
        FPLApplication fplApplication = (FPLApplication) FPLApplication.getAppContext();
        fplApplication.addDataToFeatureOne(accountNumber);
    }

    /**
     * Makes the first occurrence of subStr2Bclickable inside str2Be clickable. If the substring is
     * absent, idx is -1 and setSpan throws; the catch prints it and the text view keeps its old
     * text.
     */
    private void setClickableLink(TextView tvNeedClickable, String str2Be, String subStr2Bclickable) {

        try {
            SpannableString span = new SpannableString(str2Be);
            int idx = str2Be.indexOf(subStr2Bclickable);
            int end = idx + subStr2Bclickable.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                // Repaints the link range orange and reapplies the text to the widget after a
                // click.
                private void applyHighlight(SpannableString span, int start, int end, View widget) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_orange)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) widget).setText(span);
                }

                @Override
                public void onClick(View widget) {
                    try {
                        ((TextView) widget).getLinkTextColors();
                        // A click first flashes the link white; the delayed applyHighlight below
                        // turns it back to orange.
                        span.setSpan(new ForegroundColorSpan(Color.WHITE), idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) widget).setText(span);

                        // Chooses the action by the clicked view's id. The survey text opens the
                        // survey, the BEM message text opens the business energy manager, and any
                        // other id only flashes.
                        if (widget.getId() == R.id.survey_text) {
                            String url = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_SURVEY_URL);
                            String userType = AppWidePreferences.getUserType(requireContext());
                            // FPL users open the link directly; other user types open it with the
                            // account number attached.
                            if (userType.equalsIgnoreCase("FPL")) {
                                AppUtil.openLinkIfNotRedirect(getActivity(), "Energy Analyzer Survey", url, true, false);
                            } else {
                                AppUtil.openLinkWithCidAndTitle(getActivity(), url, true, accountNumber);
                            }
                            logSurveyType(getResources().getString(R.string.link_complete_the_survey));
                        } else if (widget.getId() == R.id.bem_message_text) {
                            String url = URLUtil.getLink(URLUtil.WebEndPoint.EA_BUSINESS_ENERGY_MANAGER);
                            AppUtil.openLinkWithCid(requireActivity(), "BEM", url, true);
                        }
                        // The no-argument Handler binds to the current thread's looper, which is
                        // the main thread inside onClick, so the repaint runs on the UI thread 100
                        // ms later.
                        new Handler().postDelayed(() -> applyHighlight(span, idx, end, widget), 100);
                    } catch (Exception ex) {
                        AppLog.logException(ex);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link without underline, in fake bold and orange, whatever the
                    // default link color is.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                    ds.setColor(ContextCompat.getColor(requireContext(), R.color.primary_orange));
                }
            };

            // LinkMovementMethod is what routes taps on the text view to the ClickableSpan;
            // without it onClick never fires.
            span.setSpan(clickableSpan, idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNeedClickable.setText(span);
            tvNeedClickable.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes two passes over the categories: the first sums the costs, and the second turns each
     * cost into a percentage of that sum. For example, costs 30, 50 and 20 give 30%, 50% and 20%.
     * The same list feeds the legend, the chart and the selection listener, so a chart index maps
     * straight to its legend entry.
     */
    private void setupChart(DonutChart chart) {
        ArrayList<PieHelper> arrayList = new ArrayList<>();
        double total = 0;
        for (Category category : billPeriod.getCategories()) {
            total += category.getCost();
        }
        for (Category category : billPeriod.getCategories()) {
            // Color.parseColor throws IllegalArgumentException on an unrecognised color string;
            // the caller's try block catches it.
            arrayList.add(new PieHelper(percentOf(total, category.getCost()), Color.parseColor(category.getCategoryColor()), category.getCategory(), "$" + AppUtil.formatAmount(category.getCost())));
        }
        PieLegendAdapter pieLegendAdapter = new PieLegendAdapter(arrayList);
        binding.transactionList.setAdapter(pieLegendAdapter);
        chart.setData(arrayList);
        chart.setOnPieClickListener(index -> updatePieSelection(arrayList, index));
        // Preselects the first slice; onCreateView only keeps the chart path when there are one to
        // five categories.
        chart.selectedPie(0);
    }

    /**
     * The banner becomes visible unless this account is in the dismissal list. The text and the
     * close listener are set in both cases.
     */
    private void showBannerMessage(View rootView, String msg) {
        try {
            RelativeLayout relativeLayout = rootView.findViewById(R.id.banner_layout);
            FPLApplication fplApplication = (FPLApplication) FPLApplication.getAppContext();
            if (!fplApplication.getFeatureOneList().contains(accountNumber)) {
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                hideFeatureBanner(rootView);
            }
            // API 24 and above use the flagged Html.fromHtml; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextViewCustomFont) rootView.findViewById(R.id.banner_message)).setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextViewCustomFont) rootView.findViewById(R.id.banner_message)).setText(Html.fromHtml(msg));
            }
            View view = rootView.findViewById(R.id.banner_close);
            view.setOnClickListener(clickedView -> dismissBannerAndRecord(rootView, clickedView));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Anchors the popup to the right of the logo, raised by half its own height. It is skipped
     * when the logo's bottom plus that offset reaches the screen height; for example, a height of
     * 400 and a logo bottom of 1800 on a 1920 px screen gives 2000, so nothing shows. A null
     * location still shows it.
     */
    private void showPopup() {
        if (popupWindow != null) {
            int offset = popupWindow.getHeight() / 2;
            Rect location = AppUtil.getViewRect(binding.logoImage);
            if (location == null || location.bottom + offset < displayMetrics.heightPixels) {
                popupWindow.showAsDropDown(binding.logoImage, binding.logoImage.getWidth() + 5, -offset);
            }
        } else {
            // The first call builds the popup, and the builder then calls back here to show it.
            showDisclaimerPopup();
        }
    }

    /**
     * Each label comes from the "usage" label group by key, with the string resource as fallback;
     * onViewCreated later replaces extraText with a clickable version.
     */
    private void setLabels(){
        binding.totalText.setText(AppUtil.getLabel(requireContext(), "usage", "energy_estimate_text", getResources().getString(R.string.energy_estimate_text)));
        binding.footerText.setText(AppUtil.getLabel(requireContext(), "usage", "lbl_click_on_graph_msg", getResources().getString(R.string.lbl_click_on_graph_msg)));
        binding.typeText.setText(AppUtil.getLabel(requireContext(), "usage", "service_day_text", getResources().getString(R.string.service_day_text)));
        binding.dateText.setText(AppUtil.getLabel(requireContext(), "usage", "energy_bill_text", getResources().getString(R.string.energy_bill_text)));
        binding.titleText.setText(AppUtil.getLabel(requireContext(), "usage", "bill_difference_text", getResources().getString(R.string.bill_difference_text)));
        binding.extraText.setText(AppUtil.getLabel(requireContext(), "usage", "take_the_survey_text", getResources().getString(R.string.take_the_survey_text)));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The info icon opens the disclaimer. The survey button chooses visit or survey by the
        // survey flag, and the link style by user type.
        if (v.getId() == R.id.info_icon) {
            showPopup();
        } else if (v.getId() == R.id.survey_button) {
            boolean isCompleted = analyzer.getResponseEnergyAnalyzer().getSurveyFlag();
            String userType = AppWidePreferences.getUserType(requireActivity());
            String visitUrl = URLUtil.getLink(URLUtil.WebEndPoint.VISIT_ENERGY_ANALYZER_URL);
            String surveyUrl = URLUtil.getLink(URLUtil.WebEndPoint.ENERGY_ANALYZER_SURVEY_URL);
            // A user type other than FPL or GULF matches no branch, so no link opens, but the
            // event below is still logged.
            if (isCompleted && userType.equalsIgnoreCase("FPL")) {
                AppUtil.openLinkIfNotRedirect(requireActivity(), "Visit Energy Analyzer", visitUrl, true, false);
            } else if (isCompleted && userType.equalsIgnoreCase("GULF")) {
                AppUtil.openLinkWithCidAndTitle(requireActivity(), visitUrl, true, accountNumber);
            } else if (!isCompleted && userType.equalsIgnoreCase("FPL")) {
                AppUtil.openLinkIfNotRedirect(requireActivity(), "Energy Analyzer Survey", surveyUrl, true, false);
            } else if (!isCompleted && userType.equalsIgnoreCase("GULF")) {
                AppUtil.openLinkWithCidAndTitle(requireActivity(), surveyUrl, true, accountNumber);
            }

            if (isCompleted) {
                logSurveyType(AppUtil.getLabel(requireContext(), "usage", "btn_visit_energy_analyzer", getResources().getString(R.string.btn_visit_energy_analyzer)));
            } else {
                logSurveyType(AppUtil.getLabel(requireContext(), "usage", "btn_complete_survey", getResources().getString(R.string.btn_complete_survey)));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.billing_account_summary, container, false);
        View rootView = binding.getRoot();
        setLabels();
        try {
            if (getActivity() != null && getArguments() != null) {
                accountDetails = getArguments().getParcelable("accountDetails");
                analyzer = getArguments().getParcelable("responseEnergyAnalyzer");
                if (accountDetails != null && AppWidePreferences.getUserType(context).equals("FPL"))
                    accountNumber = accountDetails.getAccountNumber();
                else if (accountDetails != null) accountNumber = accountDetails.getContractAccountId();
                // Cached dashboard usage for this account; it only feeds the error-message check.
                ResponseEnergyUsage dashboardDetails = (ResponseEnergyUsage) ((FPLApplication) getActivity().getApplication()).getDashboardValue(accountNumber);
                if (analyzer == null) {
                    analyzer = (ResponseEnergyAnalyzer) ((FPLApplication) getActivity().getApplication()).getEnergyDashboardValue(accountNumber);
                }
                WarningInfoUsage warningInfoUsage = ((FPLApplication) getActivity().getApplication()).getWarningInfoUsage();

                // The banner starts hidden and is shown only for a non-empty warning.
                hideFeatureBanner(rootView);
                warningMessage = AppUtil.getStormBannerMessage2(warningInfoUsage, accountDetails);
                if (warningMessage != null && !warningMessage.isEmpty())
                    showBannerMessage(rootView, warningMessage);
                // Commercial accounts get a business energy manager notice whose "visit" word is
                // the link, and the analyzer checks are skipped.
                if (accountDetails != null && "COMMERCIAL".equalsIgnoreCase(accountDetails.getAccountType())) {
                    binding.legacyText.setVisibility(View.VISIBLE);
                    binding.dividerView.setVisibility(View.VISIBLE);
                    binding.topLayout.setVisibility(View.GONE);
                    String msg = AppUtil.getMobileText(requireContext(), "EA_business_energy_manager_error_message", getResources().getString(R.string.ea_bem_message));
                    setClickableLink(binding.legacyText, msg, getResources().getString(R.string.visit));
                } else {
                    // With no analyzer from either source, the fragment shows not-available and
                    // returns before the metrics and inflater are set.
                    if (analyzer == null) {
                        showNotAvailable();
                        return rootView;
                    }

                    // Checks run in priority order: a configured error message, then a FAILURE
                    // status, then the data shape. The shape must have one to five categories,
                    // otherwise the fragment shows not-available.
                    String errorMessage = AppUtil.getEnergyAnalyzerErrorMessage(requireContext(), accountDetails, dashboardDetails, analyzer, AppWidePreferences.getUserType(requireContext()).equals("FPL"));
                    if (errorMessage != null) {
                        showMessage(errorMessage);
                    } else if ("FAILURE".equalsIgnoreCase(analyzer.getStatus())) {
                        showExceptionDetails(analyzer.getExceptionDetails());
                    } else if (analyzer.getResponseEnergyAnalyzer() == null || analyzer.getResponseEnergyAnalyzer().getBillPeriods() == null || analyzer.getResponseEnergyAnalyzer().getBillPeriods().getCategories() == null || analyzer.getResponseEnergyAnalyzer().getBillPeriods().getCategories().isEmpty() || analyzer.getResponseEnergyAnalyzer().getBillPeriods().getCategories().size() > 5) {
                        showNotAvailable();
                        return rootView;
                    }
                }

                // Rate codes 46 and FERSEV_46 replace whatever the earlier branches set with the
                // EV notice, and the chart fields stay unset.
                if (accountDetails != null && (accountDetails.getRateCode().equalsIgnoreCase("46") || accountDetails.getRateCode().equalsIgnoreCase("FERSEV_46"))) {
                    showEvError();
                } else {
                    if (analyzer != null && analyzer.getResponseEnergyAnalyzer() != null) {
                        billPeriod = analyzer.getResponseEnergyAnalyzer().getBillPeriods();
                    }
                    // These metrics are used later by the popup sizing and placement.
                    displayMetrics = new DisplayMetrics();
                    requireActivity().getWindowManager()
                            .getDefaultDisplay()
                            .getMetrics(displayMetrics);
                    this.inflater = inflater;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            String feeText = AppUtil.formatIsoDayToMonthDay(billPeriod.getStartDate()) + " - " + AppUtil.formatIsoDayToMonthDay(billPeriod.getEndDate());
            binding.feeText.setText(feeText);
            binding.statusText.setText(billPeriod.getBillingDays());
            // Dollars arrive as a string and are parsed; a non-numeric value throws into the catch
            // below.
            binding.amountText.setText(getResources().getString(R.string.dollar_amount, AppUtil.formatAmount(Double.parseDouble(billPeriod.getDollars()))));

            // The minus sign is stripped so the direction is shown only by the icon and string;
            // for example, a formatted "-12.50" becomes "12.50".
            String billDiff = AppUtil.formatAmount(analyzer.getResponseEnergyAnalyzer().getBillDiffToLastMnth()).replace("-", "");
            String infoText = "";
            // A negative difference shows the saving icon with the "less" string, a positive one
            // the spending icon, and zero hides the icon.
            if (analyzer.getResponseEnergyAnalyzer().getBillDiffToLastMnth() < 0) {
                binding.infoImage.setImageResource(R.drawable.ic_saving);
                infoText = getResources().getString(R.string.dollar_amount_less, billDiff);
            } else if (analyzer.getResponseEnergyAnalyzer().getBillDiffToLastMnth() > 0) {
                binding.infoImage.setImageResource(R.drawable.ic_spending);
                infoText = getResources().getString(R.string.dollar_amount, billDiff);
            } else {
                binding.infoImage.setVisibility(View.GONE);
                infoText = getResources().getString(R.string.dollar_amount, billDiff);
            }
            binding.subtitleText.setText(infoText);
            // Replaces the plain text from setLabels with the same label, whose survey phrase is
            // now a clickable link.
            setClickableLink(binding.extraText, AppUtil.getLabel(requireContext(), "usage", "take_the_survey_text", getResources().getString(R.string.take_the_survey_text)), AppUtil.getLabel(requireContext(), "usage", "survey_msg_clickable_text", getResources().getString(R.string.link_complete_the_survey)));
            binding.actionButton.setOnClickListener(this);
            binding.logoImage.setOnTouchListener((v, event) -> showPopupOnTouch(v, event));
            // The legend is laid out in a three-column grid.
            binding.transactionList.setLayoutManager(new GridLayoutManager(context, 3));
            setupChart(binding.donutChart);

            // A set survey flag hides the survey prompts and turns the button into a visit link,
            // matching onClick's branch.
            if (analyzer.getResponseEnergyAnalyzer().getSurveyFlag()) {
                binding.totalText.setVisibility(View.GONE);
                binding.extraText.setVisibility(View.GONE);
                binding.actionButton.setText(AppUtil.getLabel(requireContext(), "usage", "btn_visit_energy_analyzer", getResources().getString(R.string.btn_visit_energy_analyzer)));
            } else {
                binding.actionButton.setText(AppUtil.getLabel(requireContext(), "usage", "btn_complete_survey", getResources().getString(R.string.btn_complete_survey)));
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses a showing popup so it doesn't outlive the view it is anchored to.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            AnalyticsTracker.trackEventOnce("Energy Analyzer View", null);
            if (getView() != null && warningMessage != null && !warningMessage.isEmpty()) {
                showBannerMessage(getView(), warningMessage);
            }
        }
    }
}
