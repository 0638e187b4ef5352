package app.preload;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.PreloadCallback;
import com.ixsanor.fpl.network.VolleyRequestManager;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller class for handling preload operations such as fetching configuration data
 * and URLs from multiple endpoints based on user type.
 * Ensures all network requests complete before invoking the callback.
 */
public class PreloadController {

    /**
     * These fields are static, so every controller shares them and they outlive any one instance.
     * The cache-window branch of executePreload returns them without any network call.
     */
    private static JSONObject cachedPreloadData;

    private static JSONObject cachedFallbackData;
    private boolean userSessionRequired;

    private final Activity activity;

    private final PreloadCallback preloadCallback;

    /**
     * Counts open request chains. Every network path sets it to 1. Each chain is sequential
     * (preload, then CQ) and decrements once at its end, so one count covers both requests.
     */
    private int pendingRequests = 0;

    /**
     * Constructor to initialize with context and callback.
     *
     * @param context          the application or activity context used for resources and network
     *                         requests
     * @param preloadCallback  callback to notify results of preload operations
     */
    public PreloadController(final Activity context, final PreloadCallback preloadCallback) {
        // userSessionRequired stays false here, so the CQ request always follows a successful
        // preload.
        this.activity = context;
        this.preloadCallback = preloadCallback;
    }

    /**
     * Constructor to initialize with context, callback and session requirement.
     *
     * @param context             the activity context used for resources and network requests
     * @param preloadCallback     callback to notify results of preload operations
     * @param userSessionRequired specifies whether a valid user session is required to execute preload operations
     */
    public PreloadController(final Activity context, final PreloadCallback preloadCallback, boolean userSessionRequired) {
        this.activity = context;
        this.preloadCallback = preloadCallback;
        this.userSessionRequired = userSessionRequired;
    }

    /**
     * Starts the FPL preload and eventually FPL CQ
     */
    public void startFplPreload() {
        requestFplPreload();
    }

