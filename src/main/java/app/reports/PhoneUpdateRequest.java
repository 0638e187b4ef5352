/*
 * Posts a phone-number update built from the caller's account and contact fields and reports the
 * result to a ResultCallback under the caller's key. The headers depend on the stored user type,
 * which is read from the application context. The request is queued through ServiceRequestHelper
 * with one retry.
 */
package app.reports;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestUpdatePhone;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdatePhoneNumber;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

public class PhoneUpdateRequest {
    private final Context context;
    private ResultCallback callback;

    public PhoneUpdateRequest(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    private void handleResponse(String callbackKey, ResponseUpdatePhoneNumber result) {
        callback.onSuccess(callbackKey, result);
    }


    /**
     * All the contact fields go into one RequestUpdatePhone that Gson serializes. The url comes
     * from the caller, and the key is passed back on success, on failure and with an error status.
     */
    public void sendPhoneUpdate(String accountNumber, String areaCode, String phoneNumber, String currentAddress, String email, String oldNumber, String url, final String callbackKey) {
        HashMap<String, String> authHeaders = new HashMap<>();
        // The user type comes from the application context, while the headers use the passed
        // context. Only exactly "FPL" gets session headers.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            AppUtil.putSessionHeaders(authHeaders, context);
        } else {
            AppUtil.putAuthHeaders(authHeaders, context);
        }

        RequestUpdatePhone requestObj = new RequestUpdatePhone(accountNumber, areaCode, phoneNumber, currentAddress, email, oldNumber);
        Gson gson = new Gson();
        String jsonBody = gson.toJson(requestObj);
        Class<ResponseUpdatePhoneNumber> responseObjClass = ResponseUpdatePhoneNumber.class;
        JwtJsonRequest<ResponseUpdatePhoneNumber> jsonRequest = new JwtJsonRequest<>(
                url,
                responseObjClass,
                Request.Method.POST,
                authHeaders,
                response -> handleResponse(callbackKey, response),
                new ServiceErrorListener(context) {
                    @Override
                    public void onBeforeError() {
                        callback.onFailure(callbackKey);
                    }

                    @Override
                    public void onErrorStatus(int statusCode) {
                        callback.onError(callbackKey, statusCode);
                    }
                },
                jsonBody);

        // The first attempt waits 94000 ms, and one retry waits 188000 ms.
        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);
        jsonRequest.setRetryPolicy(retryPolicy1);
        ServiceRequestHelper.execute(context, jsonRequest, "EDIT_PROFILE_UPDATE_EMAILID", url);
    }
}
