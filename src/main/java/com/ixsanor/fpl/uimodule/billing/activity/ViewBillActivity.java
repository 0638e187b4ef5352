/*
 * Downloads the current bill PDF for the account passed in the launching intent and shows it, or
 * shows a not-available state instead. onCreate reads the account, clears the docs folder and
 * calls loadBill, which builds the endpoint URL from the account's dates and hands it to
 * requestBill. requestBill creates an empty target file and sends a raw byte request. On success,
 * saveAndRender writes the bytes and calls renderPdf; on failure, renderPdf runs on the
 * still-empty file. renderPdf chooses between the embedded PDFView and a separate
 * GooglePDFRenderer activity, and the download button shares the same docs file by account number.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import resources.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.RawRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.billing.custom.GooglePDFRenderer;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/*
 * Description - Below page display customer current bill pdf.
 */

public class ViewBillActivity extends BaseActivity {

    /**
     * Embedded viewer, used when the device is not routed to GooglePDFRenderer; it can be null
     * once the activity is destroyed.
     */
    private PDFView pdfView;
    private final CustomDialogFragment.CustomDialogFragmentListener dismissListener = DialogFragment::dismiss;
    /**
     * Read from the ACCOUNT_DETAILS extra in onCreate and stays null when the intent has no
     * extras; loadBill, renderPdf and the share button each check it before use.
     */
    private AccountDetails accountDetails;
    /**
     * Share button; it is shown in onCreate, then hidden or shown again by whichever state
     * renderPdf, showErrorState or loadBill settles on.
     */
    private ImageView iv_download;

