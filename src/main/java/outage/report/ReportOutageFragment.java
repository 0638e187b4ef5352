/*
 * Shows one account's outage state on a single screen and lets the user report an outage, follow a
 * ticket or start the downed-line flow. onCreateView sets up the views, then loadStatusFor either
 * shows an inactive-account notice or gets the outage packet. In storm mode that packet comes from
 * the application-level cache while it is still fresh; otherwise it comes from a POST whose JSON
 * reply is parsed with Gson. handleWorseData then picks the layout to show: details drawn by
 * StatusPresenter, an open or closed ticket, a report prompt, or an error notice. setLinkedText
 * turns HTML label text into spans whose click handler routes each link by its URL to a dialer, a
 * web page, the video screen, a report request or a token request. accountNumber, zipCode,
 * accountType and worsePacket are filled along this path and read later by the URL builders and
 * click handlers, so they must be set before those run.
 */
package outage.report;

import app.reports.ResultCallback;
import app.reports.TicketRequest;

import app.mapdata.BradeNorUtils;
import app.res.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseFragment;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseJwsToken;
import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseStatusDisplay;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorseOData;
import com.ixsanor.fpl.uimodule.outages.activity.OutageSelectTypeActivity;
import com.ixsanor.fpl.uimodule.outages.activity.OutageTicketStatus;
import com.ixsanor.fpl.uimodule.outages.activity.OutageVideoView;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorOnBoarding;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorSafetyCheck;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import outage.cache.CachedOutageData;
import outage.status.StatusPresenter;
import outage.view.ReportOutageView;

