/*
 * Shows a web page from the INTERSTITIAL_URL extra behind a progress dialog, with a JavaScript
 * bridge named "interstitial" through which the page can open a link or dismiss the screen. On
 * creation, removeStoredEntry deletes any AutoEnrollStore entry for the current user and
 * ACCOUNT_NUMBER and sets accountKey. saveDismissal later writes today's date under that same key,
 * so it relies on removeStoredEntry having run first. Back presses are ignored; the launch button
 * or the page's dismiss call closes the screen.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import res.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class SurgeShieldInterstitialActivity extends BaseActivity {

    /**
     * The user ID and account number joined by "-"; set by removeStoredEntry and read by
     * saveDismissal.
     */
    String accountKey = "";


    private void addJsBridge(WebView webView, Bundle bundle) {

        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void primaryButtonClick(String href, boolean openInternally) {
                // Empty or null hrefs are ignored; otherwise the link opens inside or outside the
                // app depending on openInternally.
                if (!TextUtils.isEmpty(href)) {
                    AppUtil.openLinkWithCid(SurgeShieldInterstitialActivity.this, "", href, openInternally);
                }
            }

            @JavascriptInterface
            public void noThanks() {
                saveDismissal();
            }

        }, "interstitial");

    }


    private void removeStoredEntry() {
        try{
            if (getIntent().getExtras() != null) {
                String accountNumber = getIntent().getStringExtra("ACCOUNT_NUMBER");
                String userName = AESHelper.getUserID(this);

                if (!TextUtils.isEmpty(accountNumber)) {
                    // For example, user ID "user1" and account "1234" give "user1-1234". The
                    // matching below ignores case, and removing through the iterator avoids a
                    // ConcurrentModificationException while looping.
                    accountKey = userName.concat("-").concat(accountNumber);
                    HashMap<String, String> entries = AutoEnrollStore.loadEntries(this);
                    // An empty store is not written back.
                    if (!entries.isEmpty()) {
                        for (Iterator<Map.Entry<String, String>> it = entries.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, String> entry = it.next();
                            if (entry.getKey().equalsIgnoreCase(accountKey)) {
                                it.remove();
                            }
                        }
                        AutoEnrollStore.saveEntries(getApplicationContext(), entries);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Records the current date under accountKey and then closes the screen. If formatting returns
     * an empty date, the put is skipped but the map is still saved.
     */
    private void saveDismissal() {
        HashMap<String, String> entries = AutoEnrollStore.loadEntries(this);
        String date = AppUtil.formatMillisToDate(System.currentTimeMillis());

        if (!date.isEmpty()) {
            entries.put(accountKey, date);
        }
        AutoEnrollStore.saveEntries(getApplicationContext(), entries);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_interstitial);

        Bundle bundle = getIntent().getExtras();

        findViewById(R.id.launchButton).setOnClickListener(view -> finish());
        removeStoredEntry();
        // After recreation, a dialog added under the same tag may be restored; dismissing it first
        // keeps two spinners from stacking.
        androidx.fragment.app.Fragment restoredDialog = getSupportFragmentManager().findFragmentByTag("");
        if (restoredDialog instanceof CustomProgressDialog) {
            ((CustomProgressDialog) restoredDialog).dismissAllowingStateLoss();
        }
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(progressDialog, "").commit();

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The dismissal is skipped once the activity is finishing or destroyed.
                // dismissAllowingStateLoss avoids an exception if state was already saved.
                if(!isFinishing() && !isDestroyed()){
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        });
        // requireNonNull throws if the Intent has no extras or no URL.
        String interstitialUrl = Objects.requireNonNull(bundle).getString("INTERSTITIAL_URL");
        // The bridge is registered before loadUrl so the first page load can see it.
        addJsBridge(webView, bundle);
        webView.loadUrl(Objects.requireNonNull(interstitialUrl));


        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(
                true // default to enabled
        ) {
            @Override
            public void handleOnBackPressed() {

            }
        });
    }


}