    /**
     * Prepares files/docs/<fileName> as an empty file, then sends the bill request and shows a
     * non-cancelable progress dialog until a callback dismisses it. The empty file matters: the
     * error callback renders it, and its zero length selects the not-available state.
     */
    @SuppressLint("CheckResult")
    private void requestBill(String url, final String fileName) {
        File file = new File(getApplicationContext().getFilesDir().getAbsoluteFile(), "docs");
        // mkdirs also returns false when the folder already exists, so this log alone does not
        // mean the folder is missing.
        if (!file.mkdirs()) {
            //Do log here
            AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
        }

        final File pdfFile = new File(file, fileName);
        try {
            // createNewFile returns false if a file with this name already exists, which
            // clearDocsCache in onCreate normally prevents; any exception here is swallowed and
            // the request still goes out.
            if (!pdfFile.createNewFile()) {
                //Do log here
                AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
            }
        } catch (Exception ex) {
            //Error here
        }

        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        RawRequest request;
        int method;
        String body = "";
        Map<String, String> headerParams = new HashMap<>();
        // The user type picks the request shape: FPL users send a POST with session headers and a
        // JSON body, others send a GET with auth headers and an empty body.
        if (AppWidePreferences.getUserType(ViewBillActivity.this).equalsIgnoreCase("FPL")) {
            method = Request.Method.POST;
            AppUtil.putSessionHeaders(headerParams, this);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("placeholderKey", "placeholderValue");
            body = jsonObject.toString();
        } else {
            method = Request.Method.GET;
            AppUtil.putAuthHeaders(headerParams, this);
        }

        String finalBody = body;
        request = new RawRequest(method, url, headerParams, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                saveAndRender(pdfFile, progressDialog, fileName, response);
            }
        }, new ServiceErrorListener(this) {
            @Override
            public void onErrorStatus(int errorCode) {
                // Dismisses the dialog and renders the empty file, which puts the screen in the
                // not-available state.
                progressDialog.dismissCustomProgressDialog(ViewBillActivity.this);
                renderPdf(pdfFile, "");
                String accountState = readAccountState();
                String loginState = readLoginState();

                // Joins seven values with "::", for example notEmpty::Empty::true::...; the token
                // checks yield notEmpty, Empty or excep, and the login flag yields true, false or
                // exception.
                String sessionDetails = accountState + "::" + loginState + "::" + readSessionFlagValue(getApplicationContext()) + "::" + AppWidePreferences.getSessionInfo(getApplicationContext())
                        + "::" + AppWidePreferences.getSessionStatus(getApplicationContext()) + "::" + AppWidePreferences.getSessionDetails(getApplicationContext())
                        + "::" + AppWidePreferences.getSessionMetadata(getApplicationContext());
                try {
                    AnswerWrapper.CustomEvent("VIEW_BILL_FAIL", "viewbill-errorcode", String.valueOf(errorCode), "viewbill-errormessage", "");

                    // The session details go into the metric only for HTTP 401; other codes report
                    // just the URL and the code.
                    if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        ErrorReporter.reportMetric("View Bill Service Error " + url + "::" + errorCode + "::" + sessionDetails);
                    } else {
                        ErrorReporter.reportMetric("View Bill Service Error " + url + "::" + errorCode);
                    }
                    ErrorReporter.reportError(new CustomException("View Bill Service Error"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBeforeError() {
                progressDialog.dismissCustomProgressDialog(ViewBillActivity.this);
            }
        }, false, finalBody);
        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, so each attempt
        // waits up to 94 seconds, with the library's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(94000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The dialog is added after the request is queued; both error callbacks and the success
        // path dismiss it through dismissCustomProgressDialog.
        ServiceRequestHelper.execute(this, request, "VIEWBILL", url);
        progressDialog.setCancelable(false);
        showDialogFragmentDialog(progressDialog, getResources().getString(R.string.loading_dialog_message_please_wait));
    }

    /**
     * Empties files/docs and removes the folder, so requestBill starts from a fresh empty file.
     * Only direct children are deleted, and a null listing makes requireNonNull throw, which the
     * catch absorbs.
     */
    private void clearDocsCache(Context context) {
        try {
            // Delete previously downloaded documents.
            File destinationFolder = new File(context.getFilesDir().getAbsolutePath(), "/docs");

            if (destinationFolder.exists() && destinationFolder.isDirectory()) {
                for (String child : Objects.requireNonNull(destinationFolder.list())) {
                    new File(destinationFolder, child).delete();
                }
            }
            // Runs even when the folder was absent, in which case delete simply returns false.
            destinationFolder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * pdfName is only passed on to GooglePDFRenderer; the error path passes an empty name because
     * an empty file never reaches that branch.
     */
    private void renderPdf(File pdfFile, String pdfName) {

        try {
            // A zero-length file means no bill. This covers a failed request, where the file is
            // still the empty one from requestBill.
            if (pdfFile.length() == 0) {
                if (pdfView != null)
                    pdfView.setVisibility(View.GONE);
                iv_download.setVisibility(View.GONE);
                LinearLayout viewContent = findViewById(R.id.rl_pdf_view_bill);
                viewContent.setBackgroundColor(ContextCompat.getColor(this, R.color.pdf_not_available_background_color));
                findViewById(R.id.tv_pdf_not_available).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_close_pdf).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_pdf_not_available)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_viewBillPDFPage_errorMessage", getResources().getString(R.string.pdf_error_message)));
            } else {
                if (pdfView != null)
                    pdfView.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.VISIBLE);
                LinearLayout viewContent = findViewById(R.id.rl_pdf_view_bill);
                viewContent.setBackgroundColor(ContextCompat.getColor(this, R.color.pdf_available_background_color));
                findViewById(R.id.tv_pdf_not_available).setVisibility(View.GONE);
                findViewById(R.id.tv_close_pdf).setVisibility(View.GONE);
                // Appends the account number to the application-wide download list on every
                // successful render, without checking for an existing entry, and saves the whole
                // list to preferences as a JSON array, e.g. ["123","123"] after two views of one
                // account.
                ArrayList<String> temp = ((FPLApplication) this.getApplicationContext()).downloadArray;
                if (accountDetails != null) {
                    temp.add(accountDetails.getAccountNumber());
                }
                String stringTemp = new Gson().toJson(temp);
                AppWidePreferences.setBillDownload(this, stringTemp);
                // Resets the stored storage-permission flag each time a bill is shown.
                AppWidePreferences.setStoragePermissionGranted(this, false);
                // On devices the helper flags, the file name and account number go to
                // GooglePDFRenderer and this activity finishes, so it does not stay behind that
                // viewer on the back stack.
                if (AppUtil.isPdfRenderOnlyDevice(ViewBillActivity.this)) {
                    AnswerWrapper.CustomEvent("PDF_VIEW_BILL_ANDROID_API");
                    Intent intent = new Intent(ViewBillActivity.this, GooglePDFRenderer.class);
                    intent.putExtra("PDF_FILE_NAME", pdfName);
                    if (accountDetails != null) {
                        intent.putExtra("PDF_ACCOUNT_NUMBER", accountDetails.getAccountNumber());
                    }
                    intent.putExtra("PDF_TITLE", "View Bill");
                    startActivity(intent);
                    finish();
                } else {
                    AnswerWrapper.CustomEvent("PDF_VIEW_BILL_OPENSOURCE_API");
                    // Otherwise the file is loaded into the embedded view with swipe, double-tap,
                    // annotation rendering and antialiasing enabled.
                    pdfView.fromFile(pdfFile).enableSwipe(true).enableDoubletap(true).enableAnnotationRendering(true).enableAntialiasing(true).load();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the same not-available layout as the empty-file branch of renderPdf; used for storm
     * mode and a failed write, where no file length is checked.
     */
    private void showErrorState() {
        try {
            if (pdfView != null)
                pdfView.setVisibility(View.GONE);
            iv_download.setVisibility(View.GONE);
            LinearLayout viewContent = findViewById(R.id.rl_pdf_view_bill);
            viewContent.setBackgroundColor(ContextCompat.getColor(this, R.color.pdf_not_available_background_color));
            findViewById(R.id.tv_pdf_not_available).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_close_pdf).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_pdf_not_available)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_viewBillPDFPage_errorMessage", getResources().getString(R.string.pdf_error_message)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the response bytes to pdfFile, then dismisses the dialog and renders; a null body
     * returns at once without writing or rendering.
     */
    private void saveAndRender(File pdfFile, final CustomProgressDialog progressDialog, String fileName, byte[] response) {

        if (response == null) return;

        OutputStream outputStream = null;
        try {
            InputStream inputStream = new ByteArrayInputStream(response);
            outputStream = new BufferedOutputStream(new FileOutputStream(pdfFile));
            // Copies in 1024-byte chunks; a 2500-byte body is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            inputStream.close();
        } catch (IOException e) {
            AppLog.logVerboseWithTag("AppUtill", "downloadFile ", e.toString());
            ErrorReporter.reportMetric(e.toString());
            showErrorState();
            progressDialog.dismissCustomProgressDialog(ViewBillActivity.this);
            return;
        } finally {
            // The stream is closed here on both the success and failure paths; a failure while
            // closing is ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Runs only after a successful write. renderPdf then decides from the file length which
        // state is finally shown.
        progressDialog.dismissCustomProgressDialog(ViewBillActivity.this);
        renderPdf(pdfFile, fileName);
        // Logged after renderPdf even when the written body was empty and the not-available state
        // appears.
        AnswerWrapper.CustomEvent("VIEW_BILL_SUCCESS", "viewbill-success", "viewbill-success");
    }

    /**
     * Finishes without setting a result, unlike the close icon and back press, which set 1200
     * first.
     */
    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Reports whether the stored LTPA token is empty: notEmpty, Empty, or excep if reading it
     * throws.
     */
    private String readLoginState() {
        String sessionActiveFlag = "excep";
        try {
            sessionActiveFlag = (!AppWidePreferences.getLtpaToken(this).equalsIgnoreCase("")) ? "notEmpty" : "Empty";
        } catch (Exception e) {
        }
        return sessionActiveFlag;
    }

    /**
     * Returns the full-login flag as the text true or false, or exception if reading it throws.
     */
    private String readSessionFlagValue(Context context) {
        String apiCallFlagValue = "";
        try {
            boolean isAPiCallFlag = AppWidePreferences.isFullLoginDone(context);
            apiCallFlagValue = String.valueOf(isAPiCallFlag);
        } catch (Exception ex) {
            apiCallFlagValue = "exception";
            ex.printStackTrace();
        }
        return apiCallFlagValue;
    }

    /**
     * Same pattern as readLoginState, applied to the stored FPL token.
     */
    private String readAccountState() {
        String accountState = "excep";
        try {
            accountState = (!AppWidePreferences.getFplToken(this).equalsIgnoreCase("")) ? "notEmpty" : "Empty";
        } catch (Exception e) {
        }
        return accountState;
    }


    /*
     * Method to show the fragment dialog
     */
    private void showDialogFragmentDialog(CustomProgressDialog customDialogFragment, String loadingMessage) {
        // The loading message doubles as the fragment tag; the dialog is added without a container
        // view through its own transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(customDialogFragment, loadingMessage);
        ft.commit();
    }

    /**
     * Requests the bill only when the account has non-empty print and current bill dates;
     * otherwise it shows the not-available state and logs a failure event with code 0. The file is
     * named <accountNumber>.pdf, the same name the share button rebuilds.
     */
    public void loadBill() {

        String url = "";
        if (accountDetails != null && accountDetails.getPrintDate() != null && !accountDetails.getPrintDate().equalsIgnoreCase("")
                && (accountDetails.getCurrentBillDate() != null && !accountDetails.getCurrentBillDate().equalsIgnoreCase(""))) {

            if (AppWidePreferences.getUserType(ViewBillActivity.this).equalsIgnoreCase("FPL")) {
                // FPL users fill the endpoint pattern with account number, current bill date and
                // print date, in that order.
                url = String.format(ServiceUrls.resolveEndpointUrl(8), accountDetails.getAccountNumber(), accountDetails.getCurrentBillDate(), accountDetails.getPrintDate());
            } else {
                String billDate = "";
                try {
                    // Inserts dashes after the second and fourth characters, so 12345678 becomes
                    // 12-34-5678. A date shorter than four characters throws; the exception is
                    // logged and billDate stays empty, and the empty value still goes into the
                    // URL.
                    billDate = accountDetails.getCurrentBillDate().substring(0, 2) + "-" + accountDetails.getCurrentBillDate().substring(2, 4) + "-" + accountDetails.getCurrentBillDate().substring(4);
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
                AppLog.logValue("Bill Date - " + billDate);
                // Other users pass five values: contract account id, dashed date, account number,
                // print date and the literal ANDRD.
                url = String.format(ServiceUrls.resolveEndpointUrl(8), accountDetails.getContractAccountId(), billDate,
                        accountDetails.getAccountNumber(), accountDetails.getPrintDate(), "ANDRD");
            }
            try {
                // Any exception while building or queuing the request ends the method silently,
                // leaving the screen as onCreate set it.
                requestBill(url, accountDetails.getAccountNumber() + ".pdf");
            } catch (Exception ex) {
                return;
            }

        } else {
            if (pdfView != null)
                pdfView.setVisibility(View.GONE);
            iv_download.setVisibility(View.GONE);
            LinearLayout viewContent = findViewById(R.id.rl_pdf_view_bill);
            viewContent.setBackgroundColor(ContextCompat.getColor(this, R.color.pdf_not_available_background_color));
            findViewById(R.id.tv_pdf_not_available).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_pdf_not_available)).setText(AppUtil.getMobileText(getApplicationContext(), "POL_viewBillPDFPage_errorMessage", getResources().getString(R.string.pdf_error_message)));
            findViewById(R.id.tv_close_pdf).setVisibility(View.VISIBLE);
            AnswerWrapper.CustomEvent("VIEW_BILL_FAIL", "viewbill-errorcode", "0", "viewbill-errormessage", "No Print date or Current bill date");
        }
    }

    /**
     * Views and the share listener are wired before the network check so they exist on every path.
     * The docs folder is cleared before loadBill so the new file starts empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bill);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
        }

        setToolBar(getResources().getString(R.string.pdf_title), "BACK", "null");

        iv_download = (ImageView) findViewById(R.id.iv_download);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            setResult(1200);
            finish();
        });

        iv_download.setVisibility(View.VISIBLE);
        iv_download.setOnClickListener(v -> {
            if (accountDetails != null) {
                // Rebuilds the path requestBill writes to and shares it through FileProvider,
                // using the package name as the authority; a provider must be declared under that
                // name or getUriForFile throws.
                final File pdfFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "/docs/" + accountDetails.getAccountNumber() + ".pdf");

                //converting file into a shareable form
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // A wildcard MIME type lets any receiving app appear in the chooser.
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(), pdfFile));
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
            }
        });

        pdfView = (PDFView) findViewById(R.id.pdfView);

        // Returning here skips the cache clear, the close-text listener and the back callback
        // registered below. The no-data check does not return, so those are still registered.
        if (!AppUtil.isNetworkAvailable(ViewBillActivity.this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }

        clearDocsCache(ViewBillActivity.this);

        AppWidePreferences.setServiceName(getApplicationContext(), "Viewbill service");
        // Storm mode skips the request entirely and shows the not-available state directly.
        if (AppUtil.isStormMode(getApplicationContext())) {
            // Show Error State. No Data Message.
            showErrorState();
        } else {
            loadBill();
        }

        findViewById(R.id.tv_close_pdf).setOnClickListener(v -> onCloseClicked(v));
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle back button press
                setResult(1200);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that network callbacks arriving after destruction see null; the render
        // methods check it before changing its visibility.
        pdfView = null;
    }
}
