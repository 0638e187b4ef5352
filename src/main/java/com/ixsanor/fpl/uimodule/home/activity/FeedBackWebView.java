/*
 * Loads the page passed in the FEEDBACK_URL extra into a JavaScript-enabled WebView behind a
 * non-cancelable progress dialog that is dismissed once the page finishes loading. The close
 * button and the system back action behave the same: when the launching intent carries
 * LOGINACTIVITY, LoginActivity is started with LOGOUTACTIVITY before this screen finishes.
 */
package com.ixsanor.fpl.uimodule.home.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;

import java.util.Objects;

public class FeedBackWebView extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_feedback_web_view);
        // Reuses a dialog the fragment manager restored after recreation, so a second dialog is
        // not stacked on top; only a newly made dialog is added below.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("");
        final CustomProgressDialog progressDialog = restored instanceof CustomProgressDialog
                ? (CustomProgressDialog) restored : new CustomProgressDialog();
        progressDialog.setCancelable(false);
        if (progressDialog != restored) {
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        }
        WebView webView = findViewById(ResourceIds.feedbackWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page load can finish after the activity has started closing; the dismiss is
                // skipped then.
                if (!isFinishing() && !isDestroyed()) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        });
        if (getIntent().hasExtra("FEEDBACK_URL"))
        {
            String feedBackLink = getIntent().getStringExtra("FEEDBACK_URL");
            // A FEEDBACK_URL extra that is present but null throws NullPointerException here
            // instead of loading a page.
            Objects.requireNonNull(feedBackLink);
            webView.loadUrl(feedBackLink);
        }
        findViewById(ResourceIds.feedbackCloseButton).setOnClickListener(v -> {
            if(getIntent().hasExtra("LOGINACTIVITY")) {
                Intent intent = new Intent(FeedBackWebView.this, LoginActivity.class);
                intent.putExtra("LOGOUTACTIVITY", true);
                startActivity(intent);
            }
            finish();
        });
        // Mirrors the close button listener above; a change to one must be made to both.
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getIntent().hasExtra("LOGINACTIVITY")) {
                    Intent intent = new Intent(FeedBackWebView.this, LoginActivity.class);
                    intent.putExtra("LOGOUTACTIVITY", true);
                    startActivity(intent);
                }
                finish();
            }
        });

    }
}
