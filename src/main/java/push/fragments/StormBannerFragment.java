/*
 * Fragment that shows a storm banner web page behind a progress dialog and swaps in an error
 * layout when the page fails. onCreateView finds the views, fills in fixed texts, resets
 * visibility and then starts loadBanner. The WebViewClient installed there picks between the web
 * view and the error layout once the page finishes or the main frame reports an error. The dialog
 * is dismissed on both paths, and the web view's cache is cleared when the fragment is destroyed.
 */
package push.fragments;

import android.content.Context;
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

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Objects;

public class StormBannerFragment extends Fragment {

    Context context;

    /**
     * Assigned in onCreateView before loadBanner runs, because the web client callbacks toggle its
     * visibility.
     */
    LinearLayout errorLayout;

    WebView webView;

    public static StormBannerFragment newInstance(PushMessage pushMessage) {
        StormBannerFragment fragment = new StormBannerFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * All four lookups share one try block, so an exception part way through leaves the later
     * texts unset and is only printed.
     */
    private void bindTexts(View view) {
        try {
            ((TextView) view.findViewById(ViewIds.mainScreenTitle))
                .setText(StringIds.main_screen_title);
            ((TextView) view.findViewById(ViewIds.sf_bt_showCenters))
                .setText(AppUtil.getPrefText(getActivity(), "event_landing_screen_header", getResources().getString(StringIds.event_landing_screen_header)));
            ((TextView) view.findViewById(ViewIds.tvfloridanatural))
                .setText(AppUtil.getPrefText(getActivity(), "event_landing_screen_title", getResources().getString(StringIds.event_landing_screen_title)));
            ((TextView) view.findViewById(ViewIds.tv_fl_means))
                .setText(AppUtil.getPrefText(getActivity(), "event_landing_screen_message", getResources().getString(StringIds.event_landing_screen_message)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadBanner(final WebView webView) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        progressDialog.setCancelable(false);

        // The dialog is shown only while attached to an activity. dismissAllowingStateLoss in both
        // callbacks avoids an exception if the state was already saved.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(progressDialog, "").commit();
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Per-client flag, set by a main-frame error, that makes the later onPageFinished keep
            // the error layout instead of showing the web view.
            private boolean mainFrameFailed = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                Objects.requireNonNull(title);
                // A page whose title contains "Page Not Found" counts as failed even when no error
                // was reported.
                if (mainFrameFailed || title.contains("Page Not Found")) {
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                progressDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main page hides the web view.
                if (!request.isForMainFrame()) {
                    return;
                }
                // onPageFinished can still run after such an error; this flag stops it from
                // bringing the web view back.
                mainFrameFailed = true;
                progressDialog.dismissAllowingStateLoss();
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

            }
        });
        // Loading starts only after the client is set, so its callbacks see this page load.
        webView.loadUrl(URLUtil.getLink(URLUtil.WebEndPoint.STORM_BANNER_URL));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragment_storm_banner, container, false);
        webView = rootView.findViewById(ViewIds.storm_webView_storm);
        errorLayout = rootView.findViewById(ViewIds.storm_errorLayout);
        bindTexts(rootView);
        // Starts with the web view visible and the error layout hidden, whatever the layout's
        // defaults are; the client callbacks change this later.
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        loadBanner(webView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the disk cache files, not only the in-memory cache.
        webView.clearCache(true);
    }
}