    /**
     * Requests remote configuration and updates platform environment URLs.
     */
    public void requestFplCq() {
        // The FPL and GULF CQ requests read the same override key, so one value in the mobile text
        // replaces both endpoints.
        final String url = AppUtil.getMobileText(activity, "mobile_url_cq_endpoint", ServiceUrls.getServiceUrl(48));

        Request<JSONObject> getRequest = new JsonBodyRequest(Request.Method.GET, url,
                response -> onFplUrlsLoaded((JSONObject) response),
                this::onFplCqError){
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        // 60 s timeout with no retries; the same settings are used for every request in this
        // class.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        final Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(url,true);
        getRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(getRequest, "MOBILECQ");

    }

    /**
     * Initiates the FPL preload request.
     */
    public void requestFplPreload() {
        final JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("placeholderKey", "placeholderValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String captionSuffix = AppUtil.getCurrentTextVersion(activity);
        // The active text version is substituted into the URL template. For example, a template
        // ending in "/%s" with version "v3" ends in "/v3".
        final String url = String.format(ServiceUrls.getServiceUrl(2), captionSuffix);

        final Request<JSONObject> postRequest = new JsonBodyRequest(null, Request.Method.POST, url, requestBody,
                response -> onFplCqLoaded((JSONObject) response),
                this::onUrlPreloadError){
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        final Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(url,true);
        postRequest.setShouldCache(false);
        // The FPL, GULF and universal preload requests are all queued under the same "WARNING"
        // tag.
        VolleyRequestManager.getInstance(activity).addToQueue(postRequest, "WARNING");
    }


    /**
     * Starts the GULF preload and eventually GULF CQ
     */
    public void startGulfPreload() {
        requestGulfPreload();
    }

    /**
     * Requests remote configuration and updates platform environment URLs.
     */
    public void requestGulfCq() {
        final String url = AppUtil.getMobileText(activity, "mobile_url_cq_endpoint", ServiceUrls.getNorthwestServiceUrl(48));

        Request<JSONObject> getRequest = new JsonBodyRequest(Request.Method.GET, url,
                response -> onGulfUrlsLoaded((JSONObject) response),
                this::onGulfCqError){
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        final Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(url,true);
        getRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(getRequest, "MOBILECQGULF");

    }

    /**
     * Initiates the Gulf preload request.
     */
    public void requestGulfPreload() {
        final JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("placeholderKey", "placeholderValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String captionSuffix = AppUtil.getCurrentTextVersion(activity);
        final String url = String.format(ServiceUrls.getNorthwestServiceUrl(2), captionSuffix);

        final Request<JSONObject> postRequest = new JsonBodyRequest(null, Request.Method.POST, url, requestBody,
                response -> onGulfCqLoaded((JSONObject) response),
                this::onGulfPreloadError){
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        final Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(url,true);
        postRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(postRequest, "WARNING");
    }

    /**
     * Executes the preload operations, checking if data is within the cache window.
     *
     * @param userType user type for preloading
     */
    public void executePreload(String userType) {
        // A null or unrecognised user type falls through to the universal preload.
        if (userType != null && userType.equals(("FPL"))) {
            // 900000 ms is a 15-minute window, measured from the last successful FPL or GULF
            // preload. Cached data is reused only inside that window, when the first-time flag is
            // set and when the stored user type matches.
            if (((System.currentTimeMillis() - AppWidePreferences.getLastPreloadCalledTime(activity)) < 900000) && AppWidePreferences.getAdobeFirstTime(activity)) {
                if (!AppWidePreferences.getPreloadUserType(activity).equals(userType) || cachedPreloadData == null) {
                    pendingRequests = 1;
                    startFplPreload();
                    Log.e("executePreload", "executePreload " + userType);
                } else {
                    // This path sends no request and leaves pendingRequests unchanged. In a new
                    // process the static fields start null, so a null cachedPreloadData sends a
                    // fresh request instead.
                    preloadCallback.preloadSuccess(cachedPreloadData, cachedFallbackData);
                }
            } else {
                pendingRequests = 1;
                startFplPreload();
                Log.e("executePreload", "executePreload " + userType);
            }
        } else if (userType != null && userType.equals("GULF")) {
            // This is the same window rule as FPL, but it uses the NW first-time flag.
            if (((System.currentTimeMillis() - AppWidePreferences.getLastPreloadCalledTime(activity)) < 900000) && AppWidePreferences.getNwAdobeFirstTime(activity)) {
                if (!AppWidePreferences.getPreloadUserType(activity).equals(userType) || cachedFallbackData == null) {
                    pendingRequests = 1;
                    startGulfPreload();
                    Log.e("executePreload", "executePreload " + userType);
                } else {
                    preloadCallback.preloadSuccess(cachedPreloadData, cachedFallbackData);
                }
            } else {
                pendingRequests = 1;
                startGulfPreload();
                Log.e("executePreload", "executePreload " + userType);
            }
        } else {
            pendingRequests = 1;
            requestUniversalPreload();
            Log.e("executePreload", "executePreload " + userType);
        }
    }

    /**
     * Initiates the Universal Preload process
     */
    private void requestUniversalPreload() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeholderKey", "placeholderValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtil.getCurrentTextVersion(activity);
        // The universal preload is always built on the Gulf base URL.
        final String preloadUrl = ServiceUrls.getGulfUrl() + "cs/gulf/ssp/v1/preloadservices/public/universal-preload";

        final Request<JSONObject> universalPreloadRequest = new JsonBodyRequest(null, Request.Method.POST, preloadUrl, jsonObject, response -> onUniversalPreloadLoaded((JSONObject) response), this::onUniversalPreloadError) {
            @Override
            public Priority getPriority() { return Priority.IMMEDIATE; }
        };
        universalPreloadRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        Cache cache = VolleyRequestManager.getInstance(activity).getRequestQueue().getCache();
        cache.invalidate(preloadUrl, true);
        universalPreloadRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(activity).addToQueue(universalPreloadRequest, "WARNING");
    }

    /**
     * Handles errors during the Universal Preload fetch request.
     *
     * @param error VolleyError object with details about the error
     */
    private void onUniversalPreloadError(VolleyError error) {
        // An error completes the chain as a failure, with the preload data cleared.
        pendingRequests--;
        cachedPreloadData = null;  // Clear cached data on error
        preloadCallback.preloadFailed(error);
    }

    /**
     * Callback for successful response from the Universal Preload request.
     *
     * @param response JSON response from the universal-preload API
     */
    private void onUniversalPreloadLoaded(JSONObject response) {
        // Cache the response
        cachedPreloadData = response;

        // Only an account with no type saves the territory flag here. Every account completes
        // the count.
        String userType = AppUtil.getUserAccountType(AESHelper.getUserID(activity.getApplicationContext()), activity);

        if (userType == null || userType.isEmpty()) {
            AppUtil.saveTerritoryIdentificationFlag(activity,response);
        }
        pendingRequests--;
        notifyIfComplete();
    }

    /**
     * Handles errors during the Mobile URLs fetch request for FPL.
     * This error method will be triggered for CQ api only
     *
     * @param error VolleyError object with details about the error
     */
    private void onFplCqError(VolleyError error) {
        // A CQ failure still ends the chain, so the callback runs after the environment is
        // switched.
        ServiceUrls.enableLocalEnvironment();
        pendingRequests--;
        notifyIfComplete(); // Notify callback since this request is complete
    }

    /**
     * Handles errors during the Mobile URLs fetch request for GULF.
     * This error method will be triggered for CQ api only
     *
     * @param error VolleyError object with details about the error
     */
    private void onGulfCqError(VolleyError error) {
        // After a GULF CQ failure the cloud environment is selected, whereas the FPL path selects
        // the local one.
        ServiceUrls.enableCloudEnvironment();
        pendingRequests--;
        notifyIfComplete(); // Notify callback since this request is complete
    }

    /**
     * Handles the response from the FPL Mobile URLs fetch request.
     *
     * @param response JSON response from the mobileURLsUrl endpoint.
     */
    private void onFplUrlsLoaded(JSONObject response) {
        // The URLs are stored before checkAndSetEnvironment runs.
        LoginUtil.saveMobileURLSInSP(activity, response, "FPL");
        LoginUtil.checkAndSetEnvironment(activity);
        pendingRequests--;
        notifyIfComplete(); // Notify callback since this request is complete
    }

    /**
     * Handles the response from the GULF Mobile URLs fetch request.
     *
     * @param response JSON response from the mobileURLsUrl endpoint.
     */
    private void onGulfUrlsLoaded(JSONObject response) {
        LoginUtil.saveMobileURLSInSP(activity, response, "GULF");
        LoginUtil.checkAndSetEnvironment(activity);
        pendingRequests--;
        notifyIfComplete(); // Notify callback since this request is complete
    }

    /**
     * Handles successful responses from the FPL preload endpoint and then requests the FPL CQ.
     *
     * @param response JSON response from the configuration API.
     */
    private void onFplCqLoaded(JSONObject response) {
        // The user type and time are stamped before the CQ request, so the cache window in
        // executePreload opens even if that CQ call later fails.
        AppWidePreferences.setPreloadUserType(activity, "FPL");
        AppWidePreferences.setLastPreloadCalledTime(activity, System.currentTimeMillis());

        String userType = AppUtil.getUserAccountType(AESHelper.getUserID(activity.getApplicationContext()), activity);
        cachedPreloadData = response;

        // When a session is required and no account type exists, the chain ends here. No config is
        // applied and no CQ request is sent. In every other case the CQ callbacks do the
        // decrement.
        if(userSessionRequired) {
            if (userType == null || userType.isEmpty()) {
                pendingRequests--;
                notifyIfComplete();
            } else {
                AppUtil.saveWarningInfo(activity, response);
                AppUtil.applyStormConfig(activity, response);
                AppUtil.saveTerritoryIdentificationFlag(activity, response);
                requestFplCq();
            }
        } else {
            AppUtil.saveWarningInfo(activity, response);
            AppUtil.applyStormConfig(activity, response);
            AppUtil.saveTerritoryIdentificationFlag(activity, response);
            requestFplCq();
        }
    }

    /**
     * Handles successful responses from the GULF preload endpoint and then requests the GULF CQ.
     *
     * @param response JSON response from the configuration API.
     */
    private void onGulfCqLoaded(JSONObject response) {
        AppWidePreferences.setPreloadUserType(activity, "GULF");
        AppWidePreferences.setLastPreloadCalledTime(activity, System.currentTimeMillis());

        // The GULF response goes to cachedFallbackData, while the FPL response goes to
        // cachedPreloadData.
        cachedFallbackData = response;
        String userType = AppUtil.getUserAccountType(AESHelper.getUserID(activity.getApplicationContext()), activity);

        if (userSessionRequired) {
            if (userType == null || userType.isEmpty()) {
                pendingRequests--;
                notifyIfComplete();
            } else {
                // Apply configurations and proceed with further operations
                AppUtil.saveWarningInfo(activity, response);
                // GULF applies the lite storm config, while FPL uses the full one.
                AppUtil.applyStormConfigLite(activity, response);
                AppUtil.saveTerritoryIdentificationFlag(activity, response);
                requestGulfCq();
            }
        } else {
            AppUtil.saveWarningInfo(activity, response);
            AppUtil.applyStormConfigLite(activity, response);
            AppUtil.saveTerritoryIdentificationFlag(activity, response);
            requestGulfCq();
        }
    }

    /**
     * Handles errors during the configuration fetch request for FPL.
     *
     * @param error VolleyError object with details about the error
     */
    private void onUrlPreloadError(final VolleyError error) {
        // pendingRequests is not decremented here. The chain continues through the remote config
        // and the CQ request, which ends it. The preload user type and time are not updated on
        // this path.
        ServiceUrls.enableLocalEnvironment();
        AppUtil.logPreloadFailure(error, "urlPreload");

        AppUtil.fetchRemoteConfig(activity, "FPL", this::onUrlPreloadLoaded);
    }

    /**
     * Handles the remote config response and then requests the FPL CQ.
     *
     * @param response remote config response, may be null
     */
    private void onUrlPreloadLoaded(JSONObject response) {
        // A null remote config still proceeds to the CQ request, keeping whatever preload data was
        // cached before.
        if (response != null) {
            AppUtil.saveWarningInfo(activity, response);
            AppUtil.applyStormConfig(activity, response);
            cachedPreloadData = response;
        }
        requestFplCq();
    }

    /**
     * Handles errors during the configuration fetch request for gulf.
     *
     * @param error VolleyError object with details about the error
     */
    private void onGulfPreloadError(VolleyError error) {
        // Unlike the FPL path, this skips the remote config and goes straight to the GULF CQ
        // request, which completes the count. cachedFallbackData keeps any earlier value.
        ServiceUrls.enableLocalEnvironment();
        ((FPLApplication) activity.getApplication()).setWarningInfoUsage(null);
        requestGulfCq();
        AppUtil.resetStormSettings(activity);
    }

    /**
     * Notifies the callback only when all pending requests are complete.
     */
    public void notifyIfComplete() {
        // The callback fires only at exactly zero; once the count drops below zero it never fires
        // again.
        if (pendingRequests == 0) {
            preloadCallback.preloadSuccess(cachedPreloadData,cachedFallbackData); // Notify success when all requests are complete
        }
    }
}
