/*
 * Shows an embedded YouTube video in a WebView and reports load or playback failures to analytics.
 * onCreate inflates the layout, sets up the header and close button and logs a view event, then
 * calls setupWebView. setupWebView enables JavaScript and DOM storage, exposes the activity to
 * page script as "Android", and loads inline HTML that holds an iframe and the iframe API loader.
 * Page errors, HTTP errors, player errors raised from script through handlePlayerError, and any
 * exception in onCreate all end in reportLoadError. FullscreenChromeClient swaps the WebView for
 * the player's fullscreen view and switches the orientation between landscape and portrait.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.util.HashMap;
import java.util.Map;

public class OutageVideoView extends BaseActivity {

    /**
     * Assigned in onCreate before setupWebView runs; the chrome client also reads it to hide and
     * restore the inline player.
     */
    private WebView webView;

    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the inline script that loads the iframe API and wires the
        // player events.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode together with a wide viewport fits the page to the view width, so the
        // iframe's 100% width spans the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Page script sees this activity as the global "Android"; only methods marked
        // @JavascriptInterface, here handlePlayerError, can be called from it.
        webView.addJavascriptInterface(this, "Android");
        String videoID = "5eZFZXJRnKE";

        // Both callbacks can fire for any failing resource the page requests, not only the main
        // document, so one load can log more than one error event.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                reportLoadError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                super.onReceivedHttpError(view, request, errorResponse);
                reportLoadError();
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The iframe's fullscreen button relies on this client's onShowCustomView to put the
        // player's view on screen.
        webView.setWebChromeClient(new FullscreenChromeClient());

        // The iframe is centred vertically at 40% of the view height; enablejsapi=1 lets the API
        // attach to it by id, onReady starts playback, and onError calls
        // Android.handlePlayerError.
        String iframe_html = "<iframe id='yt-video-iframe' style=\"position: absolute; top: 0; bottom: 0; left: 0; margin: auto; right: 0; width: 100%; height: 40%; align: center; border: none\" src=\"https://www.youtube.com/embed/"+videoID+"?rel=0&fs=1&showinfo=0&autoplay=1&modestbranding=1&enablejsapi=1\" title=\"Reset Breakers\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe><script type=\"text/javascript\">\n  var tag = document.createElement('script');\n  tag.src = 'https://www.youtube.com/iframe_api';\n  var firstScriptTag = document.getElementsByTagName('script')[0];\n  firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n\n  var player;\n  function onYouTubeIframeAPIReady() {\n    player = new YT.Player('yt-video-iframe', {\n      events: {\n        'onReady': onPlayerReady,\n        'onError': onPlayerError\n      }\n    });\n  }\n\n  function onPlayerReady(event) {\n    event.target.playVideo();\n  }\n\n  function onPlayerError(event) {\n    Android.handlePlayerError();\n  }\n</script>\n";

        // The markup string is handed to the WebView directly rather than fetched from a URL; the
        // video itself comes from the iframe's src.
        webView.loadData(iframe_html, "text/html", "utf-8");
    }

    /**
     * Holds at most one fullscreen view at a time; showing a new one first removes the previous
     * one from the content frame.
     */
    private class FullscreenChromeClient extends WebChromeClient {

        /**
         * Null until the first onShowCustomView; onHideCustomView dereferences it, so it expects a
         * show to have come first.
         */
        View customView = null;

        @Override
        public void onHideCustomView() {
            // The fullscreen view is only hidden, not removed; it stays in the content frame until
            // the next onShowCustomView replaces it.
            customView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Hiding the WebView first keeps the inline player from showing beneath the fullscreen
            // view.
            webView.setVisibility(View.GONE);
            if (customView != null) {
                // android.R.id.content is the frame that holds the activity layout, so a
                // MATCH_PARENT child covers the whole content area.
                FrameLayout frame = getWindow().getDecorView().findViewById(android.R.id.content);
                frame.removeView(customView);
            }
            customView = view;
            FrameLayout frame = getWindow().getDecorView().findViewById(android.R.id.content);
            frame.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customView.setVisibility(View.VISIBLE);
            // Landscape is forced while fullscreen; onHideCustomView then forces portrait, not
            // whatever orientation was requested before.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Sends one "app.error" event whose message depends on whether the stored user type equals
     * "FPL"; every other type gets the second message.
     */
    private void reportLoadError() {

        Map<String, String> params = new HashMap<>();
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals("FPL")) {
            params.put("app.error.message", "Outage | Video Load Error");
        } else {
            params.put("app.error.message", "Outage | Video Load Error ExampleCoRegion");
        }
        AnalyticsTracker.trackEventRaw("app.error", params);
    }

    /**
     * Page script calls this on the WebView's JavaScript bridge thread rather than the UI thread;
     * it only logs, so it touches no views.
     */
    @JavascriptInterface
    public void handlePlayerError() {
        reportLoadError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A failure while inflating or finding views is logged and reported as a video load error
        // instead of crashing the screen.
        try {
            setContentView(LayoutIds.outageVideoView);

            View closeImage = findViewById(ResourceIds.closeButton);
            closeImage.setOnClickListener(v -> finish());

            TextViewCustomFont txtHeaderTitle = findViewById(ResourceIds.headerTitle);
            txtHeaderTitle.setText(getResources().getString(StringIds.outageVideoTitle));
            txtHeaderTitle.setTextColor(ContextCompat.getColor(this, ColorIds.headerTextColor));
            txtHeaderTitle.setTextSize(16);

            AnswerWrapper.setContentView("Outage VideoView View", getResources().getString(StringIds.outagesContentType), "examplecomobile-outagevideoview");
            AnalyticsTracker.trackEventOnce("Outage VideoView View", null);

            // Must be assigned before setupWebView, which reads the field at once.
            webView = findViewById(ResourceIds.webView);
            setupWebView();
        } catch (Exception e) {
            AppLog.logException(e);
            reportLoadError();
        }
    }
}
