/*
 * Sends email-address updates and email validation calls and reports each result to a
 * ResultCallback under the key the caller passes in. updateEmail builds a body whose shape depends
 * on the stored user type. It shows a non-cancelable progress dialog on the hosting activity and
 * closes it on success or at the start of error handling. validateEmail posts a fixed body with a
 * null header map and shows no dialog. Both queue their request through ServiceRequestHelper with
 * the same retry settings.
 */
package app.reports;

import app.res.ResourceIds2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.JwtJsonRequest;
import com.ixsanor.fpl.network.ServiceErrorListener;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateEmailAddress;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateEmailAddressGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateEmailAddress;
import com.ixsanor.fpl.network.responsepojos.ResponseValidateEmail;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;

public class EmailRequest{
    private final Context context;
    private ResultCallback callback;

    public EmailRequest(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }


    /**
     * Dismissing with state loss allowed means a response that arrives after the activity saved
     * its state does not throw. The parsed response is then handed on.
     */
    private void handleEmailUpdateSuccess(CustomProgressDialog progressDialog, String callbackKey, ResponseUpdateEmailAddress result) {
        progressDialog.dismissAllowingStateLoss();
        callback.onSuccess(callbackKey, result);
    }

    private void handleValidateResponse(String callbackKey, ResponseValidateEmail result) {
        callback.onSuccess(callbackKey, result);
    }

    private void showProgressDialog(CustomProgressDialog progressDialog, String tag) {

        // Precondition: context must be a FragmentActivity, or this cast throws
        // ClassCastException. The loading message string is also used as the fragment tag.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(progressDialog, tag).commit();

    }


    /**
     * For FPL users emailBillEnroll is sent as given. For other users it becomes a boolean, and
     * the two boolean flags are used only in that body.
     */
    public void updateEmail(String url, final String callbackKey,String email, String emailBillEnroll,boolean resaMailingAddLitStr, boolean resdetailecomunsub) {
        HashMap<String, String> authHeaders = new HashMap<>();
        Class<ResponseUpdateEmailAddress> responseObjClass = ResponseUpdateEmailAddress.class;
        Gson gson = new Gson();
        String jsonBody;

        // The user type is read from the application context here, while the headers use the
        // passed context. This comparison is case-sensitive.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            AppUtil.putSessionHeaders(authHeaders, context);

            RequestUpdateEmailAddress.Data data = new RequestUpdateEmailAddress.Data();
            data.setEmailAddress(email);

            RequestUpdateEmailAddress requestObj2 = new RequestUpdateEmailAddress();
            // The FPL body wraps the address in a Data object and sets channel "web".
            requestObj2.setChannel("web");
            requestObj2.setEmailBillEnroll(emailBillEnroll);
            requestObj2.setData(data);
            jsonBody = gson.toJson(requestObj2);
        } else {
            AppUtil.putAuthHeaders(authHeaders, context);
            // Only "Y" in any case counts as true: for example "y" gives true, and "N" gives
            // false.
            RequestUpdateEmailAddressGulf request = new RequestUpdateEmailAddressGulf(email, resaMailingAddLitStr, emailBillEnroll.equalsIgnoreCase("Y"), resdetailecomunsub);
            jsonBody = gson.toJson(request);
        }

        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        final String loading_message = context.getResources().getString(ResourceIds2.loading_transaction_message);
        showProgressDialog(progressDialog, loading_message);
        JwtJsonRequest<ResponseUpdateEmailAddress> jsonRequest = new JwtJsonRequest<>(
                url,
                responseObjClass,
                Request.Method.POST,
                authHeaders,
                response -> handleEmailUpdateSuccess(progressDialog, callbackKey, response),
                new ServiceErrorListener(context) {
                    // The dialog is dismissed on the error path as well, matching the success
                    // handler, so it never stays on screen after a failed call.
                    @Override
                    public void onBeforeError() {
                        progressDialog.dismissAllowingStateLoss();
                        callback.onFailure(callbackKey);
                    }

                    @Override
                    public void onErrorStatus(int statusCode) {
                        callback.onError(callbackKey, statusCode);
                    }
                },
                jsonBody);

        // The first attempt waits 94000 ms, and the single retry waits 188000 ms under multiplier
        // 1.
        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);
        jsonRequest.setRetryPolicy(retryPolicy1);
        ServiceRequestHelper.execute(context, jsonRequest, "UPDATE_EMAILID_TAG", url);

    }

    /**
     * Every call sends the same fixed one-property body. Unlike updateEmail, this method passes
     * null for the header map and shows no progress dialog.
     */
    public void validateEmail(String url, final String callbackKey) {

        JsonObject logObj = new JsonObject();

        logObj.addProperty("placeholderKey", "placeholderValue");
        String jsonBody = logObj.toString();
        // This uses the overload that takes the body first and a trailing flag. Without a dialog,
        // neither path has anything to dismiss.
        JwtJsonRequest<ResponseValidateEmail> jsonRequest = new JwtJsonRequest<>(
                jsonBody,
                url,
                ResponseValidateEmail.class,
                Request.Method.POST,
                null,
                response -> {
                    handleValidateResponse(callbackKey, response);
                },
                new ServiceErrorListener(context) {
                    @Override
                    public void onErrorStatus(int statusCode) {
                        callback.onError(callbackKey, statusCode);
                    }
                    @Override
                    public void onBeforeError() {
                        callback.onFailure(callbackKey);
                    }

                },
                false);

        int DEFAULT_TIMEOUT_MS1 = 94000;
        DefaultRetryPolicy retryPolicy1 = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS1,
                1,
                1f);
        jsonRequest.setRetryPolicy(retryPolicy1);
        ServiceRequestHelper.execute(context, jsonRequest, "VALIDATE_EMAIL_TAG", url);
    }
}
