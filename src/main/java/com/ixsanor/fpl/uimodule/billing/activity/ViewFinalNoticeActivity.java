/*
 * Downloads an account's final notice PDF, saves it in the app's private docs folder, and shows it
 * either in an embedded PDFView or in a separate renderer screen. onCreate reads the account from
 * the intent extras, checks the network and the cache, and clears old downloads. It then calls
 * loadFinalNotice, which builds the endpoint URL and passes it to downloadFinalNotice. The Volley
 * response reaches saveDownloadedPdf, which writes the bytes and calls displayPdf; the error
 * listeners call displayPdf directly, so the saved file's length decides between the viewer and
 * the error layout. Once a PDF is shown, sendViewedEventRequest reports the view to the server and
 * to analytics.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.CustomException;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JsonRequest;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestFinalNoticeCCIN;
import com.ixsanor.fpl.network.responsepojos.ResponseCCIN;
import com.ixsanor.fpl.uimodule.billing.custom.GooglePDFRenderer;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ViewFinalNoticeActivity extends BaseActivity {
    private PDFView pdfView;
    /**
     * Set only from the ACCOUNT_DETAILS extra, so it stays null when the intent carries no extras.
     * loadFinalNotice treats null as the error case, but the share listener and displayPdf read it
     * directly and expect it to be set.
     */
    private AccountDetails accountDetails;
    private ImageView shareButton;
    /**
     * Dismisses whichever dialog fragment it is given.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dismissListener = DialogFragment::dismiss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_final_notice);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
        }

        setToolBar(getResources().getString(R.string.final_notice_pdf_text), "BACK", "null");
        shareButton = findViewById(R.id.shareButton);

        findViewById(R.id.ic_chevron_right).setOnClickListener(view -> finish());

        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(view -> {
            // Rebuilds the same path that downloadFinalNotice writes to; for example, account 1234
            // gives filesDir/docs/final1234.pdf. getUriForFile throws IllegalArgumentException
            // unless a FileProvider whose authority equals the package name is configured to cover
            // this folder.
            File file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "/docs/final" + accountDetails.getAccountNumber() + ".pdf");
            //Create an intent for sharing the file with other applications
            final Intent printIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard MIME type lets the chooser offer any app that accepts a shared stream.
            printIntent.setType("*/*");
            printIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName(),
                    file));
            //Start activity
            startActivity(Intent.createChooser(printIntent, "Share image using"));

        });
        pdfView = findViewById(R.id.pdfView);
        //Check if network is available
        if (!AppUtil.isNetworkAvailable(this)) {
            AppUtil.showNoNetworkDialog(getSupportFragmentManager(), getApplicationContext());
            return;
        }
        // Removes files from an earlier visit. The download then creates a fresh empty file, and
        // displayPdf reads a length of zero as failure.
        clearDocsDirectory(this);
        // With an expired cache, the error layout is shown and no request is sent.
        if (AppUtil.isCacheExpired(getApplicationContext())) {
            showErrorState();
            return;
        }
        loadFinalNotice();
        // Registered only when setup reaches this point; the early returns above skip it.
        findViewById(R.id.imageView2).setOnClickListener(this::onBackClicked);
    }

    /**
     * Deletes each entry in filesDir/docs and then the folder itself. File.delete returns false
     * rather than throwing on a non-empty subfolder, so nested folders would stay and the final
     * dir.delete would fail without notice. A null from dir.list makes requireNonNull throw, and
     * the catch below absorbs that.
     */
    private void clearDocsDirectory(Context context) {
        try {
            File dir = new File(context.getFilesDir().getAbsolutePath(), "/docs");
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < Objects.requireNonNull(children).length; i++) {
                    new File(dir, children[i]).delete();
                }
            }

            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadFinalNotice() {
        if (accountDetails != null && accountDetails.getAccountNumber() != null) {
            String url;
            // The comparison ignores case, so "fpl" also takes this branch. FPL users format
            // endpoint 28 with the account number twice plus "ANDROID". Other users pass the
            // contract account id, account number, print date, bill date and "ANDRD".
            // String.format ignores arguments beyond the template's placeholders but throws when
            // there are too few.
            if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL"))
                url = String.format(ServiceUrls.resolveEndpointUrl(28), accountDetails.getAccountNumber(), accountDetails.getAccountNumber(), "ANDROID");
            else
                url = String.format(ServiceUrls.resolveEndpointUrl(28), accountDetails.getContractAccountId(), accountDetails.getAccountNumber(), accountDetails.getFinalNoticePrintDate(), accountDetails.getFinalNoticeBillDate(), "ANDRD");
            // Logs the full request URL at error level.
            Log.e("viewFinalNoticeUrl:" + url, "viewFinalNoticeUrl");
            try {
                // Uses the same name that the share button rebuilds.
                String fileName = "final" + accountDetails.getAccountNumber() + ".pdf";
                downloadFinalNotice(url, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an account number, no request is made and the same error layout as
            // showErrorState is shown.
            if (pdfView != null)
                pdfView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            LinearLayout mainLayout = findViewById(R.id.main_content);
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.billing_bg_color_error));
            TextView bottomTextView = findViewById(R.id.textView);
            View imageView = findViewById(R.id.imageView2);
            bottomTextView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            bottomTextView.setText(AppUtil.getMobileText(getApplicationContext(), "POL_FinalNoticePDFPage_errorMessage", getResources().getString(R.string.pdf_load_failed_default_message)));
        }
    }


    /**
     * Sends a PUT to endpoint 29, with the account number in the URL and a fixed JSON body marking
     * the final notice as viewed on mobile. displayPdf calls it after a PDF is shown, on both
     * rendering paths. The result only feeds analytics: success records one event and an error
     * status records another with its code, and nothing on screen changes.
     */
    public void sendViewedEventRequest(String accountNumber) {

        try {

            HashMap<String, String> headers = new HashMap<>();
            AppUtil.putSessionHeaders(headers, getApplicationContext());

            RequestFinalNoticeCCIN ufp = new RequestFinalNoticeCCIN();
            ufp.setChannel("WEB");

            RequestFinalNoticeCCIN.Data data = new RequestFinalNoticeCCIN.Data();
            data.setRequestedBy("ANDROID");
            data.setCommentLine1("CUSTOMER VIEWED PDF FINAL NOTICE");
            data.setCommentLine2("ON MOBILE APP");
            data.setContactReference("ECC");
            data.setContactType("MPDF");
            ufp.setData(data);

            final Gson gson = new Gson();
            final String requestJson = gson.toJson(ufp);

            final String url = String.format(ServiceUrls.resolveEndpointUrl(29), accountNumber);

            Request<?> ccinRequest = new JwtJsonRequest(requestJson, url, ResponseCCIN.class, Request.Method.PUT, headers, response -> logCcinSuccess((ResponseCCIN) response), new ServiceErrorListener(this) {
                @Override
                public void onErrorStatus(int errorStatus) {


                    AnswerWrapper.CustomEvent("CCIN_FINAL_NOTICE_FAILED", "result", String.valueOf(errorStatus));
                }

            }, false);


            // Volley's DefaultRetryPolicy allows one retry and adds the timeout times the
            // multiplier to the timeout. The first try therefore waits 90000 ms and the retry
            // waits 180000 ms.
            ccinRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
            ServiceRequestHelper.execute(this, ccinRequest, "CCIN", url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the response body and records only the success event.
     */
    private static void logCcinSuccess(ResponseCCIN ccin) {

        AnswerWrapper.CustomEvent("CCIN_FINAL_NOTICE_SUCCESS");
    }


    /**
     * Creates filesDir/docs and an empty target file before the request, queues the download, then
     * shows a progress dialog that cannot be cancelled. mkdirs also returns false when the folder
     * already exists, and createNewFile returns false for an existing file, so those log lines do
     * not by themselves mean failure. The empty file matters because the error listeners pass it
     * to displayPdf, which sees length zero and shows the error layout.
     */
    private void downloadFinalNotice(String fileUrl, String fileName) {
        File file = getApplicationContext().getFilesDir().getAbsoluteFile();
        File dir = new File(file, "docs");
        if (!dir.mkdirs()) AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
        File pdfFile = new File(dir, fileName);
        try {
            boolean doSave = pdfFile.createNewFile();
            if (!doSave) AppLog.logVerboseWithTag("callViewBill", "callViewBill", " ErrorCreation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        Request<?> mRequest;
        // Stays empty for the GET branch; the POST branch replaces it with the serialized empty
        // JSON object.
        String rawBody = "";
        final HashMap<String, String> headers = new HashMap<>();
        // FPL accounts: POST with session headers; others: GET with auth headers
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(headers, this);
            final JsonObject body = new JsonObject();
            rawBody = body.toString();
            // The success handler casts the response to byte[], so saveDownloadedPdf receives the
            // raw PDF bytes.
            mRequest = new JsonRequest(Request.Method.POST, fileUrl, headers, response -> saveDownloadedPdf(pdfFile, progressDialog, fileName, (byte[]) response), new ServiceErrorListener(this) {
                @Override
                public void onErrorStatus(int errorStatus) {
                    // After a failed download, the file is normally still empty, so displayPdf
                    // shows the error layout and never uses the blank file name.
                    progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
                    displayPdf(pdfFile, "");
                    try {

                        AnswerWrapper.CustomEvent("FNTC_BILL_FAIL", "fntcbill-errorcode", String.valueOf(errorStatus), "fntcbill-errormessage", "");
                        ErrorReporter.reportServiceError("FNTC Service Error " + fileUrl + "::" + errorStatus);
                        ErrorReporter.reportError(new CustomException("FNTC Service Error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBeforeError() {
                    progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
                }
            }, false, rawBody);

        } else {

            // Non-FPL users send a GET with auth headers instead of session headers; the listeners
            // match the POST branch.
            AppUtil.putAuthHeaders(headers, this);
            mRequest = new JsonRequest(Request.Method.GET, fileUrl, headers, response -> saveDownloadedPdf(pdfFile, progressDialog, fileName, (byte[]) response), new ServiceErrorListener(this) {
                @Override
                public void onErrorStatus(int errorStatus) {
                    progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
                    displayPdf(pdfFile, "");
                    try {

                        AnswerWrapper.CustomEvent("FNTC_BILL_FAIL", "fntcbill-errorcode", String.valueOf(errorStatus), "fntcbill-errormessage", "");
                        ErrorReporter.reportServiceError("FNTC Service Error " + fileUrl + "::" + errorStatus);
                        ErrorReporter.reportError(new CustomException("FNTC Service Error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBeforeError() {
                    progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
                }
            }, false, rawBody);

        }

        // The first attempt waits 94000 ms, and the single retry waits 188000 ms under Volley's
        // backoff rule.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1.f));
        // The request is queued before the dialog is added, so a very fast response can arrive
        // while the dialog transaction is still pending.
        ServiceRequestHelper.execute(this, mRequest, "VIEWBILL", fileUrl);
        progressDialog.setCancelable(false);
        // Passes the downloading text as the fragment tag.
        showDialogFragmentDialog(progressDialog, getResources().getString(R.string.downloading_text));
    }

    /**
     * Writes the downloaded bytes over the file created by downloadFinalNotice in 1024-byte
     * chunks; 2500 bytes, for example, are written as 1024, 1024 and 452. A null response returns
     * at once and leaves the file empty. Any IOException shows the error layout, dismisses the
     * dialog, and skips the display step and the success event.
     */
    private void saveDownloadedPdf(File pdfFile, CustomProgressDialog progressDialog, String fileName, byte[] response) {

        if (response == null) return;

        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
            InputStream input = new ByteArrayInputStream(response);


            byte[] data = new byte[1024];

            int count;

            while ((count = input.read(data)) != -1) {

                bufferedOutputStream.write(data, 0, count);

            }


            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            input.close();
        } catch (MalformedURLException me) {
            AppLog.logVerboseWithTag("AppUtill", "downloadFile ", me.toString());
            ErrorReporter.reportMetric(me.toString());
            showErrorState();
            progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
            return;

        } catch (IOException ie) {
            AppLog.logVerboseWithTag("AppUtill", "downloadFile ", ie.toString());
            ErrorReporter.reportMetric(ie.toString());
            showErrorState();
            progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
            return;
        }
        // Runs only on the success path. displayPdf then chooses what to show from the file's
        // length.
        progressDialog.dismissCustomProgressDialog(ViewFinalNoticeActivity.this);
        displayPdf(pdfFile, fileName);
        AnswerWrapper.CustomEvent("FNTC_BILL_SUCCESS",
                "fntcbill-success",
                "fntcbill-success");

    }


    /**
     * Hides the viewer and share button and shows the error background, message and image. The try
     * block keeps a missing view from crashing the screen.
     */
    private void showErrorState() {
        try {
            if (pdfView != null)
                pdfView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            LinearLayout mainLayout = findViewById(R.id.main_content);
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.billing_bg_color_error));
            TextView bottomTextView = findViewById(R.id.textView);
            View imageView = findViewById(R.id.imageView2);
            bottomTextView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            bottomTextView.setText(AppUtil.getMobileText(getApplicationContext(), "POL_FinalNoticePDFPage_errorMessage", getResources().getString(R.string.pdf_load_failed_default_message)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the layout from the file's length: zero bytes gives the error layout, and anything
     * else gives the viewer. Before rendering, the success branch records the account as
     * downloaded. Exceptions thrown anywhere here are printed and the screen stays in its current
     * state.
     */
    private void displayPdf(File pdfFile, String fileName) {
        try {
            if (pdfFile.length() == 0) {
                if (pdfView != null)
                    pdfView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                LinearLayout mainLayout = findViewById(R.id.main_content);
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.billing_bg_color_error));
                TextView bottomTextView = findViewById(R.id.textView);
                View imageView = findViewById(R.id.imageView2);
                bottomTextView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // The message comes from AppUtil.getMobileText by key, with the string resource as
                // its fallback.
                bottomTextView.setText(AppUtil.getMobileText(getApplicationContext(), "POL_FinalNoticePDFPage_errorMessage", getResources().getString(R.string.pdf_load_failed_default_message)));
            } else {
                if (pdfView != null)
                    pdfView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                LinearLayout mainLayout = findViewById(R.id.main_content);
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.billing_bg_color));
                TextView bottomTextView = findViewById(R.id.textView);
                View imageView = findViewById(R.id.imageView2);
                bottomTextView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // Record the account number in the download list and persist it
                ArrayList<String> downloadArray = ((FPLApplication) getApplicationContext()).downloadArray;
                // ArrayList allows duplicates, so opening the same account twice adds its number
                // twice before the list is saved as JSON.
                downloadArray.add(accountDetails.getAccountNumber());
                AppWidePreferences.setBillDownload(this, new Gson().toJson(downloadArray));
                AppWidePreferences.setStoragePermissionGranted(this, false);
                // On render-only devices, the file name, account and title go to
                // GooglePDFRenderer, the viewed event is sent, and this screen finishes. On other
                // devices, the file loads into the embedded PDFView and the screen stays.
                if (AppUtil.isPdfRenderOnlyDevice(this))
                //Render the PDF in GooglePDFRenderer
                {
                    AnswerWrapper.CustomEvent("PDF_FINAL_NOTICE_ANDROID_API");
                    Intent i = new Intent(this, GooglePDFRenderer.class);
                    // On this path fileName is the real name passed from saveDownloadedPdf,
                    // because empty files never reach this branch.
                    i.putExtra("PDF_FILE_NAME", fileName);
                    i.putExtra("PDF_ACCOUNT_NUMBER", accountDetails.getAccountNumber());
                    i.putExtra("PDF_TITLE", "Final Notice");
                    startActivity(i);
                    sendViewedEventRequest(accountDetails.getAccountNumber());
                    finish();
                } else
                // Render in the embedded PDFView
                {
                    AnswerWrapper.CustomEvent("PDF_FINAL_NOTICE_ANDROID_API");
                    pdfView.fromFile(pdfFile)
                            .enableSwipe(true)
                            .enableDoubletap(true)
                            .enableAnnotationRendering(true)
                            .enableAntialiasing(true)
                            .load();
                    sendViewedEventRequest(accountDetails.getAccountNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visibility updates elsewhere check pdfView for null, so they do nothing once it is
        // cleared here.
        pdfView = null;
    }

    private void onBackClicked(View x) {
        this.finish();
    }

    /**
     * commitAllowingStateLoss lets the transaction run even after the activity's state has been
     * saved, where commit would throw IllegalStateException.
     */
    private void showDialogFragmentDialog(CustomProgressDialog customDialogFragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(customDialogFragment, tag).commitAllowingStateLoss();
    }

}
