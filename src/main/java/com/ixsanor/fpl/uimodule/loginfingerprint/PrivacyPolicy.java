/*
 * Loads the privacy policy page into a WebView behind a non-cancelable progress dialog, and closes
 * the screen when the close button or back is pressed. When the activity was started with the
 * LOGINACTIVITY extra, either way of leaving first starts LoginActivity with LOGOUTACTIVITY set to
 * true, then finishes.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomProgressDialog;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_privacy_policy);

        // Reuses a progress dialog that the fragment manager restored after recreation, and adds a
        // new one only when none was restored, so a recreated activity does not add a second
        // dialog.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("");
        final CustomProgressDialog customProgressDialog= restored instanceof CustomProgressDialog
                ? (CustomProgressDialog) restored : new CustomProgressDialog();
        customProgressDialog.setCancelable(false);
        if (customProgressDialog != restored) {
            getSupportFragmentManager().beginTransaction().add(customProgressDialog,"").commit();
        }

        //load the static privacy policy web page from the link.
        WebView privacyPolicy = findViewById(ResourceIds.privacyPolicy);
        privacyPolicy.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Skips dismissal once the activity is finishing or destroyed.
                // dismissAllowingStateLoss also avoids an exception if state has already been
                // saved.
                if(!isFinishing() && !isDestroyed()) {
                    customProgressDialog.dismissAllowingStateLoss();
                }
            }
        });
        privacyPolicy.loadUrl(URLUtil.getLink(URLUtil.WebEndPoint.PRIVACY_NEXTERA));

        //enable OnClick listener for the close button.
        findViewById(ResourceIds.close).setOnClickListener(v -> {
            if(getIntent().hasExtra("LOGINACTIVITY")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LOGOUTACTIVITY",true);
                this.startActivity(intent);
            }
            finish();

        });
        // The enabled callback replaces the default back handling, so back behaves like the close
        // button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(getIntent().hasExtra("LOGINACTIVITY")) {
                    Intent intent = new Intent(PrivacyPolicy.this, LoginActivity.class);
                    intent.putExtra("LOGOUTACTIVITY",true);
                    PrivacyPolicy.this.startActivity(intent);
                }
                //finish the activity when back is pressed.
                finish();
            }
        });
    }
}
