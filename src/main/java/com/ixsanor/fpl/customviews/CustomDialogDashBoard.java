/*
 * Shows a dialog that cannot be cancelled, with its title and HTML body taken from public fields
 * set before display. Its OK button passes accountNumber to FPLApplication.addDataToFeatureTwo and
 * dismisses the dialog. Each lifecycle callback hands the fragment to ActivityLifecycleHelper
 * before the superclass method runs.
 */
package com.ixsanor.fpl.customviews;

import app.res.LayoutIds;
import app.res.ResourceIds;
import instrumentation.ActivityLifecycleHelper;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.FPLApplication;

import java.util.Objects;

public class CustomDialogDashBoard extends DialogFragment {

    /**
     * These fields are read once in onCreateView, so they must be set before the dialog's view is
     * created.
     */
    public String headerText = null;
    public String bodyText = null;
    public String buttonText = null;
    public String accountNumber = "";

    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the values set through the setters across configuration
        // changes, and because the dialog is not cancelable, back or an outside touch cannot close
        // it.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = Objects.requireNonNull(getDialog());
        // A window feature must be requested before content is added, which is why the request
        // happens here, before the view is returned.
        Objects.requireNonNull(dialog.getWindow()).
                requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(LayoutIds.d_new_program, container, false);
        TextView dialogBody = rootView.findViewById(ResourceIds.txt_dialog_body);
        TextView tv_heading = rootView.findViewById(ResourceIds.tv_mydevices);
        // The body is cleared first so that a null or empty body shows nothing; on API 24 and
        // above, the legacy HTML mode is passed explicitly.
        dialogBody.setText("");
        if (bodyText != null && !bodyText.isEmpty()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                dialogBody.setText(Html.fromHtml(this.bodyText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                dialogBody.setText(Html.fromHtml(this.bodyText));
            }
        }
        tv_heading.setText(headerText);
        // OK passes accountNumber unchanged, an empty string if it was never set, and dismisses
        // with state loss allowed so that the tap still works after the host's state has been
        // saved.
        ActivityLifecycleHelper.setOnClickListener(rootView.findViewById(ResourceIds.btn_ok), view ->
        {
            ((FPLApplication) FPLApplication.getAppContext()).addDataToFeatureTwo(accountNumber);
            dismissAllowingStateLoss();
        });

        return rootView;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBody(String body) {
        bodyText = body;
    }

    public void setTitle(String title) {
        headerText = title;
    }

    public void setUseCustomListener(Boolean isUseCustomListener) {
        isUseCustomListener.booleanValue();
    }

    @Override
    public void onPause() {
        ActivityLifecycleHelper.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityLifecycleHelper.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        ActivityLifecycleHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onFragmentStop(this);
        super.onStop();
    }
}
