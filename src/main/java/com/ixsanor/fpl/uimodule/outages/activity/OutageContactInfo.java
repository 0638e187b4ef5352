/*
 * Collects a contact phone number for an outage report and hands it, with the report data received
 * from the previous screen, to OutageSubmit. onCreate reads the intent extras, parses the address
 * extra as a JSON status, and uses that status to pick one of two layouts. The iNotify layout,
 * built by setupInotifyLayout, shows masked email, text and voice contacts and an optional
 * temporary phone field. The legacy layout, built by setupPhoneEntry, shows a single phone field.
 * Both phone fields use the same dash-inserting text watcher, which shares the backspacePressed
 * flag with the key listeners. Each submit path requires either an empty field or a full 10-digit
 * number before it starts OutageSubmit.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CancelReportDialogFragment;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.customviews.ToolTipPopup;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseInotifyMobileStatus;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import app.outage.dialogs.CancelAlertDialog;

import java.util.Objects;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class OutageContactInfo extends BaseActivity
        implements CancelReportDialogFragment.CancelDialogFragmentOutageInterface {
    private final int delayMillis = 200;
    /**
     * Scrolled back by scrollOffset when Done is pressed on the temporary phone field.
     */
    private ScrollView scrollView;
    /**
     * Number of pixels onTempEditorAction scrolls back up before it resets the value to zero;
     * nothing is scrolled while it is zero.
     */
    private int scrollOffset = 0;
    /**
     * Assigned only in setupInotifyLayout. submitTemporaryPhone reads it, so that method depends
     * on the iNotify setup having run first; the continue button that triggers it is wired only
     * there.
     */
    private TextInputEditText tempPhoneInput;
    private AnimatorSet animatorSet = null;
    /**
     * backspacePressed is set by the key listeners on a delete key-down and cleared at the end of
     * every formatting pass, so the cursor is not pushed past a dash while deleting.
     * voiceUpdateChecked mirrors the temporary-phone switch, or the packet's enroll value when the
     * enroll row is hidden.
     */
    boolean backspacePressed, voiceUpdateChecked = false;
    /**
     * maskedContactText collects the masked email, text phone and voice phone, separated by blank
     * lines, and is sent as TEMPPREFERENCETXT. worsePacketAddress is the JSON string parsed into
     * mobileStatus and is also forwarded unchanged.
     */
    String maskedContactText = "", worsePacketAddress;
    /**
     * Passed through unchanged to OutageSubmit by both submit paths.
     */
    private String worsePacket;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen while an EditText had focus;
     * dispatchTouchEvent compares only the Y value on ACTION_UP.
     */
    float touchDownRawX, touchDownRawY = 0;
    /**
     * Stays null only if an earlier step in onCreate throws. Once the parse step has run, it holds
     * either the parsed status or an empty status built from "{}".
     */
    ResponseInotifyMobileStatus mobileStatus = null;

    /**
     * These four values come from the launching intent and are copied into both OutageSubmit
     * intents exactly as received.
     */
    private String gateCode;
    private String otherInstructions;
    private String enterYesNo;
    private boolean roOutageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup below runs inside one try block. An exception in any step is logged and the
        // remaining views stay unconfigured, but the back-press callback after the block is still
        // registered.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.contentLayout);
        try {
            Bundle extras = getIntent().getExtras();
            // Without extras, every string field stays null and roOutageType stays false. The null
            // address then makes Gson return null, so the empty-status fallback below applies.
            if (extras != null) {
                worsePacket = extras.getString("WORSEPACKET");
                worsePacketAddress = extras.getString("WORSEPACKETADD");
                roOutageType = extras.getBoolean("ROOUTAGETYPE");
                gateCode = extras.getString("GATECODE");
                otherInstructions = extras.getString("OTHER_INSTRUCTIONS");
                enterYesNo = extras.getString("ENTERYESNO");
            }
            setupHeader();
            setupLabels();
            // Wires the tooltip anchor with empty text so tapping it is always handled. The
            // iNotify branch calls showTooltip again, and that second call replaces the click
            // listener.
            showTooltip("");
            AnswerWrapper.setContentView("Outage ContactInfo View", getResources().getString(StringIds.contactInfoAnalyticsLabel), "fplmobile-contactinfo");
            AnalyticsTracker.trackEventOnce("Outage ContactInfo View", null);

            try {
                // The address extra is parsed as the JSON status that drives the rest of this
                // setup; a parse failure is logged and an empty status is used in its place.
                mobileStatus = new Gson().fromJson(worsePacketAddress, ResponseInotifyMobileStatus.class);
            } catch (Exception e) {
                AppLog.logException(e);
            }
            // The "{}" fallback gives later code a non-null status whose fields hold their
            // defaults, so the string getters may still return null.
            if (mobileStatus == null) {
                mobileStatus = new Gson().fromJson("{}", ResponseInotifyMobileStatus.class);
            }
            // In the iNotify layout, setupInotifyLayout later replaces this listener with
            // onTempCancelClick. Both listeners open the same cancel dialog.
            findViewById(ViewIds.cancelButton).setOnClickListener(this::onCancelClick);
            scrollView = findViewById(ViewIds.scrollView);

            // Each text is fetched from AppUtil.getMobileText with a local default. A failure here
            // is logged on its own, so the layout choice below still runs.
            try {
                ((TextView) findViewById(ViewIds.headerMsg)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_headerMsg_contact", getResources().getString(StringIds.contactHeaderMessage)));
                ((TextView) findViewById(ViewIds.checkboxVoiceMsg)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_checkboxMsg_contactPhoneNumber", "I do not want to receive voice call updates for this outage."));
                ((TextView) findViewById(ViewIds.tempCheckboxMsg)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_checkboxMsg_tempPhoneNumber", "Yes, I want to receive voice call updates for this outage between the hours of 7 a.m. and 11 p.m."));
            } catch (Exception e) {
                AppLog.logException(e);
            }

            // The two layouts are mutually exclusive: one section and footer pair is shown and the
            // other hidden. Only the chosen section gets its listeners and submit button wired.
            if (mobileStatus.isiNotify()) {
                findViewById(ViewIds.inotifySection).setVisibility(VISIBLE);
                findViewById(ViewIds.inotifyFooter).setVisibility(VISIBLE);
                findViewById(ViewIds.legacySection).setVisibility(GONE);
                findViewById(ViewIds.legacyFooter).setVisibility(GONE);

                setupInotifyLayout(mobileStatus);
                try {
                    // A null getTextImgStatus throws here; the inner catch logs it and the empty
                    // tooltip from earlier stays. An email-only status selects the email tooltip
                    // text, and any other status selects the phone text.
                    if (mobileStatus.getTextImgStatus().equalsIgnoreCase(getResources().getString(StringIds.textImgStatusEmailOnly))) {
                        showTooltip(AppUtil.getLabel(this, "outage", "outage_contact_cust_email_text", getResources().getString(StringIds.customerEmailTooltip)));
                    } else {
                        showTooltip(AppUtil.getLabel(this, "outage", "outage_contact_cust_phone_text", getResources().getString(StringIds.customerPhoneTooltip)));
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            } else {
                findViewById(ViewIds.inotifySection).setVisibility(GONE);
                findViewById(ViewIds.inotifyFooter).setVisibility(GONE);
                findViewById(ViewIds.legacySection).setVisibility(VISIBLE);
                findViewById(ViewIds.legacyFooter).setVisibility(VISIBLE);

                setupPhoneEntry(mobileStatus);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Back presses are swallowed on this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // The callback is enabled from creation, so the system back action never finishes this
            // activity. The header back button, wired to closeScreen, calls finish directly.
            @Override
            public void handleOnBackPressed() {

            }
        });
    }

    /**
     * Wires the legacy phone field. It sets the Done and delete-key handling, the formatting
     * watcher and inline hint, the prefill from the packet, enroll-row visibility by user type and
     * hide flag, and the submit and cancel buttons.
     */
    private void setupPhoneEntry(ResponseInotifyMobileStatus packet) {

        EditText input = findViewById(ViewIds.phoneInput);
        RelativeLayout enrollRow = findViewById(ViewIds.phoneRow);
        SwitchButton enrollSwitch = findViewById(ViewIds.enrollSwitch);

        // Done closes the keyboard and consumes the action. Other actions return false and get
        // default handling.
        input.setOnEditorActionListener((view, actionId, event) -> onPhoneEditorAction(view, actionId, event));
        // Only records a delete key-down for the watcher. Returning false lets the EditText still
        // delete the character.
        input.setOnKeyListener((view, keyCode, event) -> onPhoneKey(view, keyCode, event));

        input.addTextChangedListener(new TextWatcher() {
            // Counts digits with the dashes removed. From 1 to 9 digits the hint is shown in the
            // error color, for example "305-55" gives 5 digits. An empty field or 10 digits hides
            // it, and any earlier submit error is cleared on every change.
            public void afterTextChanged(Editable s) {
                TextInputLayout phoneLayout = findViewById(ViewIds.phoneLayout);
                phoneLayout.setError(null);
                String phoneText = input.getText().toString().replace("-", "");
                if (!phoneText.isEmpty() && phoneText.length() < 10) {
                    findViewById(ViewIds.phoneHint).setVisibility(VISIBLE);
                    ((TextView) findViewById(ViewIds.phoneMessage)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_contactPhonePage_msg_phoneNumber", getResources().getString(StringIds.phoneNumberMessage)));
                    ((TextView) findViewById(ViewIds.phoneMessage)).setTextColor(ContextCompat.getColor(OutageContactInfo.this, ColorIds.colorError));
                } else {
                    findViewById(ViewIds.phoneHint).setVisibility(GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Formats the input as XXX-XXX-XXXX and keeps the cursor after the inserted dashes.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // The cursor position is captured before the text is rewritten, because each
                    // setText below moves the selection.
                    int pos = input.getSelectionStart();
                    // Twelve characters allow exactly 10 digits plus two dashes, as in
                    // "555-123-4567".
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    String tempPos = input.getText().toString();
                    int tempLength = input.getText().length();

                    boolean firstDashHappen = false;

                    // Dashes are counted in the text as typed, before stripping. This count tells
                    // the cursor logic whether a dash already stood before the cursor.
                    int noOfDashes = countDashes(tempPos);
                    // Keeps digits only. Pasted spaces, parentheses and stray dashes are removed
                    // before the dashes are rebuilt.
                    tempPos = tempPos.replaceAll("[^\\d]", "");

                    // The watcher is detached so the setText calls below do not re-enter
                    // onTextChanged recursively, and it is re-attached after the selection is set.
                    input.removeTextChangedListener(this);
                    // With four or more digits, a dash is inserted after the third digit. For
                    // example, "5551" becomes "555-1".
                    if (tempPos.length() > 3) {
                        tempPos = tempPos.substring(0, 3) + "-" + tempPos.substring(3);
                        input.setText(tempPos);

                        if (!backspacePressed) {
                            // The ternary binds as (length >= 4 && dashes >= 1) ? pos == 3 : pos
                            // == 4, and here the length is at least 5. Typing the fourth digit
                            // into "555" gives pos 4 with no dashes, so pos moves to 5, after
                            // "555-1".
                            if (tempPos.length() >= 4 && noOfDashes >= 1 ? pos == 3 : pos == 4) {
                                pos++;
                            } else if (tempPos.length() < 4) {
                                pos++;
                            }
                        }
                        // Marks that the text was already written, so the plain-digits fallback
                        // below does not overwrite it.
                        firstDashHappen = true;
                    }

                    // tempPos now contains the first dash, so a length over 7 means at least seven
                    // digits, and the second dash goes after index 7. For example, "555-1234"
                    // becomes "555-123-4", and a cursor at 8 moves to 9.
                    if (tempPos.length() > 7) {
                        String newPhoneNumber = tempPos.substring(0, 7) + "-" + tempPos.substring(7);
                        input.setText(newPhoneNumber);

                        if (!backspacePressed) {
                            if (newPhoneNumber.length() >= 9 && noOfDashes >= 2 ? pos == 7 : pos == 8) {
                                pos++;
                            } else if (newPhoneNumber.length() < 9) {
                                pos++;
                            }
                        }
                    }
                    // With three or fewer digits no dash is added, and the stripped digits are
                    // written back. For example, "55-" becomes "55".
                    if (!firstDashHappen) {
                        input.setText(tempPos);
                    }
                    // Stripping characters or deleting next to a dash can leave the saved position
                    // past the end. setSelection would throw for such an index, so it is clamped
                    // to the text length.
                    if (pos > input.getText().length()) {
                        pos = input.getText().length();
                    }
                    input.setSelection(pos);
                    input.addTextChangedListener(this);
                    // Clearing the flag here limits the no-advance rule to the single edit that
                    // followed the delete key-down.
                    backspacePressed = false;
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });

        // Setting the prefilled number runs the watcher, which formats it, and the cursor is then
        // placed at the end.
        if (packet.getTempPhone() != null) {
            input.setText(packet.getTempPhone());
            input.setSelection(input.getText().length());
        } else {
            input.setText("");
        }

        // When the stored user type equals the value checked here, both enroll rows are hidden.
        // For other users, a "Y" hide flag hides them and the opt-in value shows them; any other
        // flag leaves the layout's own visibility.
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            enrollRow.setVisibility(GONE);
            findViewById(ViewIds.worseEnrollRow).setVisibility(GONE);
        } else {
            if (packet.getHideEnrollCheckBox() != null && packet.getHideEnrollCheckBox().equalsIgnoreCase("Y")) {
                enrollRow.setVisibility(GONE);
                findViewById(ViewIds.worseEnrollRow).setVisibility(GONE);
            } else if (packet.getHideEnrollCheckBox() != null && packet.getHideEnrollCheckBox().equalsIgnoreCase(getResources().getString(StringIds.voiceUpdateOptIn))) {
                enrollRow.setVisibility(VISIBLE);
                findViewById(ViewIds.worseEnrollRow).setVisibility(VISIBLE);
            }
        }

        // Each submit press rebuilds the update choice and re-validates the current field text.
        findViewById(ViewIds.worseSubmitButton).setOnClickListener(v -> submitWorsePacket(input, packet, enrollSwitch, v));
        findViewById(ViewIds.worseCancelButton).setOnClickListener(this::onCancelClick);
    }

    /**
     * Counts '-' characters. For example, "555-123-4" gives 2.
     */
    private int countDashes(String str) {
        int retValue = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '-') {
                retValue++;
            }
        }
        return retValue;
    }

    private void onCancelClick(View view) {
        showCancelDialog();
    }

    /**
     * Returning true stops the IME's default Done handling once the keyboard is hidden.
     */
    private boolean onPhoneEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(this);
            return true;
        }
        return false;
    }

    private boolean onPhoneKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            backspacePressed = true;
        }
        return false;
    }

    /**
     * Picks the voice-update value from the field and the switch. With a number and the opt-in
     * hide flag, a checked switch sends the opt-out string and an unchecked one sends opt-in.
     * Every other case, including an empty field, sends opt-out.
     */
    private void submitWorsePacket(EditText input, ResponseInotifyMobileStatus packet, SwitchButton enrollSwitch, View v) {
        String contactInfo = "", update = "";
        if (input.getText().length() > 0) {
            contactInfo = input.getText().toString();
            if (packet.getHideEnrollCheckBox() != null && packet.getHideEnrollCheckBox().equalsIgnoreCase(getResources().getString(StringIds.voiceUpdateOptIn))) {
                if (enrollSwitch.isChecked()) {
                    update = getResources().getString(StringIds.voiceUpdateOptOut);
                } else {
                    update = getResources().getString(StringIds.voiceUpdateOptIn);
                }
            } else {
                update = getResources().getString(StringIds.voiceUpdateOptOut);
            }
        } else {
            contactInfo = input.getText().toString();
            update = getResources().getString(StringIds.voiceUpdateOptOut);
        }
        // From 1 to 9 digits, for example "555-12" with 5 digits, the inline hint is replaced by
        // the layout error and navigation stops. An empty field passes and submits an empty
        // TEMPNUMBER.
        String phoneText = input.getText().toString().replace("-", "");
        if (!phoneText.isEmpty() && phoneText.length() < 10) {
            findViewById(ViewIds.phoneHint).setVisibility(GONE);
            String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_contactPhonePage_validation_phoneNumber", getResources().getString(StringIds.phoneNumberValidation));
            TextInputLayout phoneLayout = findViewById(ViewIds.phoneLayout);
            phoneLayout.setEndIconVisible(false);
            phoneLayout.setError(errorMsg);
        } else {
            // Forwards the extras received in onCreate plus the legacy contact type, an empty
            // preference text and the chosen update value. This activity stays in the back stack
            // behind OutageSubmit.
            Intent submitIntent = new Intent(getApplicationContext(), OutageSubmit.class);
            submitIntent.putExtra("WORSEPACKET", worsePacket);
            submitIntent.putExtra("ROOUTAGETYPE", roOutageType);
            submitIntent.putExtra("ENTERYESNO", enterYesNo);
            submitIntent.putExtra("GATECODE", gateCode);
            submitIntent.putExtra("OTHER_INSTRUCTIONS", otherInstructions);
            submitIntent.putExtra("TEMPCONTACTNUM", getResources().getString(StringIds.contactNumberTypeContact));
            submitIntent.putExtra("TEMPPREFERENCETXT", "");
            submitIntent.putExtra("TEMPUPDATECHECK", update);
            submitIntent.putExtra("TEMPNUMBER", contactInfo);
            submitIntent.putExtra("WORSEPACKETADD", worsePacketAddress);
            startActivity(submitIntent);
        }
    }

    /**
     * Calls finish directly, so the disabled back-press callback does not block this exit.
     */
    private void closeScreen(View v) {
        finish();
    }

    /**
     * A negative x offset shifts the dropdown left of the anchor by the computed amount.
     */
    private static void showTooltipPopup(PopupWindow popup, int horizontalOffset, View anchor) {
        popup.showAsDropDown(anchor, -horizontalOffset, 0);
    }

    /**
     * Besides closing the keyboard, it undoes any pending scrollOffset and resets it to zero, so
     * the scroll is reversed only once.
     */
    private boolean onTempEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(this);
            if (scrollOffset > 0) {
                scrollView.scrollBy(0, -scrollOffset);
                scrollOffset = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Feeds the same shared backspacePressed flag that the temporary field's watcher reads.
     */
    private boolean onTempKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            backspacePressed = true;
        }
        return false;
    }

    /**
     * The current state is read from the title text. If the title shows the expand label, the
     * details open with the up arrow and the collapse label; otherwise they close with the down
     * arrow and the expand label.
     */
    private static void toggleDetails(TextView title, String expandLabel, String collapseLabel, ImageView arrow, LinearLayout details, View v) {
        if (title.getText().toString().equals(expandLabel)) {
            title.setText(collapseLabel);
            arrow.setImageResource(DrawableIds.drawableArrowUp);
            details.setVisibility(VISIBLE);
        } else {
            title.setText(expandLabel);
            arrow.setImageResource(DrawableIds.drawableArrowDown);
            details.setVisibility(GONE);
        }
    }

    /**
     * Read later by submitTemporaryPhone to choose between the opt-in and opt-out strings.
     */
    private void onVoiceCheckChanged(CompoundButton btn, boolean isChecked) {
        voiceUpdateChecked = isChecked;
    }

    private void onTempContinueClick(View view) {
        submitTemporaryPhone();
    }

    private void onTempCancelClick(View view) {
        showCancelDialog();
    }

    /**
     * setTextSize(16) uses scaled pixels, the default unit for a bare float.
     */
    private void setupHeader() {
        TextView headerText = (TextViewCustomFont) findViewById(ViewIds.headerText);
        headerText.setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_contact_information_header_text", getResources().getString(StringIds.contactInformationHeader)));
        headerText.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorIds.colorPrimary));
        headerText.setTextSize(16);
        findViewById(ViewIds.backButton).setOnClickListener(this::closeScreen);
    }

    /**
     * Sizes are fractions of the screen width. On a 1080 px screen the offset is 486, the content
     * width 702 and the arrow position 484, since 702 * 0.69 truncates to 484. Each call builds a
     * new popup and rebinds the anchor click.
     */
    private void showTooltip(String content) {
        ImageView tooltipAnchor = findViewById(ViewIds.tooltipAnchor);
        float totalWidth = getResources().getDisplayMetrics().widthPixels;
        int horizontalOffset = (int) (0.45F * totalWidth);
        int contentWidth = (int) (totalWidth * 0.65F);

        ToolTipLayout tooltipContent = (ToolTipLayout) LayoutInflater.from(this).inflate(LayoutIds.tooltipLayout, null);
        ((TextView) tooltipContent.findViewById(ViewIds.tooltipText)).setText(content);
        tooltipContent.setArrowPosition((int) (contentWidth * 0.69F));

        PopupWindow tooltip = ToolTipPopup.create(OutageContactInfo.this, tooltipContent);
        tooltip.setWidth(contentWidth);
        tooltipAnchor.setOnClickListener(v -> showTooltipPopup(tooltip, horizontalOffset, v));
    }

    /**
     * Only shows the dialog. The return to home happens in onDialogPositiveClick.
     */
    private void showCancelDialog() {
        CancelAlertDialog dialog = new CancelAlertDialog();
        dialog.show(getSupportFragmentManager(), "OutageCancelDialog");
    }

    /**
     * Builds the iNotify section. It wires the temporary phone field, starts the details panel
     * collapsed, shows email, text and voice rows from the packet, builds maskedContactText in
     * that order, and sets up the temporary-phone opt-in and buttons.
     */
    private void setupInotifyLayout(ResponseInotifyMobileStatus packet) {
        if (AppWidePreferences.getUserType(this).equalsIgnoreCase("FPL")) {
            findViewById(ViewIds.tempEnrollRow).setVisibility(GONE);
        }
        tempPhoneInput = findViewById(ViewIds.tempPhoneInput);
        TextView tempPhoneMessage = (TextView) findViewById(ViewIds.tempPhoneMessage);

        tempPhoneInput.setOnEditorActionListener((view, actionId, event) -> onTempEditorAction(view, actionId, event));
        tempPhoneInput.setOnKeyListener((view, keyCode, event) -> onTempKey(view, keyCode, event));
        tempPhoneInput.addTextChangedListener(new TextWatcher() {
            // In addition to the hint logic of the legacy field, the switch is enabled only at 10
            // digits. Below that it is disabled and unchecked, which also resets
            // voiceUpdateChecked through its listener when that listener is set.
            public void afterTextChanged(Editable s) {
                String phoneText = Objects.requireNonNull(tempPhoneInput.getText()).toString().replace("-", "");
                TextInputLayout tempPhoneLayout = findViewById(ViewIds.tempPhoneLayout);
                tempPhoneLayout.setError(null);
                if (!phoneText.isEmpty() && phoneText.length() < 10) {
                    findViewById(ViewIds.tempPhoneMessage).setVisibility(VISIBLE);
                    ((TextView) findViewById(ViewIds.tempPhoneMessage)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_temporaryPhonePage_msg_phoneNumber", getResources().getString(StringIds.tempPhoneMessage)));
                    ((TextView) findViewById(ViewIds.tempPhoneMessage)).setTextColor(ContextCompat.getColor(OutageContactInfo.this, ColorIds.colorError));
                } else {
                    findViewById(ViewIds.tempPhoneMessage).setVisibility(GONE);
                }
                if (phoneText.length() < 10) {
                    findViewById(ViewIds.tempSwitch).setEnabled(false);
                    ((SwitchButton) findViewById(ViewIds.tempSwitch)).setChecked(false);
                } else {
                    findViewById(ViewIds.tempSwitch).setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Formats the input as XXX-XXX-XXXX and keeps the cursor after the inserted dashes.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the same dash-formatting and cursor steps as the legacy field's watcher, on
                // tempPhoneInput. A change to the formatting should be made in both places.
                try {
                    int pos = tempPhoneInput.getSelectionStart();
                    tempPhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    String tempPos = Objects.requireNonNull(tempPhoneInput.getText()).toString();
                    int tempLength = tempPhoneInput.getText().length();

                    boolean firstDashHappen = false;

                    int noOfDashes = countDashes(tempPos);
                    tempPos = tempPos.replaceAll("[^\\d]", "");
                    tempPhoneInput.removeTextChangedListener(this);
                    if (tempPos.length() > 3) {
                        tempPos = tempPos.substring(0, 3) + "-" + tempPos.substring(3);
                        tempPhoneInput.setText(tempPos);

                        if (!backspacePressed) {
                            if (tempPos.length() >= 4 && noOfDashes >= 1 ? pos == 3 : pos == 4) {
                                pos++;
                            } else if (tempPos.length() < 4) {
                                pos++;
                            }
                        }
                        firstDashHappen = true;
                    }

                    if (tempPos.length() > 7) {
                        String newPhoneNumber = tempPos.substring(0, 7) + "-" + tempPos.substring(7);
                        tempPhoneInput.setText(newPhoneNumber);

                        if (!backspacePressed) {
                            if (newPhoneNumber.length() >= 9 && noOfDashes >= 2 ? pos == 7 : pos == 8) {
                                pos++;
                            } else if (newPhoneNumber.length() < 9) {
                                pos++;
                            }
                        }
                    }
                    if (!firstDashHappen) {
                        tempPhoneInput.setText(tempPos);
                    }
                    if (pos > tempPhoneInput.getText().length()) {
                        pos = tempPhoneInput.getText().length();
                    }
                    tempPhoneInput.setSelection(pos);
                    tempPhoneInput.addTextChangedListener(this);
                    backspacePressed = false;
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });

        // The panel always starts collapsed. toggleDetails relies on the title holding exactly the
        // expand label in that state.
        LinearLayout detailsLayout = findViewById(ViewIds.detailsLayout);
        TextView maskedInfoTitle = findViewById(ViewIds.detailsTitle);
        ImageView maskedInfoArrow = findViewById(ViewIds.detailsArrow);

        String expanded = AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_ticket_view_details", getString(StringIds.viewDetails));
        String collapsed = AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_ticket_hide_details", getString(StringIds.hideDetails));
        maskedInfoTitle.setText(expanded);
        maskedInfoArrow.setImageResource(DrawableIds.drawableArrowDown);
        detailsLayout.setVisibility(GONE);

        ((LinearLayout) findViewById(ViewIds.detailsToggle)).setOnClickListener(v -> toggleDetails(maskedInfoTitle, expanded, collapsed, maskedInfoArrow, detailsLayout, v));

        // Both email rows start hidden and are shown only by the checks below, so a missing status
        // or masked value leaves them hidden.
        LinearLayout emailRow = findViewById(ViewIds.emailRow);
        emailRow.setVisibility(GONE);
        LinearLayout emailMaskedRow = findViewById(ViewIds.emailMaskedRow);
        emailMaskedRow.setVisibility(GONE);

        if (packet.getEmailImgStatus() != null && packet.getEmailImgStatus().equalsIgnoreCase("active")) {
            emailRow.setVisibility(VISIBLE);
        }

        if (packet.getInotifyMaskedEmail() != null && !packet.getInotifyMaskedEmail().equalsIgnoreCase("")) {
            emailMaskedRow.setVisibility(VISIBLE);
            ((TextView) findViewById(ViewIds.emailMaskedText)).setText(packet.getInotifyMaskedEmail());
            maskedContactText = packet.getInotifyMaskedEmail();
        }

        // getInotifyMaskedEmail and getiNotifyMaskedEmail are both read. When both are non-empty,
        // this second value wins for the display and for maskedContactText.
        if (packet.getiNotifyMaskedEmail() != null && !packet.getiNotifyMaskedEmail().equalsIgnoreCase("")) {
            emailMaskedRow.setVisibility(VISIBLE);
            ((TextView) findViewById(ViewIds.emailMaskedText)).setText(packet.getiNotifyMaskedEmail());
            maskedContactText = packet.getiNotifyMaskedEmail();
        }

        LinearLayout textRow = findViewById(ViewIds.textRow);
        textRow.setVisibility(GONE);
        LinearLayout textMaskedRow = findViewById(ViewIds.textMaskedRow);
        textMaskedRow.setVisibility(GONE);

        // A non-empty status shows the text row. Any status other than the default string switches
        // the indicator from off to on.
        if (packet.getTextImgStatus() != null && !packet.getTextImgStatus().equalsIgnoreCase("")) {
            textRow.setVisibility(VISIBLE);
            if (!packet.getTextImgStatus().equalsIgnoreCase(getResources().getString(StringIds.textImgStatusDefault))) {
                findViewById(ViewIds.textOptionOn).setVisibility(VISIBLE);
                findViewById(ViewIds.textOptionOff).setVisibility(GONE);
            }
        }

        // Only the last four characters are kept, after the prefix string; values shorter than
        // four are shown as they are. The phone and its time info, with parentheses removed, are
        // added to maskedContactText unless the text status is email-only, and a non-empty value
        // gets a blank line first.
        if (packet.getiNotifyMaskedTextPhone() != null && !packet.getiNotifyMaskedTextPhone().equalsIgnoreCase("")) {
            textMaskedRow.setVisibility(VISIBLE);
            TextView timeText = (TextView) findViewById(ViewIds.textTimeInfoText);
            TextView maskedText = (TextView) findViewById(ViewIds.textMaskedText);
            String maskedPhone = packet.getiNotifyMaskedTextPhone();
            if (maskedPhone.length() >= 4) {
                String lastFour = maskedPhone.substring(maskedPhone.length() - 4);
                maskedPhone = getResources().getString(StringIds.maskedPhonePrefix) + lastFour;
            }
            maskedText.setText(maskedPhone);
            timeText.setText(packet.getiNotifyTextPhoneTimeInfo());
            if (packet.getTextImgStatus() != null && !packet.getTextImgStatus().equalsIgnoreCase(getResources().getString(StringIds.textImgStatusEmailOnly))) {
                if (maskedContactText != null && maskedContactText.equalsIgnoreCase("")) {
                    maskedContactText = maskedPhone + "\n\n" + packet.getiNotifyTextPhoneTimeInfo().replace("(", "").replace(")", "");
                } else {
                    maskedContactText = maskedContactText + "\n\n" + maskedPhone + "\n\n" + packet.getiNotifyTextPhoneTimeInfo().replace("(", "").replace(")", "");
                }
            }
        }

        LinearLayout voiceRow = findViewById(ViewIds.voiceRow);
        voiceRow.setVisibility(GONE);
        LinearLayout voiceMaskedRow = findViewById(ViewIds.voiceMaskedRow);
        voiceMaskedRow.setVisibility(GONE);
        // The voice row is shown for any non-empty voice status. Unlike the text row, it has no
        // on/off indicator.
        if (packet.getVoiceImgStatus() != null && !packet.getVoiceImgStatus().equalsIgnoreCase("")) {
            voiceRow.setVisibility(VISIBLE);
        }

        // Masked the same way as the text phone, but always appended to maskedContactText. For
        // example, a time info of "(8 a.m. - 9 p.m.)" is stored as "8 a.m. - 9 p.m.".
        if (packet.getiNotifyMaskedVoicePhone() != null && !packet.getiNotifyMaskedVoicePhone().equalsIgnoreCase("")) {
            voiceMaskedRow.setVisibility(VISIBLE);
            TextView voiceMaskedText = (TextView) findViewById(ViewIds.voiceMaskedText);
            TextView voiceTimeText = (TextView) findViewById(ViewIds.voiceTimeInfoText);
            String maskedPhone = packet.getiNotifyMaskedVoicePhone();
            if (maskedPhone.length() >= 4) {
                String lastFour = maskedPhone.substring(maskedPhone.length() - 4);
                maskedPhone = getResources().getString(StringIds.maskedPhonePrefix) + lastFour;
            }
            voiceMaskedText.setText(maskedPhone);
            voiceTimeText.setText(packet.getiNotifyVoicePhoneTimeInfo());

            if (maskedContactText != null && maskedContactText.equalsIgnoreCase("")) {
                maskedContactText = maskedPhone + "\n\n" + packet.getiNotifyVoicePhoneTimeInfo().replace("(", "").replace(")", "");
            } else {
                maskedContactText = maskedContactText + "\n\n" + maskedPhone + "\n\n" + packet.getiNotifyVoicePhoneTimeInfo().replace("(", "").replace(")", "");
            }
        }

        LinearLayout tempSection = findViewById(ViewIds.tempRow);
        TextView tempFooter = findViewById(ViewIds.tempInfoText);
        SwitchButton tempSwitch = findViewById(ViewIds.tempSwitch);
        // The temporary-phone section is shown only for a "Y" flag, and only then is the switch
        // listener attached. With the hide-enroll flag also "Y", voiceUpdateChecked takes the
        // packet's value, the enroll row is hidden and the footer message is shown.
        if (packet.getShowTemporaryPhoneOptInfo() != null && packet.getShowTemporaryPhoneOptInfo().equalsIgnoreCase("Y")) {
            tempSection.setVisibility(VISIBLE);
            tempSwitch.setOnCheckedChangeListener((v, checked) -> onVoiceCheckChanged(v, checked));
            if (packet.isTempPhoneExist()) {
                String tempPhone = packet.getTempPhone();
                tempPhoneInput.setText(tempPhone);
                tempPhoneInput.setSelection(tempPhoneInput.length());
            }
            if (packet.getHideEnrollCheckBox() != null && packet.getHideEnrollCheckBox().equalsIgnoreCase("Y")) {
                voiceUpdateChecked = packet.isCheckEnrollCheckbox();
                findViewById(ViewIds.tempEnrollRow).setVisibility(GONE);
                String msgKey = getResources().getString(StringIds.voiceUpdateFooter);
                String text = AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_footerMsg_voiceupdate", msgKey);
                tempFooter.setVisibility(VISIBLE);
                tempFooter.setText(text);
            }
        } else {
            tempSection.setVisibility(GONE);
        }
        // This replaces the cancel listener set in onCreate and adds the continue handler, so both
        // buttons act for the iNotify layout.
        findViewById(ViewIds.continueButton).setOnClickListener(this::onTempContinueClick);
        findViewById(ViewIds.cancelButton).setOnClickListener(this::onTempCancelClick);
    }

    /**
     * Chooses the update value. If the section is shown, a non-empty number follows
     * voiceUpdateChecked and an empty field sends opt-in. If the section is not shown, opt-out is
     * sent with an empty number.
     */
    private void submitTemporaryPhone() {
        String tempNumber = "", tempContact = "";
        if (mobileStatus.getShowTemporaryPhoneOptInfo() != null && mobileStatus.getShowTemporaryPhoneOptInfo().equalsIgnoreCase("Y")) {
            EditText tempPhoneInput = findViewById(ViewIds.tempPhoneInput);
            if (tempPhoneInput.getText().length() > 0) {
                tempNumber = tempPhoneInput.getText().toString();
                if (voiceUpdateChecked) {
                    tempContact = getResources().getString(StringIds.voiceUpdateOptIn);
                } else {
                    tempContact = getResources().getString(StringIds.voiceUpdateOptOut);
                }
            } else {
                tempContact = getResources().getString(StringIds.voiceUpdateOptIn);
            }
        } else {
            tempContact = getResources().getString(StringIds.voiceUpdateOptOut);
        }
        hideKeyboard(this);
        // The local lookup above and this field refer to the same view id. The check is the same
        // as the legacy one: 1 to 9 digits show the error and stay on this screen.
        String phoneText = Objects.requireNonNull(tempPhoneInput.getText()).toString().replace("-", "");
        if (!phoneText.isEmpty() && phoneText.length() < 10) {
            findViewById(ViewIds.tempPhoneMessage).setVisibility(GONE);
            String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_temporaryPhonePage_validation_phoneNumber", getResources().getString(StringIds.tempPhoneValidation));
            TextInputLayout tempPhoneLayout = findViewById(ViewIds.tempPhoneLayout);
            tempPhoneLayout.setError(errorMsg);
            tempPhoneLayout.setEndIconVisible(false);
        } else {
            // Differs from the legacy submit by the temporary contact type, the masked preference
            // text and the temporary-phone update value.
            Intent submitIntent = new Intent(getApplicationContext(), OutageSubmit.class);
            submitIntent.putExtra("WORSEPACKET", worsePacket);
            submitIntent.putExtra("ROOUTAGETYPE", roOutageType);
            submitIntent.putExtra("ENTERYESNO", enterYesNo);
            submitIntent.putExtra("GATECODE", gateCode);
            submitIntent.putExtra("OTHER_INSTRUCTIONS", otherInstructions);
            submitIntent.putExtra("TEMPCONTACTNUM", getResources().getString(StringIds.contactNumberTypeTemporary));
            submitIntent.putExtra("TEMPPREFERENCETXT", maskedContactText);
            submitIntent.putExtra("TEMPUPDATECHECK", tempContact);
            submitIntent.putExtra("TEMPNUMBER", tempNumber);
            submitIntent.putExtra("WORSEPACKETADD", worsePacketAddress);
            startActivity(submitIntent);
        }
    }

    /**
     * Labels come from AppUtil.getLabel or getMobileText with local defaults. The views of both
     * layouts are labeled whichever layout is visible, and only the contact header and the
     * temporary hint depend on the user type.
     */
    private void setupLabels() {
        ((TextViewCustomFont) findViewById(ViewIds.alertPrefsText)).setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_alert_preferences_text", getString(StringIds.alertPreferences)));
        ((TextViewCustomFont) findViewById(ViewIds.notifyModeText)).setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_receive_notification_mode_text", getString(StringIds.receiveNotificationMode)));

        if (AppWidePreferences.getUserType(OutageContactInfo.this).equalsIgnoreCase("FPL")) {
            ((TextViewCustomFont) findViewById(ViewIds.contactHeaderText)).setText(AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_headerMsg_contact", getResources().getString(StringIds.K2)));
            ((TextInputLayout) findViewById(ViewIds.tempPhoneLayout)).setHint(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_enter_phone_number_hint_text", getString(StringIds.enterPhoneNumberHint)));
        } else {
            ((TextViewCustomFont) findViewById(ViewIds.contactHeaderText)).setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_temporary_number_text", getString(StringIds.temporaryNumber)));
            ((TextInputLayout) findViewById(ViewIds.tempPhoneLayout)).setHint(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_enter_temp_phone_number_hint_text", getString(StringIds.enterTempPhoneNumberHint)));
        }

        ((TextInputLayout) findViewById(ViewIds.phoneLayout)).setHint(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_enter_phone_number_hint_text", getString(StringIds.enterPhoneNumberHint)));

        ((ButtonCustomFont) findViewById(ViewIds.continueButton)).setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_continue_button_text", getResources().getString(StringIds.continueLabel)));
        ((TextViewCustomFont) findViewById(ViewIds.cancelButton)).setText(AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_cancel_button_text", getResources().getString(StringIds.cancelLabel)));
        // The email, text and voice labels are each written to two views.
        String email = AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_contact_pref_email_text", getString(StringIds.emailLabel));
        ((TextViewCustomFont) findViewById(ViewIds.emailLabel)).setText(email);
        ((TextViewCustomFont) findViewById(ViewIds.emailLabel2)).setText(email);
        String textHeader = AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_contact_pref_text", getString(StringIds.textLabel));
        ((TextViewCustomFont) findViewById(ViewIds.prefText)).setText(textHeader);
        ((TextViewCustomFont) findViewById(ViewIds.prefText2)).setText(textHeader);
        String voice = AppUtil.getLabel(OutageContactInfo.this, "outage", "outage_contact_pref_voice_text", getString(StringIds.voiceLabel));
        ((TextViewCustomFont) findViewById(ViewIds.voiceLabel)).setText(voice);
        ((TextViewCustomFont) findViewById(ViewIds.voiceLabel2)).setText(voice);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched normally first, and the keyboard check runs afterwards without
        // changing the returned result.
        boolean returnValue = super.dispatchTouchEvent(event);
        try {
            if (getCurrentFocus() instanceof EditText) {
                View view = getCurrentFocus();
                int scrcoords[] = new int[2];
                view.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the focused view's parent coordinates, so it
                // can be compared with getLeft, getRight, getTop and getBottom.
                float x = event.getRawX() + view.getLeft() - scrcoords[0];
                float y = event.getRawY() + view.getTop() - scrcoords[1];
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                }
                // The keyboard closes on a release outside the focused field with no more than 20
                // px of vertical travel, so a scroll gesture keeps it open. For example, a press
                // at Y 800 and a release at Y 830 does not close it.
                if (event.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y > view.getBottom()) && Math.abs(touchDownRawY - event.getRawY()) <= 20) {
                    hideKeyboard(this);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return returnValue;
    }

    @Override
    public void hideKeyboard(Activity activity) {
        // A focused view is needed for the window token; without focus there is no keyboard to
        // hide.
        if (activity.getCurrentFocus() == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onDialogPositiveClick() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and removes the
        // activities above it. finish also closes this screen if HomeActivity was not in the
        // stack.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
