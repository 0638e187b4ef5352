/*
 * Turns a Volley error into either a dialog on the hosting activity or a call to onErrorStatus
 * with an HTTP status or -1. onErrorResponse calls the onBeforeError hook first, then classifies
 * the error in a fixed order. Subclasses supply behaviour by overriding onBeforeError and
 * onErrorStatus, which do nothing here. The stored context must be a FragmentActivity for either
 * dialog to show.
 */
package com.ixsanor.fpl.network;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import res.StringIds;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

public abstract class ServiceErrorListener implements Response.ErrorListener {

    /**
     * handleServerError replaces this field, so the dialogs use whichever context was passed last.
     */
    Context context;

    public ServiceErrorListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onBeforeError();
        // Order matters: the SSL test looks inside NetworkError, so it must run before the generic
        // network test or the handshake case would never show its dialog.
        if (error instanceof TimeoutError ){
            showTimeoutDialog();
        }

        else if (isServerError(error)) {
            handleServerError(error, context);
        } else if (isSslError(error)) {
            showNetworkErrorDialog();
        } else if (isNetworkError(error)) {
            // Reports -1 for unresolvable or invalid hosts and for any other network error.
            handleUnknownHost(error);
        } else {
            // Any other kind of error, such as a parse failure, also reports -1.
            onErrorStatus(-1);
        }

    }

    private void handleUnknownHost(final VolleyError error) {
        String errorMessage = error.getMessage();
        if (errorMessage != null && (errorMessage.contains("java.net.UnknownHostException: Unable to resolve host") || errorMessage.contains("java.net.UnknownHostException: Invalid host"))) {
            onErrorStatus(-1);
        } else {
            // -1 marks a network error that has no HTTP status.
            onErrorStatus(-1);
        }

    }

    private static boolean isNetworkError(final Object throwable) {
        return throwable instanceof NetworkError;
    }

    private static boolean isServerError(final Object throwable) {
        return throwable instanceof ServerError || throwable instanceof AuthFailureError;
    }


    private static boolean isSslError(final VolleyError volleyError) {
        if (volleyError instanceof NetworkError) {
            String string = volleyError.getMessage();
            // Matches only this exact message, ignoring case; any other handshake failure is
            // handled as a plain network error.
            return string != null && string.equalsIgnoreCase("javax.net.ssl.SSLHandshakeException: Not trusted");
        }
        return false;
    }

    /**
     * Requires a network response on the error; its status code, for example 401 from an auth
     * failure, is passed to onErrorStatus and then logged.
     */
    public void handleServerError(Object error, Context context){
        this.context = context;
        NetworkResponse serviceResponse = ((VolleyError) error).networkResponse;
        onErrorStatus(serviceResponse.statusCode);

        AppLog.logVerbose("ServiceLog::", "Status Code::" + serviceResponse.statusCode);
    }

    public void onErrorStatus(int statusCode){

    }

    public void onBeforeError(){

    }

    /**
     * Shared by both dialogs; the button callback dismisses whatever dialog it is handed.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener dismissListener = DialogFragment::dismiss;

    public void showNetworkErrorDialog(){
        try {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setTitle(AppUtil.getLabel(context, "common", "server_exception_message_Title", context.getResources().getString(StringIds.server_error_title)));
            customDialogFragment.setButtonText(context.getResources().getString(StringIds.dialog_button_text));
            customDialogFragment.setCustomDialogFragmentListener(dismissListener);
            customDialogFragment.setBody(AppUtil.getServerErrorMessage(context.getApplicationContext()));
            // The casts need an activity context, and showing is skipped once the activity is
            // finishing or destroyed, since committing a fragment then can fail; any exception,
            // including a failed cast, is logged and not thrown.
            if(!((FragmentActivity) context).isFinishing() && !((FragmentActivity) context).isDestroyed())
            customDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    public void showTimeoutDialog(){
        try {
            // Built the same way as the network dialog; only the body differs, and it is the
            // timeout message looked up by key.
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setTitle(AppUtil.getLabel(context, "common", "server_exception_message_Title", context.getResources().getString(StringIds.server_error_title)));
            customDialogFragment.setButtonText(context.getResources().getString(StringIds.dialog_button_text));
            customDialogFragment.setCustomDialogFragmentListener(dismissListener);
            customDialogFragment.setBody(AppUtil.getMobileText(context, "GeneralError_server_serviceTimeoutMsg", context.getResources().getString(StringIds.service_timeout_message)));
            if(!((FragmentActivity) context).isFinishing() && !((FragmentActivity) context).isDestroyed())
            customDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
