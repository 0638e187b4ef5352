/*
 * Hosts an embedded web page for a signed-in user and bridges it to the device. onCreate reads the
 * target URL, title and account text from the launching intent, registers the activity-result
 * launchers and wipes stored web data. It then picks one of three WebView setups from the intent
 * extras and the stored user type. Each setup clears the cache and cookies, then loads the URL,
 * either from the cookie-removal callback or after a short delay. Login tokens decoded from stored
 * preferences are written into the page's localStorage, sessionStorage or cookies. Page upload
 * requests go through a chooser dialog to the camera, gallery or system picker. PDF downloads go
 * through DownloadManager, and bill links open a native bill screen.
 */
package com.ixsanor.fpl.websession;

import app.res.LayoutIds;
import app.res.ResourceIds2;

import app.billing.binding.WebPageBinding;
import app.session.ClaimEntry;
import app.session.SessionPayload;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.uimodule.billing.activity.ViewBillActivity;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ErrorReporter;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class InternalWebActivity extends BaseActivity {
    /**
     * Set on each onShowFileChooser call and read by launchFileChooserIntent; it is static, so the
     * latest request from any instance of this activity wins.
     */
    static WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Filled by injectLocalStorage from the stored last-auth user. It is part of every per-user
     * storage key, so it must be set before populateSessionData runs.
     */
    String userId;
    String idToken;
    String accessToken;
    String userName;
    String territories;
    String selfIdentifiedTerritory;
    String primaryTerritory;
    String multipleTerritory;
    String cognitoId;
    /**
     * The five key fields and cognitoId are rebuilt by each populateSessionData call from clientId
     * and userId as they stand at that moment.
     */
    String idTokenKey;
    String accessTokenKey;
    String refreshTokenKey;
    String lastAuthUserKey;
    String userDataKey;
    /**
     * Download fields written by setDownloadParams so that a download can resume later from
     * onWritePermissionResult with the same values.
     */
    String downloadUrl;
    /**
     * Raw ACCOUNT_DETAILS extra, stored unchanged under the page's accountSelected item; when it
     * is absent, escapeJs writes the text null.
     */
    String accountDetails;

    private String userAgent;
    private String contentDisposition;
    private String mimeType;
    /**
     * At most one pending WebView upload callback. Every result path hands it a value once and
     * then clears it, so the page can ask again.
     */
    ValueCallback filePathCallback;
    ActivityResultLauncher fileChooserLauncher;
    ActivityResultLauncher permissionLauncher;
    ActivityResultLauncher cameraLauncher;
    ActivityResultLauncher galleryLauncher;
    /**
     * Target file that the camera app writes into; onCameraResult reports its path back to the
     * page.
     */
    private File cameraImageFile = null;
    private CookieManager cookieManager;
    /**
     * Cookies set by syncCookies are attached to this base URL as well as to a configured host.
     */
    private static final String cookieDomain = ServiceUrls.baseUrl;
    private String incomingUrl;
    private String incomingUrlTitle;
    /**
     * Assigned only in setupRegionSwitchWebView, the only setup whose code paths build the storage
     * keys.
     */
    private String clientId;
    WebPageBinding binding;

    /**
     * Overlay shown while a page loads. It is assigned to the webContainer view in onCreate and
     * toggled by showProgress and hideProgress.
     */
    RelativeLayout loadingLayout;

    /**
     * Routes every WebView download to onDownloadRequested; contentLength is passed along there
     * but not used.
     */
    private void setupDownloadListener() {
        binding.webView.setDownloadListener(
                (url, userAgent, contentDisposition, mimeType, contentLength) -> {
                    onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
                });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // String.valueOf turns a null input into the text null. Backslashes are doubled first, so
        // the backslashes added by the later replacements are not doubled again; for example a'b
        // becomes a\'b.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Builds the storage key names and the territory and user fields that the inject methods write
     * into the page. With clientId c and userId u, the id-token key is
     * CognitoIdentityServiceProvider.c.u.idToken, while the LastAuthUser key omits the user.
     */
    private void populateSessionData(){

        idTokenKey = "CognitoIdentityServiceProvider." + clientId + "." + userId + ".idToken";
        accessTokenKey = "CognitoIdentityServiceProvider." + clientId + "." + userId + ".accessToken";
        refreshTokenKey = "CognitoIdentityServiceProvider." + clientId + "." + userId + ".refreshToken";
        lastAuthUserKey = "CognitoIdentityServiceProvider." + clientId + ".LastAuthUser";
        userDataKey = "CognitoIdentityServiceProvider." + clientId + "." + userId + ".userData";
        cognitoId = "CognitoIdentityServiceProvider." + clientId + "." + userId;

        // Any failure is logged and the remaining fields keep their earlier values. Examples are
        // an unparsable stored token, a null territory list (which makes requireNonNull throw) or
        // a missing user type.
        try {
            JWT jwt = new JWT(AppWidePreferences.getJwtToken(InternalWebActivity.this));
            territories = jwt.getClaim("custom:territories").asString();
            // Y when more than one territory is stored, otherwise N.
            multipleTerritory = Objects.requireNonNull(AppWidePreferences.getTerritoryList(InternalWebActivity.this)).size() > 1 ? "Y" : "N";
            userName = jwt.getClaim("preferred_username").asString();
            String userType = AppWidePreferences.getUserType(FPLApplication.getAppContext());
            // Without the REGION_SWITCH extra, user type FPL maps to FL01 and any other type to
            // FL02. With the extra, the mapping is swapped. primaryTerritory always copies the
            // result.
            if (!getIntent().hasExtra("REGION_SWITCH")) {
                selfIdentifiedTerritory = userType.equals("FPL") ? "FL01" : "FL02";
            } else {
                selfIdentifiedTerritory = userType.equals("FPL") ? "FL02" : "FL01";
            }
            primaryTerritory = selfIdentifiedTerritory;
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Setup for an FPL user launched without USER_ID or REGION_SWITCH. The page is loaded only
     * once cookie removal finishes, through reloadAfterCookieClearA. Its client re-applies token
     * cookies and checks for bill links on every resource load.
     */
    private void configureWebView(){
        binding.errorText.setText(getResources().getString(ResourceIds2.page_not_available_txt));
        WebSettings webviewSettings = binding.webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewSettings.setDomStorageEnabled(true);

        binding.webView.clearCache(true);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        binding.webView.clearMatches();

        cookieManager = CookieManager.getInstance();
        // The overlay goes up before loading starts and comes down in onPageFinished or
        // onReceivedError.
        showProgress();
        // removeAllCookies runs asynchronously, so loading from its callback keeps old cookies
        // away from the first request.
        cookieManager.removeAllCookies(this::reloadAfterCookieClearA);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // Cookies are re-set before each resource request can see them. Then a
                        // resource URL that points at a bill document may hand off to the native
                        // bill screen.
                        syncCookies();
                        checkResourceUrl(url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hideProgressFor(InternalWebActivity.this);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onReceivedError(
                            WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        hideProgressFor(InternalWebActivity.this);
                    }

                    // On a certificate error the load is cancelled rather than continued, and the
                    // progress dialog is dismissed.
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        dismissProgressDialog();
                        handler.cancel();
                    }
                });

        // The bottom divider is raised above the WebView and acts as a close control that finishes
        // the activity.
        binding.dividerBottom.bringToFront();
        setToolBar(incomingUrlTitle, "BACK", "null");
        binding.dividerBottom.setOnClickListener(this::closeActivityFromToolbar);

    }

    /**
     * Setup used when the REGION_SWITCH extra is present, or when the user type is not FPL. It
     * seeds localStorage straight away and loads the URL one second later through
     * injectLocalStorage. Its client then rewrites session data on every resource load and page
     * finish.
     */
    private void setupRegionSwitchWebView(){

        clientId = "YOUR_COGNITO_APP_CLIENT_ID";

        binding.errorText.setText(getResources().getString(ResourceIds2.page_not_available_txt));
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webviewSettings = binding.webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewSettings.setAllowFileAccess(true);
        webviewSettings.setAllowUniversalAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowFileAccess(true);

        webviewSettings.setDomStorageEnabled(true);
        binding.webView.clearCache(true);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        binding.webView.clearMatches();

        cookieManager = CookieManager.getInstance();
        showProgress();
        // The removal callback does nothing here; the page load is triggered by the delayed post
        // in injectLocalStorage instead.
        cookieManager.removeAllCookies(InternalWebActivity::ignoreCookieRemoval);
        cookieManager.setAcceptCookie(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // Every resource load rewrites all storage items and re-reads the JWT
                        // through populateSessionData.
                        injectSessionStorage();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideProgressFor(InternalWebActivity.this);
                        injectSessionStorage();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onReceivedError(
                            WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        hideProgressFor(InternalWebActivity.this);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        handler.cancel();
                    }
                });
        // Runs before incomingUrl is requested. It sets userId, idToken and accessToken, which the
        // client's injectSessionStorage calls later reuse, and it schedules the page load.
        injectLocalStorage();

        binding.dividerBottom.bringToFront();
        setToolBar(incomingUrlTitle, "BACK", "null");
        binding.dividerBottom.setOnClickListener(this::onCloseClicked);
    }

    private void showProgress(){
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static helper that the anonymous WebView clients call to hide the overlay of the given
     * activity.
     */
    static void hideProgressFor(InternalWebActivity activity){
        activity.hideProgress();
    }

    /**
     * Creates an empty JPEG target in a webview folder under app-private storage. The name is IMG_
     * followed by date and time digits down to the second, so two captures in the same second
     * share one file. A createNewFile failure is only logged, and the File is still returned.
     */
    static File createImageFile(Context context){
        File absoluteStorageDir = context.getFilesDir().getAbsoluteFile();
        File webviewDir = new File(absoluteStorageDir, "webview");
        // mkdirs returns false when the folder already exists; the result is not checked.
        webviewDir.mkdirs();
        File imageFile = new File(webviewDir, createImageFileName() + ".jpg");
        try {
            imageFile.createNewFile();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return imageFile;
    }


    private void hideProgress(){
        loadingLayout.setVisibility(View.GONE);
    }
    private static String createImageFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "IMG_" + timeStamp;
    }


    /**
     * Result of the storage-permission request from onDownloadRequested. On grant, the download
     * resumes with the parameters saved before the request.
     */
    private void onWritePermissionResult(Boolean granted){
        if (Boolean.TRUE.equals(granted)) {
            downloadFile(downloadUrl, this.contentDisposition, this.mimeType, this.userAgent);
        } else
            Toast.makeText(this, "Write access denied", Toast.LENGTH_LONG)
                    .show();
    }

    /**
     * parseResult yields null when the picker is cancelled, which tells the page no file was
     * chosen. The callback is cleared so a new upload request can start.
     */
    private void onFileChooserResult(androidx.activity.result.ActivityResult result){
        if (filePathCallback != null) {
            Uri[] uris = WebChromeClient.FileChooserParams.parseResult(
                    result.getResultCode(), result.getData());

            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    /**
     * The camera writes into cameraImageFile through EXTRA_OUTPUT, so the returned intent data is
     * ignored. The page receives a file URI for that path on RESULT_OK, or null for any other
     * result.
     */
    private void onCameraResult(androidx.activity.result.ActivityResult result){

        if (filePathCallback != null) {

            Uri resultUri = Uri.fromFile(new File(cameraImageFile.getAbsolutePath()));

            filePathCallback.onReceiveValue(result.getResultCode() == RESULT_OK ? new Uri[]{resultUri} : null);
            filePathCallback = null;
        }
    }

    /**
     * Same flow as onFileChooserResult, but for the ACTION_PICK gallery intent.
     */
    private void onGalleryResult(androidx.activity.result.ActivityResult result){
        if (filePathCallback != null) {

            Uri[] uris = WebChromeClient.FileChooserParams.parseResult(
                    result.getResultCode(),
                    result.getData()
            );

            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }


    /**
     * Logs the JavaScript result of the id-token setItem call, with the value placed in the log
     * tag.
     */
    private static void logCallbackValue(String inValue){
        Log.e("value:"+inValue,"callback");
    }


    private void loadPendingUrl(){
        binding.webView.loadUrl(incomingUrl);
    }
    /**
     * Posts the page load to the UI thread; it is called from the one-second delayed handler in
     * injectLocalStorage.
     */
    private void loadUrlOnUiThread(){
        runOnUiThread(this::loadPendingUrl);
    }

    /**
     * Saves normalized download parameters first, so the permission callback can read them later.
     * Above Android P no storage permission is requested. On older versions a missing
     * WRITE_EXTERNAL_STORAGE grant launches the permission request, and onWritePermissionResult
     * finishes the download.
     */
    private void onDownloadRequested(
            String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        setDownloadParams(url, contentDisposition, mimetype, userAgent);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            downloadFile(
                    downloadUrl,
                    this.contentDisposition,
                    this.mimeType,
                    this.userAgent);
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                downloadFile(
                        downloadUrl,
                        this.contentDisposition,
                        this.mimeType,
                        this.userAgent);
            }
        }
    }

    /**
     * Cookie-removal callback for configureWebView; it starts the first page load.
     */
    private void reloadAfterCookieClearA(Boolean ignored){
        binding.webView.loadUrl(incomingUrl);
    }

    /**
     * No-op removal callback used by setupRegionSwitchWebView.
     */
    private static void ignoreCookieRemoval(Boolean ignored){
    }

    private void closeActivityFromToolbar(View ignored){
        finish();
    }
    private void onCloseClicked(View ignored){
        finish();
    }

    /**
     * Cookie-removal callback for setupUserWebView; it behaves the same as
     * reloadAfterCookieClearA.
     */
    private void reloadAfterCookieClearB(Boolean ignored){
        binding.webView.loadUrl(incomingUrl);
    }

    private void onBackClicked(View ignored){
        finish();
    }

    /**
     * which is the index into the options array of showFileChooserDialog: 0 Take Photo, 1 Gallery,
     * 2 File, 3 Cancel. Cancel, or any other index, answers the page with null so its upload
     * request ends.
     */
    private void onChooserOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                launchCamera();
                break;

            case 1:
                launchGalleryPicker();
                break;

            case 2:
                launchFileChooserIntent();
                break;

            case 3:
            default:
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                break;
        }
    }

    /**
     * Reads the stored tokens, rebuilds the session fields, writes each value into localStorage as
     * an escaped string literal, and then schedules the page load. The evaluateJavascript calls
     * are queued before the load is requested.
     */
    private void injectLocalStorage(){

        userId = AppWidePreferences.getLastAuthUser(this);
        idToken = AppWidePreferences.getJwtToken(this);
        accessToken = AppWidePreferences.getAccessToken(this);
        String refreshToken= AppWidePreferences.getRefreshToken(this);

        populateSessionData();
        binding.webView.evaluateJavascript("localStorage.setItem('territories','"+escapeJs(territories)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('cognitoId','"+escapeJs(cognitoId)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('userName','"+escapeJs(userName)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('primaryterritory','"+escapeJs(primaryTerritory)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('multipleterritory','"+escapeJs(multipleTerritory)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('selfIndentifiedterritory','"+escapeJs(selfIdentifiedTerritory)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('"+escapeJs(idTokenKey)+"','"+escapeJs(idToken)+"')", InternalWebActivity::logCallbackValue);
        binding.webView.evaluateJavascript("localStorage.setItem('"+escapeJs(accessTokenKey)+"','"+escapeJs(accessToken)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('"+escapeJs(refreshTokenKey)+"','"+escapeJs(refreshToken)+"')", null);
        // In this method the LastAuthUser key receives the userData key name as its value.
        binding.webView.evaluateJavascript("localStorage.setItem('"+escapeJs(lastAuthUserKey)+"','"+escapeJs(userDataKey)+"')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('token','" + escapeJs(idToken) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('accountSelected','" + escapeJs(accountDetails) + "')", null);

        // The no-argument Handler uses the looper of the calling thread, here the main thread from
        // onCreate. The load runs 1000 ms after the setItem scripts are queued.
        new Handler().postDelayed(this::loadUrlOnUiThread ,1000);
    }

    /**
     * Without camera permission, it asks for it with request code 101; onRequestPermissionsResult
     * calls this method again on grant. If no camera app resolves, nothing launches and the upload
     * callback stays pending until the next chooser request answers it with null.
     */
    private void launchCamera() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    101
            );

            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            try {
                cameraImageFile = createImageFile(this);
            } catch (Exception e) {
                AppLog.logException(e);
            }

            if (cameraImageFile != null) {

                // The FileProvider authority is the package name, and the content URI lets the
                // camera app write into the app-private file.
                Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), cameraImageFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                cameraLauncher.launch(cameraIntent);
            }
        }
    }
    /**
     * Opens a picker limited to image MIME types; the result goes to onGalleryResult.
     */
    private void launchGalleryPicker() {

        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");

        galleryLauncher.launch(pickIntent);
    }
    /**
     * Receives the URI of a finished download. A null URI, for example when the download has no
     * stored file, shows a toast instead. The read-grant flag lets the chosen viewer open the
     * content URI.
     */
    void openPdf(Uri uri)
    {
        if (uri == null) {
            Toast.makeText(this, "No file found", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags (Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivity(Intent.createChooser(intent, "View PDF"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns yyyyMMdd digits into MM-dd-yyyy, so YYYYMMDD becomes MM-DD-YYYY. A null or unparsable
     * value ends in an exception, because parse fails or requireNonNull rejects the null date;
     * openViewBillActivity catches it.
     */
    public String formatPrintDate(String dateStr)
    {
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date um = null;
        try {
            um = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        return outputFormat.format(Objects.requireNonNull(um));
    }

    /**
     * Fills in defaults for empty inputs. An empty MIME type becomes application/pdf, so a
     * typeless download passes the PDF check in downloadFile. An empty disposition becomes
     * attachment, and an empty user agent becomes a fixed browser string.
     */
    void setDownloadParams(String url, String contentDisposition, String mimeType, String userAgent){
        if (mimeType.isEmpty()) {
            this.mimeType = "application/pdf";
        } else {
            this.mimeType = mimeType;
        }
        if(contentDisposition.isEmpty()) {
            this.contentDisposition = "attachment";
        } else {
            this.contentDisposition = contentDisposition;
        }
        if(userAgent.isEmpty()) {
            this.userAgent = "Mozilla/5.0 (Linux; Android 13; sdk_gphone64_arm64 Build/TE1A.220922.012; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/127.0.6533.103 Mobile Safari/537.36";
        } else {
            this.userAgent = userAgent;
        }
        this.downloadUrl=url;
    }

    /**
     * Copies the stored LTPA value as-is, and the JWT as jwttoken=<token>, into cookies for both
     * cookieDomain and a host read from config. The REGION_SWITCH flag selects that host and its
     * fallback. flush persists the cookies so the WebView's next requests carry them.
     */
    void syncCookies(){
        if (cookieManager != null) {
            String ltpaToken = AppWidePreferences.getLtpaToken(this);
            String jwtToken = AppWidePreferences.getJwtToken(this);


            // A JWT of abc becomes the cookie jwttoken=abc. An empty token stays empty, so the
            // checks below skip it.
            jwtToken = !jwtToken.equalsIgnoreCase("") ? "jwttoken" + "=" + jwtToken : jwtToken;

            if (!ltpaToken.equalsIgnoreCase("")) cookieManager.setCookie(cookieDomain, ltpaToken);
            if (!jwtToken.equalsIgnoreCase("")) cookieManager.setCookie(cookieDomain, jwtToken);

            boolean flag = getIntent().hasExtra("REGION_SWITCH");

            String url =
                    AppUtil.getConfigValue(
                            this,
                            "DEEP_INTEGRATION_NAVIGATION_HOST",
                            AppUtil.getHelpUrl(flag),
                            flag);

            if (!ltpaToken.equalsIgnoreCase("")) cookieManager.setCookie(url, ltpaToken);
            if (!jwtToken.equalsIgnoreCase("")) cookieManager.setCookie(url, jwtToken);
            cookieManager.flush();
        }
    }

    /**
     * Setup used when the USER_ID extra is present. After cookie removal, reloadAfterCookieClearB
     * loads the URL. No cookies or localStorage are injected; only the given user id goes into
     * sessionStorage once each page finishes. With no SSL override here, the WebViewClient default
     * cancels on certificate errors.
     */
    void setupUserWebView(String userId){
        binding.errorText.setText(getResources().getString(ResourceIds2.page_not_available_txt));
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webviewSettings = binding.webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setAllowFileAccess(true);
        webviewSettings.setAllowUniversalAccessFromFileURLs(false);

        webviewSettings.setDomStorageEnabled(true);
        binding.webView.clearCache(true);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        binding.webView.clearMatches();

        cookieManager = CookieManager.getInstance();
        showProgress();
        cookieManager.removeAllCookies(this::reloadAfterCookieClearB);
        cookieManager.setAcceptCookie(true);

        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideProgressFor(InternalWebActivity.this);
                        // userId here is the method parameter, not the field. It is written again
                        // after every finished page because each new document starts a fresh
                        // sessionStorage context.
                        view.evaluateJavascript("window.sessionStorage.setItem('userId','" + escapeJs(userId) + "')", null);
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(
                            WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        hideProgressFor(InternalWebActivity.this);
                    }
                });
        binding.dividerBottom.bringToFront();
        setToolBar(incomingUrlTitle, "BACK", "null");
        binding.dividerBottom.setOnClickListener(this::onBackClicked);
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, so the user must pick an option.
     * Cancel is the way to release the pending upload callback.
     */
    void showFileChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(InternalWebActivity.this);
        builder.setTitle("Choose an option");
        String[] options = {"Take Photo", "Choose from Gallery", "File","Cancel"};

        builder.setItems(options, this::onChooserOptionSelected);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only a MIME type of application/pdf, compared case-insensitively, is enqueued; it is saved
     * under public Downloads with a name guessed from the URL and headers. A receiver registered
     * per call opens the file once its download completes. Any exception shows the same toast as
     * an unsupported type.
     */
    void downloadFile(
            String url, String contentDisposition, String mimeType, String userAgent) {

        try {
            if (mimeType.equalsIgnoreCase("application/pdf"))
            {
                String fileName =
                        URLUtil.guessFileName(url, contentDisposition, mimeType);

                DownloadManager.Request request =
                        new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(fileName);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager downloadManager =
                        (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                long downloadId = downloadManager.enqueue(request);
                Toast.makeText(
                                getApplicationContext(), "Downloading File", Toast.LENGTH_LONG)
                        .show();

                BroadcastReceiver receiver =
                        new BroadcastReceiver() {
                            @Override
                            public void onReceive(
                                    Context context, Intent intent) {
                                long id =
                                        intent.getLongExtra(
                                                DownloadManager.EXTRA_DOWNLOAD_ID,
                                                -1L);

                                // ACTION_DOWNLOAD_COMPLETE fires for every download on the device,
                                // so only the id enqueued by this call opens a viewer. A missing
                                // extra reads as -1.
                                if (downloadId == id) {
                                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                                    openPdf(uri);
                                }
                            }
                        };
                registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);

            } else {
                Toast.makeText(getApplicationContext(), "File download not supported", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "File download not supported", Toast.LENGTH_LONG).show();
            AppLog.logException(e);
        }
    }

    /**
     * A plain substring match on each loaded resource URL. Exceptions are logged so that resource
     * loading is not disturbed.
     */
    void checkResourceUrl(String url) {
        try {
            if (url != null && url.contains("document-api/resources/account/")) {
                openViewBillActivity(url);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Same parsing as formatPrintDate, but the output has no separators: YYYYMMDD becomes
     * MMDDYYYY.
     */
    public String formatBillDate(String dateStr)
    {
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("MMddyyyy", Locale.US);
        Date um = null;
        try {
            um = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        return outputFormat.format(Objects.requireNonNull(um));
    }

    /**
     * Splits the query on & and =, URL-decodes each side as UTF-8, and keeps the pairs in order; a
     * repeated key keeps its last value. Both dates are formatted before requestFor is checked, so
     * a missing date aborts the method. Any failure, such as no query or a pair without =, is
     * logged and nothing opens.
     */
    void openViewBillActivity(String url) {
        try {
            Map<String, String> query_pairs = new LinkedHashMap<>();
            String query = Uri.parse(url).getQuery();
            String[] pairs = Objects.requireNonNull(query).split("&");

            for (String pair : pairs) {
                int idx = pair.indexOf("=");

                try {
                    // For a pair without =, idx is -1 and substring throws; the outer catch
                    // handles it.
                    query_pairs.put(URLDecoder.decode(pair.substring(0, idx),"UTF-8"), URLDecoder.decode(pair.substring(idx + 1),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    AppLog.logException(e);
                }
            }

            String accountNumb = query_pairs.get("billAccountNumber");
            String billDate = formatBillDate(query_pairs.get("billDate"));
            String printDate = formatPrintDate(query_pairs.get("printDate"));

            // Only a requestFor of ViewBillPdfRequest, compared case-insensitively, opens the bill
            // screen; other bill resource requests are ignored.
            if (!Objects.requireNonNull(query_pairs.get("requestFor"))
                    .equalsIgnoreCase("ViewBillPdfRequest")) {
                return;
            }

            hideProgress();
            AccountDetails accountDetails = new AccountDetails();
            accountDetails.setAccountNumber(accountNumb);
            accountDetails.setCurrentBillDate(billDate);
            accountDetails.setPrintDate(printDate);

            Intent intent = new Intent(this, ViewBillActivity.class);
            intent.putExtra(
                    "ACCOUNT_DETAILS", accountDetails);

            // Request code 1000 is matched in onActivityResult when the bill screen returns.
            startActivityForResult(intent, 1000);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Result launchers must be registered before the activity reaches STARTED, which is why
     * onCreate calls this method.
     */
    void registerLaunchers() {
        permissionLauncher =
                registerForActivityResult(
                        new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                        this::onWritePermissionResult);

        fileChooserLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onFileChooserResult);

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCameraResult
        );

        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGalleryResult
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bill screen that returns code 1200 sends the WebView back to the page that was showing
        // before the bill link loaded, with the overlay shown during the move.
        if (requestCode == 1000 &&
                resultCode == 1200) {
            showProgress();
            binding.webView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before loadingLayout and the setups use its views.
        binding = DataBindingUtil.setContentView(this, LayoutIds.web_page_layout);

        loadingLayout = binding.webContainer;

        // The extras are read before loadInitialPage because every setup loads incomingUrl and
        // titles the toolbar with incomingUrlTitle.
        if (getIntent().getExtras() != null) {
            incomingUrl = getIntent().getStringExtra("INCOMING_URL");
            incomingUrlTitle =
                    getIntent().getStringExtra("INCOMING_URL_TITLE");
            accountDetails = getIntent().getStringExtra("ACCOUNT_DETAILS");
        }


        registerLaunchers();

        // Wipes localStorage and sessionStorage left by earlier sessions before the setups inject
        // fresh values.
        WebStorage.getInstance().deleteAllData();
        loadInitialPage();

        getOnBackPressedDispatcher()
                .addCallback(
                        this,
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                try {
                                    // Back walks the WebView history first and finishes the
                                    // activity only when there is nothing to go back to. Any
                                    // exception is reported as a metric instead of crashing.
                                    if (binding.webView.canGoBack()) {
                                        binding.webView.goBack();
                                    } else {
                                        finish();
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.reportMetric(e.toString());
                                }
                            }
                        });


        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setAllowFileAccess(true);

        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback callback,
                                             FileChooserParams params) {

                // Answers any older pending callback with null before storing the new one, so each
                // WebView request gets exactly one reply. Returning true tells the WebView that
                // the app will deliver the result.
                fileChooserParams = params;

                if (InternalWebActivity.this.filePathCallback != null) {
                    InternalWebActivity.this.filePathCallback.onReceiveValue(null);
                    InternalWebActivity.this.filePathCallback = null;
                }

                InternalWebActivity.this.filePathCallback = callback;

                showFileChooserDialog();

                return true;
            }

        });

        setupDownloadListener();

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Handles only the camera request code 101 used by launchCamera. On grant the capture is
        // retried; otherwise the upload request is answered with null.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "Camera permission is required to capture images", Toast.LENGTH_SHORT).show();
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    /**
     * Rewrites the session into localStorage on every resource load and page finish in the
     * region-switch setup. The userData item is a Gson JSON object holding userId and two claims:
     * sub with the user id, and email from AESHelper.getUserID. idToken, accessToken and userId
     * come from the earlier injectLocalStorage call, while the refresh token is re-read each time.
     */
    void injectSessionStorage() {
        populateSessionData();

        SessionPayload obj = new SessionPayload();
        List<ClaimEntry> claims = new ArrayList<>();

        ClaimEntry subClaim = new ClaimEntry();
        subClaim.setName("sub");
        subClaim.setValue(userId);
        claims.add(subClaim);

        ClaimEntry emailClaim = new ClaimEntry();
        emailClaim.setName("email");
        emailClaim.setValue(AESHelper.getUserID(getApplicationContext()));
        claims.add(emailClaim);

        obj.setUserId(userId);
        obj.setClaims(claims);
        Gson gson = new Gson();
        String userDataS = gson.toJson(obj);
        String refreshToken = AppWidePreferences.getRefreshToken(this);

        binding.webView.evaluateJavascript("localStorage.setItem('territories','" + escapeJs(territories) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('cognitoId','" + escapeJs(cognitoId) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('userName','" + escapeJs(userName) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('primaryterritory','" + escapeJs(primaryTerritory) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('multipleterritory','" + escapeJs(multipleTerritory) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('selfIndentifiedterritory','" + escapeJs(selfIdentifiedTerritory) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('" + escapeJs(idTokenKey) + "','" + escapeJs(idToken) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('" + escapeJs(refreshTokenKey) + "','" + escapeJs(refreshToken) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('" + escapeJs(accessTokenKey) + "','" + escapeJs(accessToken) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('" + escapeJs(userDataKey) + "','" + escapeJs(userDataS) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('" + escapeJs(lastAuthUserKey) + "','" + escapeJs(userId) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('token','" + escapeJs(idToken) + "')", null);
        binding.webView.evaluateJavascript("localStorage.setItem('accountSelected','" + escapeJs(accountDetails) + "')", null);

        // Cookie sync happens only for REGION_SWITCH launches, not for the user-type fallback that
        // also uses this setup.
        if (getIntent().hasExtra("REGION_SWITCH")) {
            syncCookies();
        }
    }

    /**
     * Setup precedence: USER_ID first, then REGION_SWITCH, then user type, where FPL uses
     * configureWebView and anything else uses the region-switch setup. Failures in the other two
     * setups are logged, but an exception from configureWebView leaves onCreate.
     */
    void loadInitialPage(){
        if(getIntent().hasExtra("USER_ID")){
            try {
                setupUserWebView(getIntent().getStringExtra("USER_ID"));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else if(getIntent().hasExtra("REGION_SWITCH")) {
            try {
                setupRegionSwitchWebView();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }else {
            String userType = AppWidePreferences.getUserType(FPLApplication.getAppContext());
            if (userType.equals("FPL")) {
                configureWebView();
            } else {
                try {
                    setupRegionSwitchWebView();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * Builds the system picker intent from the latest stored chooser parameters. If no activity
     * handles it, a toast is shown and the callback reference is dropped.
     */
    void launchFileChooserIntent() {
        Intent intent = fileChooserParams.createIntent();

        try {
            fileChooserLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            Toast.makeText(getApplicationContext(), "Cannot open file chooser", Toast.LENGTH_LONG).show();
        }
    }

}
