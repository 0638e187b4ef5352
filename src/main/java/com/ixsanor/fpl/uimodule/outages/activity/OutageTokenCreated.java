/*
 * Shows the confirmation screen after an outage report has been submitted. onCreate fills the
 * labels, sends analytics, records outage data in storm mode, then reads the restoration estimate,
 * latest info, equipment and customer-count extras and shows, hides or fills the matching views
 * according to the storm status held by FPLApplication. Text that may hold HTML, meaning the 911
 * notice and the restoration estimate, goes through setHtmlWithLinks. That method turns each
 * URLSpan into a span built by makeLinkClickable, and a tap on one dials a number or, for web
 * links, asks for confirmation in showLinkConfirmDialog. The system back gesture is swallowed, so
 * the header back button, which returns to HomeActivity, is the way out.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.HashMap;

public class OutageTokenCreated extends BaseActivity {

    /**
     * These four fields are filled from the launching intent's extras in onCreate. Each stays null
     * when its extra is absent or the intent carries no extras.
     */
    private String restorationEstimate;
    private String latestInfo;
    private String equipment;
    private String customerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_outage_token_created);
        // bindLabels must run after setContentView, because it looks up views in this layout and
        // findViewById would find nothing before the layout is set.
        bindLabels();
        reportAppComplete();
        AnswerWrapper.setContentView(getResources().getString(StringIds.outage_token_created_view), getResources().getString(StringIds.product_name), "fplmobile-ticketcreated");
        AnalyticsTracker.trackEventOnce(getResources().getString(StringIds.outage_token_created_view), null);
        AnswerWrapper.CustomEvent("REPORT_OUTAGE_TICKET_CREATED", getResources().getString(StringIds.product_name), "fplmobile-ticketcreated");
        // This only writes outage data when AppUtil reports storm mode; otherwise it does nothing.
        updateOutageData();

        TextView tvTitle = (TextViewCustomFont) findViewById(ResourceIds.header_title);
        tvTitle.setText(AppUtil.getLabel(this, "outage", "outage_ticket_reported_heading", getResources().getString(StringIds.outage_ticket_reported_heading)));
        tvTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorIds.cobalt));
        tvTitle.setTextSize(16f);
        // The header back button ends this screen and reopens home with an extra telling it that
        // the outage report was submitted.
        findViewById(ResourceIds.header_back).setOnClickListener(view -> {

            finish();
            Intent homeintent = new Intent(OutageTokenCreated.this,
                    HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP removes the activities above an existing HomeActivity and
            // hands it this intent through onNewIntent instead of creating a second instance.
            homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            homeintent.putExtra("OUTAGESUBMITDONE", getResources()
                    .getString(StringIds.outageticketcreated));

            startActivity(homeintent);
        });
        // The 911 notice goes through setHtmlWithLinks, so any phone or web links in the label
        // become tappable.
        setHtmlWithLinks((TextView) findViewById(ResourceIds.call911_text), AppUtil.getLabel(this, "outage", "report_outage_call911_text", getResources().getString(StringIds.call911text)));

        // Everything that reads extras and fills values is in one try block. An exception is
        // logged, and the views not reached yet keep their layout defaults.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                restorationEstimate = b.getString("RESTORATIONESTIMATE");
                customerCount = b.getString("NOOFCUSTOMER");
                equipment = b.getString("EQUIPMENT");
                latestInfo = b.getString("LATESTINFO");

            }
            final TextViewCustomFont tvLatestInfo = (TextViewCustomFont) findViewById(ResourceIds.latest_info_value);

            // A null or empty latest-info string hides the value, its label and the divider, so no
            // empty row is shown.
            if (latestInfo == null || latestInfo.equalsIgnoreCase("")) {

                findViewById(ResourceIds.latest_info_divider).setVisibility(View.GONE);
                tvLatestInfo.setVisibility(View.GONE);
                findViewById(ResourceIds.latest_info_label).setVisibility(View.GONE);
            } else {

                tvLatestInfo.setText(latestInfo);
            }


            // Affected-customer and equipment details are only shown in storm mode
            if (!((FPLApplication) getApplicationContext()).getOutageStormStatus()) {

                // When not in storm mode, the whole latest-info layout is hidden only if there is
                // no latest info. The divider and the storm section are hidden either way.
                if (latestInfo == null || latestInfo.equalsIgnoreCase("")) {

                    findViewById(ResourceIds.latest_info_layout).setVisibility(View.GONE);

                }
                findViewById(ResourceIds.latest_info_divider).setVisibility(View.GONE);
                findViewById(ResourceIds.storm_info_layout).setVisibility(View.GONE);
            } else {

                final TextViewCustomFont tvWorsNoOfAffected = (TextViewCustomFont) findViewById(ResourceIds.customers_affected_value);
                final TextViewCustomFont tvWorsEquipment = (TextViewCustomFont) findViewById(ResourceIds.equipment_value);
                // A null customer count or equipment value leaves the view with its layout text
                // rather than setting null.
                if (customerCount != null) {
                    tvWorsNoOfAffected.setText(customerCount);
                }

                if (equipment != null) {
                    tvWorsEquipment.setText(equipment);
                }
            }


            final TextViewCustomFont tvRestoreEst = (TextViewCustomFont) findViewById(ResourceIds.restoration_estimate_value);

            // The plain setText is overwritten by the parsed HTML in setHtmlWithLinks. The plain
            // text remains only if parsing throws, because setHtmlWithLinks catches and prints its
            // own exceptions.
            if (restorationEstimate != null) {
                tvRestoreEst.setText(restorationEstimate);
                setHtmlWithLinks(tvRestoreEst, restorationEstimate);
            }
        } catch (final Exception e) {
            AppLog.logException(e);

        }

        // An enabled callback with an empty body consumes the system back press, so back does
        // nothing on this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });

    }

    /**
     * Uses the outage account number saved on FPLApplication and passes null as the second
     * argument to addOutageData. Any exception is printed and otherwise ignored.
     */
    private void updateOutageData() {
        try {
            if (AppUtil.isStormMode(getApplicationContext())) {
                FPLApplication app = (FPLApplication) getApplication();


                FPLApplication fplApplication = ((FPLApplication) getApplicationContext());
                String mAccountNumber = fplApplication.getOutageAccountNumber();

                app.addOutageData(mAccountNumber, null);

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one analytics event that marks the report-outage process as complete ("app.complete"
     * set to "1"). A failure is printed and does not stop onCreate.
     */
    private void reportAppComplete() {

        try {

            final HashMap<String, String> appCompleteMap = new HashMap<String, String>();

            appCompleteMap.put("app.process.name", "WORS Report Outage");
            appCompleteMap.put("app.complete", "1");

            AnalyticsTracker.trackEventWithSuffix("app.complete", appCompleteMap);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each label comes from AppUtil.getLabel under the "outage" group, given its key and a bundled
     * string as the last argument.
     */
    private void bindLabels() {

        final TextViewCustomFont tvRestoreEstimateLabel = (TextViewCustomFont) findViewById(ResourceIds.restoration_estimate_label);
        final TextViewCustomFont tvLatestInfoLabel = (TextViewCustomFont) findViewById(ResourceIds.latest_info_label);
        final TextViewCustomFont tvNoOfCustomerLabel = (TextViewCustomFont) findViewById(ResourceIds.customers_affected_label);
        final TextViewCustomFont tvWarningLabel = (TextViewCustomFont) findViewById(ResourceIds.warning_text);


        final TextViewCustomFont tvEquipmentLabel = (TextViewCustomFont) findViewById(ResourceIds.equipment_label);


        tvRestoreEstimateLabel.setText(AppUtil.getLabel(this, "outage", "outage_ticket_restoration_estimate_label", getString(StringIds.outage_ticket_restoration_estimate_label)));
        tvLatestInfoLabel.setText(AppUtil.getLabel(this, "outage", "outage_ticket_latest_info_label", getString(StringIds.outage_ticket_latest_info_label)));
        tvNoOfCustomerLabel.setText(AppUtil.getLabel(this, "outage", "outage_ticket_customers_affected_label", getString(StringIds.outage_ticket_customers_affected_label)));
        // The warning passes through Html.fromHtml so that the b tag in the inline default text
        // renders as bold, not as literal markup.
        tvWarningLabel.setText(Html.fromHtml(AppUtil.getLabel(this, "outage", "outage_ticket_warning_text_android", "<b>WARNING:</b> Always stay far away from downed power lines and assume that all power lines are energized and dangerous.")));
        tvEquipmentLabel.setText(AppUtil.getLabel(this, "outage", "outage_ticket_equipment_label", getString(StringIds.outage_ticket_equipment_label)));


    }

    /**
     * Replaces one URLSpan in strBuilder with a clickable span over the same start and end,
     * keeping its flags. A tap turns the link black, then routes by URL. An exact match with the
     * outage number or the 911 string dials that number. A URL containing the tel string dials the
     * URL itself, and one containing the http string opens the confirmation dialog. Any other URL
     * only gets the color change. After 500 ms the link goes back to the TextView's default link
     * color.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {

                try {

                    // Briefly tint the tapped link, then restore its original color
                    final ColorStateList textColor = ((TextView) view).getLinkTextColors();
                    strBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) view).setText(strBuilder);
                    // The exact-match test comes before the tel test, so these two numbers are
                    // dialed from their string resources, not from the span's URL.
                    if (span.getURL().equals(getResources().getString(StringIds.contactusheaderOutagesnumber)) || span.getURL().equals(getResources().getString(StringIds.number911))) {

                        String mPhoneNumber = getResources().getString(StringIds.contactusheaderOutagesnumber);
                        if (span.getURL().equals(getResources().getString(StringIds.number911))) {
                            mPhoneNumber = getResources().getString(StringIds.number911);
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        Intent callintent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse(getResources().getString(StringIds.tel) + mPhoneNumber));
                        startActivity(callintent);
                    } else if (span.getURL().contains(getResources().getString(StringIds.tel))) {

                        Intent callintent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse(span.getURL()));
                        startActivity(callintent);
                    } else if (span.getURL().contains(getResources().getString(StringIds.http))) {

                        showLinkConfirmDialog(getResources().getString(StringIds.help), span.getURL());

                    }

                    // The restore is posted on the looper of the thread that handled the click,
                    // and it reapplies the link color captured before the tint.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        strBuilder.setSpan(new ForegroundColorSpan(textColor.getDefaultColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view).setText(strBuilder);
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // The new span takes the URLSpan's exact range and flags. The URLSpan is then removed so
        // that only the custom click handler reacts. A RelativeSizeSpan of 1.0 leaves the text
        // size unchanged.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
        strBuilder.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }

    /**
     * Clickable link span drawn bold and without underline.
     */
    private abstract static class NoUnderlineClickableSpan
            extends ClickableSpan {
        /**
         * super applies the standard link color and underline, and the two lines after it turn the
         * underline off and the fake bold on.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Parses text as HTML and wraps each link through makeLinkClickable before setting it on the
     * view. If anything throws, the exception is printed and the view keeps its previous text.
     */
    protected void setHtmlWithLinks(final TextView htmlTextView, String text) {
        try {
            Spanned spanned;
            // Android N and later need the mode argument. FROM_HTML_MODE_LEGACY keeps the older
            // one-argument parsing behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                spanned = Html.fromHtml(text,
                        Html.FROM_HTML_MODE_LEGACY);
            } else {


                spanned = Html.fromHtml(text);
            }

            final SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
            // The spans are collected into an array before the loop, because makeLinkClickable
            // adds and removes spans on the same builder.
            URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);

            for (URLSpan span : urls) {

                makeLinkClickable(strBuilder, span);
            }
            htmlTextView.setText(strBuilder);

            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans.
            htmlTextView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a confirmation dialog for leaving to a web URL. The positive button opens the URL in a
     * browser, and the negative button only closes the dialog.
     */
    private void showLinkConfirmDialog(String tag, final String url) {
        final CustomDialogExitAppFragment dialogExitApp = new CustomDialogExitAppFragment();

        dialogExitApp.setListeners(
                new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {

                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {

                        // A null or empty URL makes the positive button do nothing. If no app can
                        // handle ACTION_VIEW, the ActivityNotFoundException is printed and nothing
                        // opens.
                        if (url != null && !url.isEmpty()) {

                            try {

                                Intent browse = new Intent(Intent.ACTION_VIEW);
                                browse.setData(Uri.parse(url));
                                startActivity(browse);

                            } catch (ActivityNotFoundException e) {

                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }

                });

        // The dialog is added by a fragment transaction under the given tag, here the help string.
        getSupportFragmentManager().beginTransaction()
                .add(dialogExitApp, tag).commit();
    }


}
