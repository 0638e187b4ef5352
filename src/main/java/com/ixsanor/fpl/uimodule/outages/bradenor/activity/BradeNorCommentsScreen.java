/*
 * Collects free-text location details for a report, shows a countdown of characters left from 50,
 * and routes the report on submit. The request parcel arrives in the "bundle" extra, receives the
 * entered text, and is forwarded with the OUTAGE_CHECKSTATUS_BRADENOR flag to one of three
 * screens. BradeNorCallForAssistanceActivity is chosen when a word matches the danger keyword
 * list, BradeNorPreview when image upload is off, and BradeNorImageUploadActivity otherwise. The
 * cancel link opens BradeNorCancelDialog and the reports link opens BradeNorReports. Each resume
 * hides the safety banner when the shared flag is clear and discards the images the application
 * holds.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import app.mapdata.BitmapUtils;
import app.mapdata.BradeNorUtils;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.EditTextCustomFont;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.uimodule.outages.bradenor.imageupload.activity.BradeNorImageUploadActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BradeNorCommentsScreen extends BaseActivity {

    private ButtonCustomFont submitButton;
    private TextViewCustomFont cancelLink;
    private TextView charCountView;
    private EditTextCustomFont locationEditText;
    /**
     * Forwarded unchanged to every screen started from here.
     */
    private boolean checkStatusBradeNor = false;
    /**
     * Null when the intent has no "bundle" extra; submit then skips storing the text and forwards
     * a null parcel.
     */
    private RequestReportBradeNor request;
    private RelativeLayout backLayout;
    private RelativeLayout reportsLayout;
    /**
     * Set only when containsDangerWord finds a match, so the submit handler can log the matched
     * keyword.
     */
    private String dangerWord = "";
    /**
     * Regex of characters stripped before matching; the default removes everything except ASCII
     * letters and whitespace, and onCreate may replace it with a stored preference value.
     */
    private String allowedCharactersPattern = "[^A-Za-z\\s]";

    private void readCheckStatus() {
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            checkStatusBradeNor = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
    }

    /**
     * Returns true at the first word of the sanitized input found in the comma-separated keyword
     * list, comparing trimmed, lowercased text. Example: keywords "wire,fire" and input "Sparking
     * wire!" strip to "Sparking wire", split into "Sparking" and "wire", and "wire" matches and is
     * stored in dangerWord.
     */
    private boolean containsDangerWord() {
        String enteredText = Objects.requireNonNull(locationEditText.getText()).toString();

        if (enteredText.isEmpty()) {
            return false;
        }

        // Stripped characters leave no gap, so "live-wire" becomes "livewire" and no longer equals
        // "wire".
        String sanitizedText = enteredText.replaceAll(allowedCharactersPattern, ""); // Remove disallowed characters

        // Split the text into words using a delimiter (e.g., space)
        if (sanitizedText.contains("\n")) {
            sanitizedText = sanitizedText.replace("\n", " ");
        }

        String[] words = sanitizedText.split(" ");

        // A keyword list held by the application takes precedence over the bundled resource list;
        // either one is lowercased, so letter case never affects a match.
        String keywords = ((FPLApplication) getApplicationContext()).getBradeNorDangerKeywords();
        if (keywords == null || keywords.isEmpty()) {
            keywords = getResources().getString(StringIds.bradeNorDangerKeywords).toLowerCase();
        } else
            keywords = keywords.toLowerCase();



        List<String> dangerWords = Arrays.asList(keywords.split(","));

        boolean containsDangerWord = false;

        // Check each word against the list of danger words
        for (String word : words) {
            // Each word overwrites the flag, so the break is what keeps a true result.
            containsDangerWord = dangerWords.contains(word.trim().toLowerCase());
            if (containsDangerWord) {
                dangerWord = word.trim().toLowerCase();
                break;
            }
        }

        return containsDangerWord;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == submitButton) {
                EditTextCustomFont locationReport = findViewById(ResourceIds.locationDetailsInput);
                String locationDetails = Objects.requireNonNull(locationReport.getText()).toString();
                String location = locationDetails;

                // The same text is also stored on the parcel that goes to the next screen.
                if (request != null)
                    request.setLocationDetails(locationDetails);

                Intent intent;

                FPLApplication application = (FPLApplication) getApplicationContext();

                // A danger word wins over the upload setting; the check also fills dangerWord for
                // the event logged below.
                if (containsDangerWord()) {

                    intent = new Intent(BradeNorCommentsScreen.this, BradeNorCallForAssistanceActivity.class);

                    AnswerWrapper.CustomEvent("BRADENOR_DANGER_WORDS_ENTERED", "dangerword", dangerWord);

                } else if (!application.getBradeNorUpload()) {

                    intent = new Intent(BradeNorCommentsScreen.this, BradeNorPreview.class);

                } else {

                    intent = new Intent(BradeNorCommentsScreen.this, BradeNorImageUploadActivity.class);
                }

                // All three targets get the same extras and read the request from the "bundle"
                // extra under WIRE_DOWN_REQUEST.
                intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
                Bundle b = new Bundle();
                b.putParcelable("WIRE_DOWN_REQUEST", request);
                intent.putExtra("bundle", b);
                // This screen is not finished, so back from the next screen returns here.
                startActivity(intent);

                Map<String, String> params = new HashMap<>();
                // The raw input is logged, before any characters are stripped.
                params.put("app.bradenor.location", location);
                AnalyticsTracker.trackEventWithSuffix("app.location", params);

            } else if (v == cancelLink) {

                Intent intent = new Intent(BradeNorCommentsScreen.this, BradeNorCancelDialog.class);
                intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
                startActivity(intent);

                AnswerWrapper.CustomEvent("BRADENOR_CANCEL_ADDLOCDTL");
                AnalyticsTracker.trackEventWithSuffix("app.cancel", null);

            } else if (v == backLayout)
                finish();

            else if (v == reportsLayout) {
                Intent intent = new Intent(BradeNorCommentsScreen.this, BradeNorReports.class);
                intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
                intent.putExtra("WIREDOWNNAVIGATION", true);
                // false here, whereas BradeNorConfirmation passes true for the same extra.
                intent.putExtra("SHOWREPORTANOTHER", false);
                BradeNorCommentsScreen.this.startActivity(intent);
            }
        }
    };

    private void hideSafetyBanner(View v) {
        findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
        // Clearing the static flag hides the banner on every flow screen that checks it on resume.
        BradeNorSafetyCheck.safetyCheckActive = false;
    }
    private void initViews() {

        submitButton = findViewById(ResourceIds.submitButton);
        cancelLink = findViewById(ResourceIds.cancelLink);
        charCountView = findViewById(ResourceIds.charCount);
        locationEditText = findViewById(ResourceIds.locationDetailsInput);
        backLayout = findViewById(ResourceIds.backLayout);
        reportsLayout = findViewById(ResourceIds.reportsLayout);
        BradeNorUtils.setWarningText(this);

        submitButton.setOnClickListener(clickListener);
        cancelLink.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        reportsLayout.setOnClickListener(clickListener);
        locationEditText.addTextChangedListener(charCountWatcher);

        ((TextViewCustomFont)findViewById(ResourceIds.screenTitle)).setText(getResources().getString(StringIds.locationDetailsTitle));

        // The counter starts at 50 before any typing; the watcher recomputes it after every edit.
        String limit50 = "50"+getResources().getString(StringIds.charactersRemaining);
        charCountView.setText(limit50);
        findViewById(ResourceIds.safetyBannerClose).setOnClickListener(this::hideSafetyBanner);

    }

    private final TextWatcher charCountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = Objects.requireNonNull(locationEditText.getText());
            // Remaining is 50 minus the current length, e.g. 12 typed characters show 38 followed
            // by the suffix string; nothing here caps the input, so the count goes negative past
            // 50 unless the layout limits length.
            String remaining = 50 - editable.length() + BradeNorCommentsScreen.this.getResources().getString(StringIds.charactersRemaining);
            charCountView.setText(remaining);
        }
    };

    @Override
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Returns without effect when no view has focus, since there is then no window token to
        // pass.
        if (activity.getCurrentFocus() == null || imm == null) return;
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bradeNorComments);

        readCheckStatus();

        final Bundle b = getIntent().getBundleExtra("bundle");

        if (b != null) {
            request = b.getParcelable("WIRE_DOWN_REQUEST");
        }

        initViews();
        setupUI((RelativeLayout) findViewById(ResourceIds.rootLayout));
        AnalyticsTracker.trackEventOnce("Bradenor Add Location Details View", null);
        // Read last; containsDangerWord runs only on submit, so the stored pattern is in place
        // before its first use.
        allowedCharactersPattern = AppUtil.getPrefText(this, "bradenor_locationdetails_allowedcharacters_android", allowedCharactersPattern);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!BradeNorSafetyCheck.safetyCheckActive) {
            findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
        }

        // Coming back from a later screen drops the images gathered there, deletes the temporary
        // image and recycles the list, so the next submit starts with none.
        if (((FPLApplication) getApplication()).getImageList() != null) {
            ((FPLApplication) getApplication()).getImageList().clear();
        }

        BitmapUtils.deleteTempImage(this);
        BitmapUtils.recycleImageList(this);
    }

    @Override
    public void setupUI(View view) {
        //Clicking the root view hides the keyboard
        view.setOnClickListener(v -> BradeNorCommentsScreen.this.hideKeyboard(BradeNorCommentsScreen.this));
    }
}