import bradenor.BradeNorJsonUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReportOutageFragment extends BaseFragment implements ReportOutageView {


    /**
     * Set in onAttach and used by nearly every method for preferences, resources and starting
     * activities; it is null until the fragment is attached.
     */
    private Context context;
    /**
     * The inflated layout, kept so that callbacks without a view argument (report errors, cache
     * loads, activity results) can still reach the layouts.
     */
    private View rootView;
    String phoneUpdateMessage = "We are unable to update your phone number at this time. You can <a href=\"userName\"><b>update your contact information in your profile settings.</b></a>";
    /**
     * errorLayout holds the report-info text and the report button, and detailsLayout receives the
     * StatusPresenter output; both are looked up in initViews, so any method touching them needs
     * initViews to have run.
     */
    private LinearLayout detailsLayout, errorLayout;
    /**
     * ticketLayout is the ticket card and noticeLayout the dismissible error banner; like the
     * layouts above they are set in initViews.
     */
    private RelativeLayout ticketLayout, noticeLayout;
    private AccountDetails accountDetails;
    private NestedScrollView scrollView;
    /**
     * Created in onCreateView with this fragment as its view, and used by showStatusDisplay when
     * the storm flag read from the packet is false.
     */
    StatusPresenter statusPresenter = null;
    /**
     * accountType is set by saveAccountDetails and passed to the outage-type screen. zipCode and
     * accountNumber are set by saveAccountNumber and fill the status URLs and the cache key.
     * worsePacket holds the raw JSON of the last status packet, whether live or cached.
     */
    private String accountType = "", zipCode = "", worsePacket, accountNumber = "";
    /**
     * Resolved once when the fragment is constructed; the link click handler compares a span's URL
     * to it to decide whether to open the reset page.
     */
    private final String resetUrl = URLUtil.getLink(URLUtil.WebEndPoint.RESET_URL);

    public ReportOutageFragment() {
        // Required empty public constructor
    }

    /**
     * Error path of requestReport; it forwards the request URL so the service error report can
     * name it.
     */
    private void handleReportFailure(CustomProgressDialog progressDialog, String string, VolleyError error) {
        handleReportError(error, progressDialog, string);
    }

    /**
     * Success path of the power-restored request built by buildStatusRequest. The dialog is
     * dismissed first. A new screen opens only when the reply parses with an inner data object and
     * BradeNorJsonUtils returns non-empty page data; in every other case nothing further happens.
     */
    private void onWorseDataReceived(CustomProgressDialog progressDialog, JSONObject response) {
        progressDialog.dismissCustomProgressDialogOutage(context);
        ResponseWorseOData responseWorseOData = new Gson().fromJson(response.toString(), ResponseWorseOData.class);
        if (responseWorseOData != null && responseWorseOData.getResponseWorseIData() != null) {
            String pageData = BradeNorJsonUtils.getPageDataString(response.toString(), context);
            if (!pageData.equalsIgnoreCase("")) {
                Intent intent = new Intent(context, OutageSelectTypeActivity.class);
                intent.putExtra("WORSEPACKET", pageData);
                intent.putExtra("OUTAGEACCTYPE", accountType);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Error path of the power-restored request. It only closes the progress dialog, inside a try
     * so that a dismissal that throws is logged rather than crashing. The VolleyError itself is
     * not reported here.
     */
    private void dismissOnError(CustomProgressDialog progressDialog, VolleyError error) {
        try {
            progressDialog.dismissCustomProgressDialogOutage(context);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Click handler of the report-again button shown with a closed or cancelled ticket; it starts
     * a fresh report request and logs any exception it raises.
     */
    private void onRetryClick(View v) {
        try {
            requestReport();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Opens the outage-type screen with page data extracted from the stored worsePacket, so it
     * depends on a status packet having been received or loaded from cache first.
     */
    private void onReportClick(View v) {
        AnswerWrapper.CustomEvent("REPORT_OUTAGE_BUTTON", getResources().getString(R.string.analytics_eventDetails_reportOutageButton), "reportoutage-tapped");
        Intent worseIntent = new Intent(context, OutageSelectTypeActivity.class);
        worseIntent.putExtra("WORSEPACKET", BradeNorJsonUtils.getPageDataString(worsePacket, context));
        worseIntent.putExtra("OUTAGEACCTYPE", accountType);
        startActivity(worseIntent);
    }

    /**
     * Opens the ticket status screen with the raw packet and account number. It is started through
     * the host activity with request code 4, the same code onActivityResult checks before it
     * refreshes the status.
     */
    private void onTicketStatusClick(View v) {
        Intent intent = new Intent(context, OutageTicketStatus.class);
        intent.putExtra("WORSEJSONOBJ", worsePacket);
        intent.putExtra("STORM_AVAILABLE", true);
        intent.putExtra("ACCOUNT_NUMBER", accountNumber);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Hides the notice banner; nothing brings it back except a later error or status path that
     * sets it visible.
     */
    private void onDismissNotice(View v) {
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the account number attribute to the analytics tracker through trackEventOnce. Which
     * account field is used depends on the stored user type. Any exception, for example from null
     * details, is logged and tracking is skipped.
     */
    private void trackAccount(AccountDetails accountDetails) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            if (AppWidePreferences.getUserType(context).equalsIgnoreCase("GULF")) {
                attributes.put("app.acctnum", accountDetails.getContractAccountId());
            } else {
                attributes.put("app.acctnum", accountDetails.getAccountNumber());
            }
            AnalyticsTracker.trackEventOnce(getResources().getString(R.string.cid_outagesTab), attributes);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Records a failed status check as an analytics event with the HTTP status code, as a service
     * error string that joins the URL and the code, and as an exception report. onStatusError
     * calls it inside its try, so anything this raises is logged.
     */
    private void logStatusError(VolleyError error, String string) {
        NetworkResponse errorObj = error.networkResponse;
        AnswerWrapper.CustomEvent("OUTAGE_CHECK_STATUS_FAILED", "outage-error", String.valueOf(errorObj.statusCode));
        ErrorReporter.reportServiceError("Outage CheckStatus Service Error " + string + "::" + errorObj.statusCode);
        ErrorReporter.reportError(new CustomException("Outage CheckStatus Service Error"));
    }

    /**
     * Fires the event-mode analytics event only while storm mode is on; errors are logged and
     * never reach onCreateView.
     */
    private void trackEventMode() {
        try {
            if (AppUtil.isStormMode(context.getApplicationContext())) {
                AnswerWrapper.CustomEvent("EVENT_MODE_OUTAGE_TAB_SELECTED");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Fetches the token the downed-line screens need before they open. A non-cancelable progress
     * dialog is added first, and every callback path below dismisses it before it reacts.
     */
    private void requestJwsToken() {
        CustomProgressDialog dialog = new CustomProgressDialog();
        dialog.setCancelable(false);
        getParentFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String tag, Object parameter) {
                try {
                    dialog.dismissCustomProgressDialogOutage(context);
                    // parameter is the raw reply; its string form is parsed so the nested token
                    // can be reached through data.
                    ResponseJwsToken responseJwsToken = new Gson().fromJson(parameter.toString(), ResponseJwsToken.class);
                    // The token is stored before openBradeNor starts the wire-down screens. Any
                    // missing level in the response shows the server error dialog instead.
                    if (responseJwsToken != null && responseJwsToken.getData() != null && responseJwsToken.getData().getJwtToken() != null) {
                        AppWidePreferences.setBradenorJwsToken(context.getApplicationContext(), responseJwsToken.getData().getJwtToken());
                        openBradeNor();
                        AnswerWrapper.CustomEvent("JWS_TOKEN_SUCCESS");
                    } else {
                        showMessageDialog(AppUtil.getServerErrorMessage(context));
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                    // A parsing or storage exception ends in the same server error dialog as a
                    // reply with no token.
                    showMessageDialog(AppUtil.getServerErrorMessage(context));
                }
            }

            @Override
            public void onError(String errorMessage, int statusCode) {
                dialog.dismissCustomProgressDialogOutage(context);
                showMessageDialog(AppUtil.getServerErrorMessage(context));
                // The failure event carries the HTTP status code as a string so failed token calls
                // can be grouped by code.
                AnswerWrapper.CustomEvent("JWS_TOKEN_FAILED", "token-errormessage", "outageerror", "token-errorcode", String.valueOf(statusCode));
            }

            @Override
            public void onFailure(String outageMessage) {
                dialog.dismissCustomProgressDialogOutage(context);
                showMessageDialog(AppUtil.getServerErrorMessage(context));
            }
        };
        // The endpoint is resolved by index through ServiceUrls; submit sends the request, and the
        // result comes back only through the callback above.
        TicketRequest ticketRequest = new TicketRequest(context.getApplicationContext(), ServiceUrls.resolveEndpointUrl(42), null, callback);
        ticketRequest.submit();
    }

    /**
     * Shows a one-button dialog whose dismissal listener does nothing, so closing it only removes
     * the dialog. commitAllowingStateLoss lets it be added after the state is saved, but then it
     * is not restored with that state.
     */
    private void showMessageDialog(String message) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setButtonText(getResources().getString(R.string.f_pos_btn_okay));
        dialog.setCustomDialogFragmentListener(dialogFragment -> onDialogDismiss(dialogFragment));
        dialog.setBody(message);
        getParentFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param details
     * @param data
     * @param pagerPosition
     * @return A new instance of fragment ReportOutageFragment.
     */
    public static ReportOutageFragment newInstance(AccountDetails details, ResponseLoginData data, int pagerPosition) {
        ReportOutageFragment startAndFinishCombinationFragment = new ReportOutageFragment();

        Bundle arguments = new Bundle();
        // initViews reads ACCOUNT_DETAILS back from these arguments; the key strings here and
        // there must stay the same.
        arguments.putParcelable("ACCOUNT_DETAILS", details);
        arguments.putParcelable("ACCOUNT_DETAILS_LIST", data);
        arguments.putInt("PAGER_POSITION", pagerPosition);
        startAndFinishCombinationFragment.setArguments(arguments);
        return startAndFinishCombinationFragment;
    }

    /**
     * Adapters that let the request lambdas in requestOutageStatus and requestReport forward to
     * their handlers in the argument order those handlers take.
     */
    private void onStatusFailure(View v, CustomProgressDialog progressDialog, String cacheKey, VolleyError error) {
        onStatusError(error, v, progressDialog, cacheKey);
    }

    private void onStatusResponse(View v, CustomProgressDialog progressDialog, JSONObject response) {
        onStatusSuccess(response, v, progressDialog);
    }

    private void onReportResponse(CustomProgressDialog progressDialog, JSONObject response) {
        onReportSuccess(response, progressDialog);
    }

    /**
     * Gets a fresh status packet for the current account. With no network, the inline error state
     * is shown at once and no dialog or request is created. Otherwise a POST (Volley method 1)
     * with a placeholder JSON body is sent, and the URL built by buildStatusUrl is also handed to
     * onStatusFailure for the error report.
     */
    private void requestOutageStatus(View v) {
        if (!AppUtil.isNetworkAvailable(context)) {
            showErrorState(AppUtil.getMobileText(getActivity(), "Login_error_noNetworkError_updated", getResources().getString(R.string.otherErrorMsg_noNetwork)), v);
            return;
        }
        String cacheKey = buildStatusUrl();
        HashMap<String, String> headers = buildRequestParams();
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getParentFragmentManager().beginTransaction().add(progressDialog, getResources().getString(R.string.progress_dialog_loading)).commitAllowingStateLoss();
        JSONObject requestJson = BradeNorJsonUtils.createPlaceholderJson();
        JsonBodyRequest request = new JsonBodyRequest(headers,
                1,
                cacheKey,
                requestJson,
                response -> onStatusResponse(v, progressDialog, (JSONObject) response),
                error -> onStatusFailure(v, progressDialog, cacheKey, error));
        // Response caching is turned off for this request, so every status check reaches the
        // server; storm-mode reuse goes through the application cache instead.
        request.setShouldCache(false);
        // A 90000 ms timeout, one retry and a backoff multiplier of 1: Volley adds timeout times
        // multiplier on retry, so the retry waits 180000 ms. The error callback can therefore
        // arrive up to about 270 s after the call.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        ServiceRequestHelper.execute(context, request, getResources().getString(R.string.error_msg_something_wrong), cacheKey);
    }

    /**
     * Walks the packet down to the status display and chooses the view to show. A null display
     * goes to showServiceUnavailable, an error display to showErrorDisplay, and anything else to
     * showStatusDisplay. A null link higher in the chain throws and lands in the catch, which
     * shows the generic service error.
     */
    private void handleWorseData(View v, ResponseWorseOData data, boolean readStormFlag) {
        try {
            ResponseStatusDisplay statusDisplay = data.getResponseWorseIData().getResponseTotalPacket().getResponseStatusDisplay();
            if (statusDisplay == null) {
                showServiceUnavailable(data);
                return;
            }
            if (statusDisplay.isError()) {
                showErrorDisplay(statusDisplay);
            } else {
                showStatusDisplay(v, statusDisplay, readStormFlag);
            }
        } catch (Exception e) {
            showErrorState(getServiceErrorMessage(), v);
            AppLog.logException(e);
        }
    }

    /**
     * Sends the report request. A missing network shows a dialog rather than the inline error used
     * by requestOutageStatus. Unlike the status request, this request does not turn off caching.
     * Its reply goes to onReportSuccess and its error to handleReportError.
     */
    private void requestReport() {
        if (!AppUtil.isNetworkAvailable(context)) {
            AppUtil.showNoNetworkDialog(getParentFragmentManager(), getActivity());
            return;
        }
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getParentFragmentManager().beginTransaction().add(progressDialog, getResources().getString(R.string.progress_dialog_loading)).commitAllowingStateLoss();
        // string and url hold the same value; string is captured by the error lambda so the
        // failure report can name the URL.
        String string = buildReportUrl();
        HashMap<String, String> headers = buildRequestParams();
        String url = string;
        JSONObject requestJson = BradeNorJsonUtils.createPlaceholderJson();
        JsonBodyRequest request = new JsonBodyRequest(headers,
                1,
                url,
                requestJson,
                response -> onReportResponse(progressDialog, (JSONObject) response),
                error -> handleReportFailure(progressDialog, string, (VolleyError) error));
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        ServiceRequestHelper.execute(context, request, getResources().getString(R.string.error_msg_something_wrong), url);
    }

    /**
     * Prefers report text saved by saveErrorMessages from an earlier response, and falls back to a
     * label with a built-in HTML default when none is stored. The preference getter must return a
     * non-null value because equalsIgnoreCase is called on it directly.
     */
    private String getReportOutageInfo() {
        String customText = AppWidePreferences.getCheckStatusReportMsg(context);
        if (customText.equalsIgnoreCase("")) {
            return AppUtil.getLabel(requireContext(), "outage", "report_outage_info_text", "Call <a href=\"tel:911\"><b>911</b></a> for life-threatening emergencies. <br><br><a href=\"tel:1-800-555-0100\"><b>Call us</b></a> to report a dangerous condition such as a downed power line.");
        } else {
            return customText;
        }
    }

    /**
     * Sends the powerRestored status to the same endpoint template the status check uses, through
     * buildStatusRequest, whose success handler may open the outage-type screen. The format
     * arguments are zip, account, status for the first user type and account, status, zip for the
     * rest, so the resolved template must accept that order.
     */
    private void sendPowerRestored() {
        if (!AppUtil.isNetworkAvailable(context)) {
            AppUtil.showNoNetworkDialog(getParentFragmentManager(), context);
            return;
        }
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getParentFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();

        String powerRestoredUrl;
        HashMap<String, String> headers = new HashMap<>();
        String status = "powerRestored";
        // The user type chooses both the argument order and the header set: session headers for
        // the matching type, auth headers for the others, the same split that buildRequestParams
        // makes.
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            powerRestoredUrl = String.format(ServiceUrls.resolveEndpointUrl(16), zipCode, accountNumber, status);
            AppUtil.putSessionHeaders(headers, context);
        } else {
            powerRestoredUrl = String.format(ServiceUrls.resolveEndpointUrl(16), accountNumber, status, zipCode);
            AppUtil.putAuthHeaders(headers, context);
        }
        JsonBodyRequest powerRestoredReq = buildStatusRequest(headers, powerRestoredUrl, progressDialog);
        String powerRestoredUrlClean = powerRestoredUrl;
        ServiceRequestHelper.execute(context, powerRestoredReq, context.getResources().getString(R.string.error_msg_something_wrong), powerRestoredUrlClean);
    }

    /**
     * Stores the formatted address and an account number on the application object, taking the
     * account number field or the contract account id according to the user type. Null details
     * store nothing and leave accountType at its empty default.
     */
    private void saveAccountDetails(AccountDetails accountDetails) {
        if (accountDetails != null) {
            accountType = accountDetails.getAccountType();
            String address = formatAddress(accountDetails);
            ((FPLApplication) context.getApplicationContext()).setOutageAddress(address);
            if (AppWidePreferences.getUserType(context).equals("FPL")) {
                ((FPLApplication) context.getApplicationContext()).setOutageAccountNumber(accountDetails.getAccountNumber());
            } else {
                ((FPLApplication) context.getApplicationContext()).setOutageAccountNumber(accountDetails.getContractAccountId());
            }
        }
    }

    /**
     * Shows the downed-line link when storm mode is on, the feature is enabled, the view exists,
     * the user type matches and the status category equals neither inactive string; otherwise,
     * within that branch, it hides the link. If the outer condition fails, the view's visibility
     * is left as the layout set it. accountDetails must be non-null here because getStatusCategory
     * is called on it before requireNonNull.
     */
    private void setupFontVisibility(TextViewCustomFont fontView) {
        if (AppUtil.isStormMode(FPLApplication.getAppContext()) && BradeNorUtils.isBradeNorEnabled(FPLApplication.getAppContext()) && fontView != null && AppWidePreferences.getUserType(requireContext()).equalsIgnoreCase("FPL")) {
            if (!accountDetails.getStatusCategory().equalsIgnoreCase(getResources().getString(R.string.eventEnd_account_status_inactive))) {
                AccountDetails accountDetail = accountDetails;
                Objects.requireNonNull(accountDetail);
                if (!accountDetail.getStatusCategory().equalsIgnoreCase(getResources().getString(R.string.account_status_inactive))) {
                    fontView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            fontView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the account field by user type, the same way saveAccountDetails does. zipCode
     * changes only when both the service address and its zip are present, so it can stay empty and
     * leave an empty segment in the URLs.
     */
    private void saveAccountNumber(AccountDetails accountDetails) {
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            accountNumber = accountDetails.getAccountNumber();
        } else {
            accountNumber = accountDetails.getContractAccountId();
        }
        if (accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getZip() != null) {
            zipCode = accountDetails.getServiceAddress().getZip();
        }
    }

    /**
     * Reads the packet cached under the current account number. A missing entry or an empty packet
     * falls straight through to a network request; otherwise loadCachedStatus checks its age.
     */
    private void loadCachedOutage() {
        CachedOutageData cachedOutage = (CachedOutageData) ((FPLApplication) context.getApplicationContext()).getOutageValue(accountNumber);
        if (cachedOutage != null && cachedOutage.getWorsePacket() != null && !cachedOutage.getWorsePacket().isEmpty()) {
            loadCachedStatus(cachedOutage);
        } else {
            requestOutageStatus(rootView);
        }
    }

    /**
     * Sets a button label only when the id exists in this view, so a layout may leave out any of
     * these buttons without an error.
     */
    private void setButtonText(View view, int id, String text) {
        ButtonCustomFont button = view.findViewById(id);
        if (button != null) {
            button.setText(text);
        }
    }

    /**
     * Stores the current packet together with the current time under the account number.
     * onStatusSuccess calls it only in storm mode, and loadCachedStatus later compares the stored
     * time to the configured lifetime.
     */
    private void cacheOutageData() {
        CachedOutageData cachedOutage = new CachedOutageData();
        cachedOutage.setWorsePacket(worsePacket);
        cachedOutage.setTimestamp(System.currentTimeMillis());
        ((FPLApplication) context.getApplicationContext()).addOutageData(accountNumber, cachedOutage);
    }

    /**
     * Parses the text as legacy-mode HTML without turning links into clickable spans; views that
     * have no matching id are skipped.
     */
    private void setHtmlText(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Dismisses the dialog, shows the error state only while context is set, and then logs the
     * failure. Every step runs inside one try, so an exception in any of them is logged and skips
     * the steps after it.
     */
    private void onStatusError(VolleyError error, View v, CustomProgressDialog progressDialog, String string) {
        try {
            progressDialog.dismissCustomProgressDialogOutage(context);
            if (context != null) {
                showErrorState(getServiceErrorMessage(), v);
            }
            logStatusError(error, string);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The report counterpart of onStatusError. It shows the error on rootView and reports the URL
     * with the HTTP status code, but sends no analytics event.
     */
    private void handleReportError(VolleyError error, CustomProgressDialog progressDialog, String string) {
        try {
            progressDialog.dismissCustomProgressDialogOutage(context);
            if (context != null) {
                showErrorState(getServiceErrorMessage(), rootView);
            }
            NetworkResponse errorObj = error.networkResponse;
            ErrorReporter.reportServiceError("Outage ReportOutage Service Error " + string + "::" + errorObj.statusCode);
            ErrorReporter.reportError(new CustomException("Outage ReportOutage Service Error"));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Returns the saved error text or a built-in HTML default. Each call also records an app.error
     * analytics event whose message depends on the user type, so every error layout that calls it
     * is tracked once per display.
     */
    private String getServiceErrorMessage() {
        String customText = AppWidePreferences.getCheckStatusErrorMsg(context);
        if (customText.equalsIgnoreCase("")) {
            customText = "We apologize, but we are unable to process your request online. </br>Please call us at: <a href=\"tel:1-800-555-0100\"><b>1-800-555-0100</b></a> (<a href=\"tel:1-800-555-0100\"><b>1-800-555-0100</b></a>).";
        }
        HashMap<String, String> timeoutAttributes = new HashMap<>();
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            timeoutAttributes.put("app.error.message", "Outage | Check Status Timeout");
        } else {
            timeoutAttributes.put("app.error.message", "Outage | Check Status Timeout Contoso");
        }
        AnalyticsTracker.trackEventRaw("app.error", timeoutAttributes);
        return customText;
    }

    /**
     * Adds a non-cancelable progress dialog and posts its dismissal to the main looper 500 ms
     * later. No request is tied to it, so cached loads still show a short loading indicator.
     */
    private void showDelayedProgress() {
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getParentFragmentManager().beginTransaction().add(progressDialog, getResources().getString(R.string.progress_dialog_loading)).commitAllowingStateLoss();
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        Runnable runnable = progressDialog::dismissAllowingStateLoss;
        Runnable runnableReportCode = runnable;
        handler.postDelayed(runnableReportCode, 500);
    }

    /**
     * Joins line1, city, state and zip, adding city and zip only when line1 is present. For
     * example, line1 "1 Main", city "Town", state "ST" and zip "00000" give "1 MainTown, ST
     * 00000". With a null address, the result is a comma followed by two spaces.
     */
    private static String formatAddress(AccountDetails accountDetails) {
        String stateCode = accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getState() != null ? accountDetails.getServiceAddress().getState() : "";
        return (accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getLine1() != null ? accountDetails.getServiceAddress().getLine1() : "") + (accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getLine1() != null ? accountDetails.getServiceAddress().getCity() : "") + ", " + stateCode + " " + (accountDetails.getServiceAddress() != null && accountDetails.getServiceAddress().getLine1() != null ? accountDetails.getServiceAddress().getZip() : "");
    }

    /**
     * Used when a report reply carries no page data. The report info text is shown, its button is
     * hidden, and the notice banner shows the service error text.
     */
    private void showNoOutageState() {
        errorLayout.setVisibility(View.VISIBLE);
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        errorLayout.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        TextView noticeInfoView = noticeLayout.findViewById(R.id.f_oulReportOutage_text_errorMessage);
        setLinkedText(noticeInfoView, getServiceErrorMessage());
    }

    /**
     * Turns the configured cache time in minutes into milliseconds as a string. For example, "5"
     * gives 5 × 60000 = 300000. An empty or non-numeric value gives "0", which isCacheFresh treats
     * as already expired for any non-negative age.
     */
    private String getCacheTimeMillis(FPLApplication appWidePreferences) {
        String cacheMinutes = appWidePreferences.getEventCacheTime();
        if (cacheMinutes.isEmpty()) {
            return String.valueOf(0);
        }
        try {
            return String.valueOf(Integer.parseInt(cacheMinutes) * 60000L);
        } catch (Exception e) {
            return String.valueOf(0);
        }
    }

    /**
     * Shows the report info and the notice banner with the given message. The report button is
     * looked up under v, not errorLayout, so v must be the root view that contains it.
     */
    private void showErrorState(String message, View v) {
        errorLayout.setVisibility(View.VISIBLE);
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        v.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        TextView noticeInfoView = noticeLayout.findViewById(R.id.f_oulReportOutage_text_errorMessage);
        setLinkedText(noticeInfoView, message);
    }

    /**
     * Session headers for the matching user type and auth headers for all others; both the status
     * and report requests use this map.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> headers = new HashMap<>();
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, context);
        } else {
            AppUtil.putAuthHeaders(headers, context);
        }
        return headers;
    }

    /**
     * Same layout as the error state, but reached before any request: an inactive account shows
     * the report info and service error text, and no status is fetched.
     */
    private void showAccountInactive(View v) {
        errorLayout.setVisibility(View.VISIBLE);
        v.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        TextView noticeInfoView = noticeLayout.findViewById(R.id.f_oulReportOutage_text_errorMessage);
        setLinkedText(noticeInfoView, getServiceErrorMessage());
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
    }

    /**
     * Wraps the power-restored call in a POST with a placeholder JSON body and the same 90 s,
     * one-retry policy as the other requests. Success goes to onWorseDataReceived and errors to
     * dismissOnError, and both close the given dialog.
     */
    private JsonBodyRequest buildStatusRequest(HashMap<String, String> headers, String url, CustomProgressDialog progressDialog) {
        JsonBodyRequest request = new JsonBodyRequest(headers,
                1,
                url,
                BradeNorJsonUtils.createPlaceholderJson(),
                response -> onWorseDataReceived(progressDialog, (JSONObject) response),
                error -> dismissOnError(progressDialog, (VolleyError) error));
        request.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        return request;
    }

    /**
     * Saves non-empty default error and report texts from the response into preferences, where
     * getServiceErrorMessage and getReportOutageInfo read them. Missing or empty values keep
     * whatever was saved before. A null link above the status display throws here before
     * handleWorseData runs.
     */
    private void saveErrorMessages(ResponseWorseOData responseWorseOData) {
        ResponseStatusDisplay statusDisplay = responseWorseOData.getResponseWorseIData().getResponseTotalPacket().getResponseStatusDisplay();
        if (statusDisplay != null && statusDisplay.getDefaultErrorMsg() != null && !statusDisplay.getDefaultErrorMsg().equalsIgnoreCase("")) {
            AppWidePreferences.setCheckStatusErrorMsg(context, statusDisplay.getDefaultErrorMsg());
        }
        if (statusDisplay != null && statusDisplay.getReportOutageMsg() != null && !statusDisplay.getReportOutageMsg().equalsIgnoreCase("")) {
            AppWidePreferences.setCheckStatusReportMsg(context, statusDisplay.getReportOutageMsg());
        }
    }

    /**
     * Defaults to true. A null page data object, a missing or non-boolean globalStormFlag key, or
     * a parse error therefore gives true, which sends showStatusDisplay to the ticket or report
     * branch. The result is also stored on the application object.
     */
    private boolean readStormFlag(String string) {
        boolean flag = true;
        try {
            JSONObject pageData = BradeNorJsonUtils.getPageData(string, context);
            if (pageData != null) {
                flag = pageData.getBoolean("globalStormFlag");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        ((FPLApplication) context.getApplicationContext()).setOutageStormStatus(flag);
        return flag;
    }

    /**
     * Fills the resolved template with the statusCheck status; the argument order follows the user
     * type, as in sendPowerRestored.
     */
    private String buildStatusUrl() {
        String status = "statusCheck";
        String cacheKey;
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            cacheKey = String.format(ServiceUrls.resolveEndpointUrl(16), zipCode, accountNumber, status);
        } else {
            cacheKey = String.format(ServiceUrls.resolveEndpointUrl(16), accountNumber, status, zipCode);
        }
        return cacheKey;
    }

    /**
     * Same template and argument order as buildStatusUrl, but with the powerRestored status, so
     * requestReport posts to the same URL that sendPowerRestored builds.
     */
    private String buildReportUrl() {
        String status = "powerRestored";
        String string;
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            string = String.format(ServiceUrls.resolveEndpointUrl(16), zipCode, accountNumber, status);
        } else {
            string = String.format(ServiceUrls.resolveEndpointUrl(16), accountNumber, status, zipCode);
        }
        return string;
    }

    /**
     * The matching user type goes through the inactive-account check; other types skip it, and for
     * them null details load nothing.
     */
    private void loadStatusFor(View v) {
        if (AppWidePreferences.getUserType(context).equalsIgnoreCase("FPL")) {
            loadAccountStatus(v, accountDetails);
        } else {
            loadAccount(v, accountDetails);
        }
    }

    /**
     * Shows the closed-ticket block and hides the ticket info and the ticket-status link. It sets
     * the call-911 and closure texts and wires the report-again button to onRetryClick. The
     * downed-line link there follows the same visibility rule as in initViews.
     */
    private void showCompletedTicket(View v, ResponseStatusDisplay statusDisplay) {
        errorLayout.setVisibility(View.GONE);
        v.findViewById(R.id.f_oulReportOutage_layout_ticketInfo).setVisibility(View.GONE);
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        Button reportButton = v.findViewById(R.id.f_oulReportOutage_btn_reportOutageAgain);
        TextViewCustomFont restoredText = v.findViewById(R.id.f_oulReportOutage_text_ticketClosedMessage);
        restoredText.setVisibility(View.VISIBLE);
        TextViewCustomFont emergencyCallText = v.findViewById(R.id.f_oulReportOutage_text_ticketClosedAlert);
        LinearLayout layout = v.findViewById(R.id.f_oulReportOutage_layout_ticketClosed);
        reportButton.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        setLinkedText(emergencyCallText, AppUtil.getLabel(requireContext(), "outage", "report_outage_call911_text", requireContext().getResources().getString(R.string.f_oulReportOutage_text_alertTitle)));
        setLinkedText(restoredText, statusDisplay.getTicketCCMessage());
        ticketLayout.findViewById(R.id.f_oulReportOutage_text_viewTicketStatus).setVisibility(View.GONE);
        reportButton.setOnClickListener(v3 -> onRetryClick(v3));
        setupFontVisibility(v.findViewById(R.id.f_oulReportOutage_text_bradeNorTicketClosed));
    }

    /**
     * Shows the server-provided error text in the notice banner and hides the report button, with
     * the report info text above it.
     */
    private void showErrorDisplay(ResponseStatusDisplay statusDisplay) {
        String errorMsg = statusDisplay.getErrorMsg();
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        TextView noticeInfoView = noticeLayout.findViewById(R.id.f_oulReportOutage_text_errorMessage);
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        setLinkedText(noticeInfoView, errorMsg);
    }

    /**
     * Compares the status category, ignoring case, with both inactive resource strings; a match
     * shows the inactive layout instead of loading status. In storm mode the cache is tried first,
     * otherwise a request is sent, and exceptions are logged.
     */
    private void loadAccountStatus(View v, AccountDetails accountDetails) {
        if (accountDetails != null && (accountDetails.getStatusCategory().equalsIgnoreCase(getString(R.string.eventEnd_account_status_inactive)) || accountDetails.getStatusCategory().equalsIgnoreCase(getString(R.string.account_status_inactive)))) {
            showAccountInactive(v);
        } else {
            try {
                saveAccountNumber(accountDetails);
                if (AppUtil.isStormMode(context.getApplicationContext())) {
                    loadCachedOutage();
                } else {
                    requestOutageStatus(v);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Loads status the same way as loadAccountStatus but without the inactive check, and only when
     * details are non-null.
     */
    private void loadAccount(View v, AccountDetails accountDetails) {
        if (accountDetails != null) {
            try {
                saveAccountNumber(accountDetails);
                if (AppUtil.isStormMode(context.getApplicationContext())) {
                    loadCachedOutage();
                } else {
                    requestOutageStatus(v);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Hides the ticket card and shows the report prompt. The exception text appears only when it
     * is non-empty. The report button opens the outage-type screen from the stored packet.
     */
    private void showReportException(View v, ResponseStatusDisplay statusDisplay) {
        ticketLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        if (statusDisplay.getReportOutageExceptionMsg() != null && !statusDisplay.getReportOutageExceptionMsg().isEmpty()) {
            TextView exceptionView = errorLayout.findViewById(R.id.f_oulReportOutage_text_exceptionMessage);
            exceptionView.setVisibility(View.VISIBLE);
            setLinkedText(exceptionView, statusDisplay.getReportOutageExceptionMsg());
        }
        Button reportButton = v.findViewById(R.id.f_oulReportOutage_btn_reportOutage);
        reportButton.setOnClickListener(v2 -> onReportClick(v2));
    }

    /**
     * Acts only when the message code equals the service-error resource string; any other code
     * leaves every layout unchanged. A null message code throws, and handleWorseData's catch turns
     * that into the generic error state.
     */
    private void showServiceUnavailable(ResponseWorseOData worseData) {
        if (worseData.getResponseWorseIData().getResponseTotalPacket().getMessageCode().equals(getResources().getString(R.string.eventStart_pinDetails_error_serviceError))) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
            setLinkedText(reportInfoView, getReportOutageInfo());
            errorLayout.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            TextView noticeInfoView = noticeLayout.findViewById(R.id.f_oulReportOutage_text_errorMessage);
            setLinkedText(noticeInfoView, getServiceErrorMessage());
        }
    }

    /**
     * worsePacket is stored before parsing, so later clicks see this reply even when it does not
     * parse. saveErrorMessages runs before handleWorseData so any error text shown already uses
     * the new server wording. The packet is cached only in storm mode, matching loadCachedOutage,
     * which reads the cache only then.
     */
    private void onStatusSuccess(JSONObject response, View v, CustomProgressDialog progressDialog) {
        progressDialog.dismissCustomProgressDialogOutage(context);
        worsePacket = response.toString();
        ResponseWorseOData responseWorseOData = new Gson().fromJson(response.toString(), ResponseWorseOData.class);
        if (responseWorseOData == null || responseWorseOData.getResponseWorseIData() == null) {
            showErrorState(getServiceErrorMessage(), v);
        } else {
            saveErrorMessages(responseWorseOData);
            boolean readStormFlag = readStormFlag(worsePacket);
            handleWorseData(
                    v,
                    responseWorseOData,
                    readStormFlag
            );
            if (AppUtil.isStormMode(context.getApplicationContext())) {
                cacheOutageData();
            }
            AnswerWrapper.CustomEvent("OUTAGE_CHECK_STATUS_SUCCESS", "outage-success", "outage-success");
        }
    }

    /**
     * A reply with page data opens the outage-type screen and fires the report analytics event. A
     * parsed reply with empty page data shows the no-outage state. A reply without an inner data
     * object shows the service error.
     */
    private void onReportSuccess(JSONObject response, CustomProgressDialog progressDialog) {
        progressDialog.dismissCustomProgressDialogOutage(context);
        ResponseWorseOData responseWorseOData = new Gson().fromJson(response.toString(), ResponseWorseOData.class);
        if (responseWorseOData != null && responseWorseOData.getResponseWorseIData() != null) {
            String pageDataString = BradeNorJsonUtils.getPageDataString(response.toString(), context);
            if (!pageDataString.equalsIgnoreCase("")) {
                AnswerWrapper.CustomEvent("REPORT_OUTAGE_BUTTON", getResources().getString(R.string.analytics_eventDetails_reportOutageButton), "reportoutage-tapped");
                Intent worseIntent = new Intent(context, OutageSelectTypeActivity.class);
                worseIntent.putExtra("WORSEPACKET", pageDataString);
                worseIntent.putExtra("OUTAGEACCTYPE", accountType);
                startActivity(worseIntent);
            } else {
                showNoOutageState();
            }
        } else {
            showErrorState(getServiceErrorMessage(), rootView);
        }
    }

    /**
     * Shows the ticket card and hides the status line when its text is empty. A completed or
     * cancelled ticket gets the closed block; any other ticket shows the report area without its
     * button.
     */
    private void showTicketStatus(View v, ResponseStatusDisplay responseStatusDisplay) {
        TextView ticketStatusView = v.findViewById(R.id.f_oulReportOutage_text_ticketStatus);
        String ticketStatus = responseStatusDisplay.getTicketStatusNew();
        TextView reportInfoView = errorLayout.findViewById(R.id.f_oulReportOutage_text_infoContent);
        setLinkedText(reportInfoView, getReportOutageInfo());
        if (ticketStatus.isEmpty()) {
            ticketStatusView.setVisibility(View.GONE);
        } else {
            ticketStatusView.setText(ticketStatus);
        }
        ticketLayout.setVisibility(View.VISIBLE);
        if (responseStatusDisplay.isCompleteTicketStatus() || responseStatusDisplay.isCancelTicketStatus()) {
            showCompletedTicket(v, responseStatusDisplay);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.findViewById(R.id.f_oulReportOutage_btn_reportOutage).setVisibility(View.GONE);
        }
        String ticketCreated = responseStatusDisplay.getTicketCreation();
        // Splits on the first space only, so "A B C" becomes "A" and "B C": the first part is
        // reformatted as a date, the rest is used as is. The value needs at least one space for
        // the second element to exist.
        String[] ticketSplit = ticketCreated.split(" ", 2);
        TextView ticketCreatedView = ticketLayout.findViewById(R.id.f_oulReportOutage_text_ticketCreated);
        ticketCreatedView.setText(String.format(
                AppUtil.getLabel(requireContext(), "outage", "outage_ticket_created_on_text_android", getResources().getString(R.string.ticket_created_on_msg)),
                AppUtil.formatUsDateToAbbrev(ticketSplit[0]),
                ticketSplit[1]
        ));
        ticketLayout.findViewById(R.id.f_oulReportOutage_text_viewTicketStatus).setOnClickListener(v2 -> onTicketStatusClick(v2));
    }

    /**
     * Uses the cached packet only while it is younger than the configured lifetime, and shows a
     * short progress dialog when it does. A cached packet whose message code is ServiceError is
     * discarded in favor of a new request. A cached packet with no inner data shows nothing more.
     * A stale entry always triggers a request.
     */
    private void loadCachedStatus(CachedOutageData cachedOutage) {
        if (isCacheFresh(cachedOutage, getCacheTimeMillis((FPLApplication) context.getApplicationContext()))) {
            showDelayedProgress();
            ResponseWorseOData worseData = new Gson().fromJson(cachedOutage.getWorsePacket(), ResponseWorseOData.class);
            worsePacket = cachedOutage.getWorsePacket();
            if (isServiceError(worseData)) {
                requestOutageStatus(rootView);
            } else if (worseData != null && worseData.getResponseWorseIData() != null) {
                boolean readStormFlag = readStormFlag(worsePacket);
                handleWorseData(
                        rootView,
                        worseData,
                        readStormFlag
                );
            }
        } else {
            requestOutageStatus(rootView);
        }
    }

    /**
     * For example, a stored time of 1000000, a current time of 1200000 and a limit of "300000"
     * give an age of 200000, which is less than 300000, so the entry is fresh. The limit string
     * must parse as a long, which getCacheTimeMillis guarantees.
     */
    private boolean isCacheFresh(CachedOutageData cachedOutage, String cacheTimeMillis) {
        return System.currentTimeMillis() - cachedOutage.getTimestamp() < Long.parseLong(cacheTimeMillis);
    }

    /**
     * Checks every link in the chain for null before comparing the message code, ignoring case,
     * with ServiceError, so a malformed packet returns false instead of throwing.
     */
    private boolean isServiceError(ResponseWorseOData worseData) {
        return worseData != null && worseData.getResponseWorseIData() != null && worseData.getResponseWorseIData().getResponseTotalPacket() != null && worseData.getResponseWorseIData().getResponseTotalPacket().getMessageCode() != null && worseData.getResponseWorseIData().getResponseTotalPacket().getMessageCode().equalsIgnoreCase("ServiceError");
    }

    /**
     * A false storm flag shows the details layout through StatusPresenter with the raw packet. A
     * true flag shows the ticket card when the display has a ticket, and the report prompt
     * otherwise.
     */
    private void showStatusDisplay(View v, ResponseStatusDisplay statusDisplay, boolean readStormFlag) {
        if (!readStormFlag) {
            detailsLayout.setVisibility(View.VISIBLE);
            statusPresenter.showStatusDetails(
                    context,
                    detailsLayout,
                    statusDisplay,
                    worsePacket,
                    accountType
            );
        } else if (statusDisplay.isTicket()) {
            showTicketStatus(v, statusDisplay);
        } else {
            showReportException(v, statusDisplay);
        }
    }

    /**
     * Fills the texts repeated across the layout variants from labels with built-in defaults, so
     * whichever variant is shown later already has them. The first exception stops the remaining
     * assignments and is logged.
     */
    private void setStaticTexts(View v) {
        try {
            String spannableTitle;
            String tempTxt = AppUtil.getLabel(requireContext(), "outage", "outage_ticket_warning_text_android", "<b>WARNING:</b> Always stay far away from downed power lines and assume that all power lines are energized and dangerous.");

            setHtmlText(v, R.id.f_oulReportOutage_text_warning, tempTxt);
            setHtmlText(v, R.id.f_oulReportOutage_text_warningTicket, tempTxt);

            tempTxt = AppUtil.getLabel(requireContext(), "outage", "report_outage_button_text", getString(R.string.show_proper_instructions_btn));

            setButtonText(v, R.id.f_oulReportOutage_btn_reportOutage, tempTxt);
            setButtonText(v, R.id.f_oulReportOutage_btn_reportOutageAgain, tempTxt);
            setButtonText(v, R.id.f_oulReportOutage_btn_reportOutageTicket, tempTxt);
            setButtonText(v, R.id.f_oulReportOutage_btn_reportOutageDetails, tempTxt);

            tempTxt = AppUtil.getLabel(requireContext(), "outage", "outage_reset_breaker_video_text", "Try resetting your breakers before reporting an outage. <a href=\"Watch video.\"><b>Watch video.</b></a>");

            spannableTitle = tempTxt;

            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_resetBreaker), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_resetBreakerTicket), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_resetBreakerTicketClosed), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_resetBreakerDetails), spannableTitle);

            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_header), AppUtil.getLabel(requireContext(), "outage", "report_outage_header_text", getString(R.string.lblReportOutageTitle)));
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_lastKnownStatus), AppUtil.getLabel(requireContext(), "outage", "outage_last_known_status_text", getString(R.string.lblLastKnown)));
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_lastUpdate), AppUtil.getLabel(requireContext(), "outage", "outage_last_update_text", getString(R.string.eventStat_lblLastUpdated)));

            tempTxt = AppUtil.getLabel(requireContext(), "outage", "outage_report_wire_down_text", "See a downed powerline? <a href=\"Report now.\"><b>Report now.</b></a>");

            spannableTitle = tempTxt;
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_bradeNorTicketClosed), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_bradeNor), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_bradeNorTicket), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_bradeNorDetails), spannableTitle);
            setLinkedText(v.findViewById(R.id.f_oulReportOutage_text_bradeNorError), spannableTitle);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * Order matters. The arguments must hold ACCOUNT_DETAILS, or requireNonNull throws on a
     * missing bundle. Tracking, toolbar setup and saveAccountDetails read the details before the
     * layouts are looked up. setupFontVisibility runs last because it reads accountDetails.
     */
    private void initViews(View v) {
        String spannableMsg;
        TextView locationInfoView = v.findViewById(R.id.f_oulReportOutage_text_call911);
        spannableMsg = AppUtil.getLabel(requireContext(), "outage", "report_outage_call911_text", getString(R.string.f_oulReportOutage_text_alertTitle));
        // The call-911 text is filled but hidden; nothing in this file shows it again.
        locationInfoView.setVisibility(View.GONE);
        setLinkedText(locationInfoView, spannableMsg);
        Bundle args = getArguments();
        Objects.requireNonNull(args);
        accountDetails = args.getParcelable("ACCOUNT_DETAILS");
        toolBarInitialisationForInform();
        scrollView = v.findViewById(R.id.f_oulReportOutage_scrollView);
        trackAccount(accountDetails);
        toolBarInitialisation(accountDetails);
        saveAccountDetails(accountDetails);
        errorLayout = v.findViewById(R.id.f_oulReportOutage_layout_report);
        detailsLayout = v.findViewById(R.id.f_oulReportOutage_layout_details);
        ticketLayout = v.findViewById(R.id.f_oulReportOutage_layout_ticket);
        detailsLayout.setVisibility(View.GONE);
        noticeLayout = v.findViewById(R.id.f_oulReportOutage_layout_notice);
        noticeLayout.findViewById(R.id.f_oulReportOutage_btn_closeNotice).setOnClickListener(v1 -> onDismissNotice(v1));
        setupFontVisibility(v.findViewById(R.id.f_oulReportOutage_text_bradeNor));
    }

    /**
     * Dismissal listener for showMessageDialog; it takes no action, so closing the dialog leaves
     * the screen as it was.
     */
    private static void onDialogDismiss(androidx.fragment.app.DialogFragment dialogFragment) {
    }

    /**
     * Link span drawn without an underline and with fake bold; subclasses supply onClick.
     */
    private static abstract class NoUnderlineClickableSpan extends ClickableSpan {

        public NoUnderlineClickableSpan() {
            super();
        }

        @Override
        public void updateDrawState(TextPaint ds) {       // override updateDrawState
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Replaces one URLSpan with a clickable span over the same range and with the same flags. A
     * click tints the link black, acts on it according to its URL, and restores the link color 500
     * ms later.
     */
    public void applyLinkSpan(SpannableStringBuilder spannable, URLSpan currentSpan) {
        int start = spannable.getSpanStart(currentSpan);
        int end = spannable.getSpanEnd(currentSpan);
        int flags = spannable.getSpanFlags(currentSpan);
        spannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ColorStateList lnkColr = ((TextView) widget).getLinkTextColors();
                    // Tints the clicked range black and resets the text so the tint shows at once.
                    spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) widget).setText(spannable);
                    // Checks run in order and stop at the first match: exact matches against the
                    // reset URL and resource tags come before the looser contains checks. A URL
                    // containing the tel prefix that also equals a tel tag is therefore handled by
                    // the tag branch.
                    if (currentSpan.getURL().equals(resetUrl)) {
                        AppUtil.openLinkWithCid(getActivity(), getResources().getString(R.string.cid_outageSetting), resetUrl, false);
                    } else if (currentSpan.getURL().equals(getResources().getString(R.string.tagHashValue_outageStormCall))) {
                        requestReport();
                    } else if (currentSpan.getURL().equals(getResources().getString(R.string.tagHashValue_tel)) || currentSpan.getURL().equals(getResources().getString(R.string.tagHashValueAlt_tel))) {
                        // Dials the tag that matched, with the tel prefix added before the number.
                        String phoneNumber = getResources().getString(R.string.tagHashValue_tel);
                        if (currentSpan.getURL().equals(getResources().getString(R.string.tagHashValueAlt_tel))) {
                            phoneNumber = getResources().getString(R.string.tagHashValueAlt_tel);
                        }
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(R.string.lbl_tel_prefix) + phoneNumber));
                        startActivity(phoneIntent);
                    } else if (currentSpan.getURL().contains(getResources().getString(R.string.lbl_tel_prefix))) {
                        // Any other URL containing the tel prefix is parsed as is for the dialer.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(currentSpan.getURL()));
                        startActivity(dialIntent);
                    } else if (currentSpan.getURL().equals(getResources().getString(R.string.tagHashValue_userName))) {
                        AppUtil.openLinkWithCid(getActivity(), getResources().getString(R.string.tagHashValue_userName), URLUtil.getLink(URLUtil.WebEndPoint.PROFILE_PREF), false);
                    } else if (currentSpan.getURL().contains(getResources().getString(R.string.lbl_tel_urlScheme))) {
                        AppUtil.openLinkWithCid(getActivity(), "", currentSpan.getURL(), false);
                    } else if (currentSpan.getURL().equalsIgnoreCase(AppUtil.getLabel(requireContext(), "outage", "outage_reset_breaker_clickable_link_text", getResources().getString(R.string.generic_text_link_watchVideo)))) {
                        startActivity(new Intent(context, OutageVideoView.class));
                    } else if (currentSpan.getURL().equalsIgnoreCase(AppUtil.getLabel(requireContext(), "outage", "outage_report_wire_down_clickable_link_text", getResources().getString(R.string.bradeNor_link_str)))) {
                        // Goes through the token request first; the downed-line screens open only
                        // after a token has been stored.
                        startBradeNor();
                    }

                    // Restores the original link color after 500 ms on the main thread. It runs
                    // after every click, including clicks whose URL matched no branch.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        spannable.setSpan(new ForegroundColorSpan(lnkColr.getDefaultColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) widget).setText(spannable);
                    }, 500);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }, start, end, flags);
        // Removing the URLSpan leaves the custom span as the only click handler for the range.
        // RelativeSizeSpan(1f) keeps the text at its normal size.
        spannable.removeSpan(currentSpan);
        spannable.setSpan(new RelativeSizeSpan(1f), start, end, 0);
    }

    /**
     * When the first-time onboarding preference is true, the safety check screen opens; otherwise
     * the onboarding screen opens. Both receive the check-status extra, and the start is tracked
     * with two analytics calls.
     */
    public void openBradeNor() {
        Intent bradeNor;
        if (AppWidePreferences.getOnboardingFirstTime(context.getApplicationContext())) {
            bradeNor = new Intent(context, BradeNorSafetyCheck.class);
        } else {
            bradeNor = new Intent(context, BradeNorOnBoarding.class);
        }
        bradeNor.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", true);
        startActivity(bradeNor);
        AnswerWrapper.CustomEvent("BRADENOR_START_OUTAGE");
        AdobeWrapper.adobeTrackStartAction("Report Wire Down");
    }

    /**
     * Entry point for the downed-line link; it needs a stored token, so it requests one, and that
     * request's success opens the screens.
     */
    public void startBradeNor() {
        requestJwsToken();
    }

    /**
     * Shows the exception text in the given layout only when it is non-empty; exceptions, such as
     * a missing view id, are logged.
     */
    public void showReportExceptionMessage(ResponseStatusDisplay responseStatusDisplay, LinearLayout errorLayout) {
        try {
            if (responseStatusDisplay.getReportOutageExceptionMsg() != null && !responseStatusDisplay.getReportOutageExceptionMsg().equalsIgnoreCase("")) {
                TextView errorTextView = errorLayout.findViewById(R.id.f_oulReportOutage_text_exceptionMessage);
                errorTextView.setVisibility(View.VISIBLE);
                setLinkedText(errorTextView, responseStatusDisplay.getReportOutageExceptionMsg());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Parses the HTML in legacy mode, replaces each URLSpan through applyLinkSpan, and sets the
     * movement method so the spans receive taps. A null message or null view throws and is logged,
     * leaving the view unchanged.
     */
    public void setLinkedText(TextView textView, String message) {
        try {
            Spanned sp = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY);
            SpannableStringBuilder spannable = new SpannableStringBuilder(sp);
            URLSpan[] currentSpans = spannable.getSpans(0, sp.length(), URLSpan.class);
            for (URLSpan currentSpan : currentSpans) {
                applyLinkSpan(spannable, currentSpan);
            }
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * View-interface methods that StatusPresenter calls; they delegate to the private helpers so
     * presenter text is handled like the fragment's own.
     */
    @Override
    public void showReportExceptionView(ResponseStatusDisplay responseStatusDisplay, LinearLayout errorLayout) {
        showReportExceptionMessage(responseStatusDisplay, errorLayout);
    }

    @Override
    public String getReportOutageInfoText() {
        return getReportOutageInfo();
    }

    @Override
    public void setLinkedTextView(TextView textView, String text) {
        setLinkedText(textView, text);
    }

    /**
     * Scrolls the outer scroll view back to the start.
     */
    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Code 4 is the ticket status screen started by onTicketStatusClick. RESULT_OK triggers a
     * fresh status request on rootView, and other results leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                requestOutageStatus(rootView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attach context for use by all later calls; everything that reads context needs
        // this to have run first.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_outage, container, false);
        // Kept so callbacks without a view argument can reach the layouts.
        rootView = view;
        AnswerWrapper.setContentView(getResources().getString(R.string.cid_outagesTab), getResources().getString(R.string.analytics_eventDetails_reportOutageButton), getResources().getString(R.string.analytics_outage_reportAnOutage));
        // The presenter must exist before loadStatusFor runs, since a status reply can reach
        // showStatusDisplay.
        statusPresenter = new StatusPresenter(this);
        trackEventMode();
        // Static texts come before initViews and loadStatusFor, so the layout variants have their
        // labels before any of them is made visible.
        setStaticTexts(view);
        initViews(view);
        loadStatusFor(view);
        return view;
    }

    @Override
    public void requestPowerRestoredAction() {
        // Presenter-triggered power-restored request; it goes through sendPowerRestored, which
        // checks the network first.
        sendPowerRestored();
    }
}
