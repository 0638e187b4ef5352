/*
 * Shows a login warning screen that tries to load a remote storm banner page in a WebView behind a
 * non-cancelable progress dialog. If the main frame fails, or the page title contains "Page Not
 * Found", it shows a built-in header, title and message from the LoginWarning instead. newInstance
 * packs the warning and credentials into arguments, and onCreateView unpacks them into fields
 * before any WebView callback can read them. Both buttons pass the credentials back to the hosting
 * LoginActivity through closeBanner and log analytics events.
 */
package app.alert;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.LoginWarning;
import com.ixsanor.fpl.uimodule.loginfingerprint.LoginActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;

import java.util.HashMap;
import java.util.Objects;

public class BlueSkyAlertFragment extends Fragment {
    private LoginWarning warning;
    private String userName, password;

    public BlueSkyAlertFragment() {
    }

    /**
     * Swaps the WebView for the native message layout; warning must be non-null here, which holds
     * only when arguments were supplied.
     */
    private void updateStormMessage(View view) {
        view.findViewById(ResourceIds.stormMessageLayout).setVisibility(View.VISIBLE);
        view.findViewById(ResourceIds.stormWebView).setVisibility(View.GONE);
        ((TextView) view.findViewById(ResourceIds.stormHeaderText)).setText(warning.getBlueSkyInfo().getBlusky_storm_landing_screen_header());
        ((TextView) view.findViewById(ResourceIds.stormTitleText)).setText(warning.getBlueSkyInfo().getBlusky_storm_landing_screen_title());
        ((TextView) view.findViewById(ResourceIds.stormMessageText)).setText(warning.getBlueSkyInfo().getBlusky_storm_landing_screen_message());
    }

    /**
     * Casts the host to LoginActivity, so the fragment must be attached to that activity; the
     * close event is logged even when it is detached.
     */
    private void closeBanner() {
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).closeBannerLayout(userName, password);
        }
        AnswerWrapper.CustomEvent("BLUESKY_GLOBAL_ALERT_CLOSE_BTN");

    }

    /**
     * Because the framework restores fragment arguments on recreation, the warning and credentials
     * stay available after a configuration change.
     */
    public static BlueSkyAlertFragment newInstance(LoginWarning warning, String userName, String password) {
        BlueSkyAlertFragment fragment = new BlueSkyAlertFragment();
        Bundle args = new Bundle();
        args.putParcelable("BLU_BANNER_ALERT", warning);
        args.putString("USER_NAME", userName);
        args.putString("PWD", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.blueSkyAlertFragment, container, false);
        AnalyticsTracker.trackEventOnce("Global Alert Blue Sky View", null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            warning = bundle.getParcelable("BLU_BANNER_ALERT");
            userName = bundle.getString("USER_NAME");
            password = bundle.getString("PWD");
        }
        LinearLayout llWarning = root.findViewById(ResourceIds.stormMessageLayout);
        // The message layout starts hidden, and the WebView is also made visible only later, so
        // nothing shows until the load outcome picks one view.
        llWarning.setVisibility(View.GONE);
        WebView webView = root.findViewById(ResourceIds.stormWebView);
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);
        if (getActivity()!= null){
            // The dialog is added with an empty tag and stays up until one of the WebView
            // callbacks dismisses it.
            getActivity().getSupportFragmentManager().beginTransaction().add(progressDialog, "").commit();
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Set only by main-frame errors, so onPageFinished, which can still run after an
            // error, keeps showing the fallback instead of revealing the error page.
            private boolean mainFrameFailed = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // requireNonNull throws if the WebView reports no title for the finished page.
                String webTitle = Objects.requireNonNull(view.getTitle()).toString();
                // Fall back to the built-in storm message when the banner page is missing or failed
                if (mainFrameFailed || webTitle.contains("Page Not Found")) updateStormMessage(root);
                else webView.setVisibility(View.VISIBLE);
                // dismissAllowingStateLoss avoids an exception when the load finishes after the
                // activity state has been saved.
                progressDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts leave the page shown.
                if (!request.isForMainFrame()) return;
                mainFrameFailed = true;
                progressDialog.dismissAllowingStateLoss();
                webView.setVisibility(View.GONE);
                updateStormMessage(root);
            }
        });
        webView.loadUrl(URLUtil.getLink(URLUtil.WebEndPoint.STORM_BANNER_URL));
        // The continue and close buttons differ only in the analytics key and value they send.
        root.findViewById(ResourceIds.continueButton).setOnClickListener(view -> {
            closeBanner();
            HashMap<String, String> map = new HashMap<>();
            map.put("app.alertbluesky.type", "Continue");
            AnalyticsTracker.trackEventWithSuffix("app.alertbluesky", map);
        });

        root.findViewById(ResourceIds.closeButton).setOnClickListener(view -> {
            closeBanner();
            HashMap<String, String> map = new HashMap<>();
            map.put("app.alertclose.name", "Global Alert Blue Sky View");
            AnalyticsTracker.trackEventWithSuffix("app.alertclose", map);
        });
        AnswerWrapper.CustomEvent("BLUESKY_GLOBAL_ALERT_VIEW");
        return root;
    }
}
