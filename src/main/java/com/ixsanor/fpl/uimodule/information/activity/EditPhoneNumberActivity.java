/*
 * Hosts a bottom-sheet form for editing an account's primary phone, business phone and optional
 * extension, prefilled from the AccountDetails parcel in the launch intent. onCreate reads that
 * parcel before initViews runs, because initViews fills the fields from it. initViews also wires
 * listeners that reformat digits as ###-###-#### while typing and toggle the per-field error text
 * and tooltips. The save click validates the input, strips dashes and hands both the new and the
 * stored values to PhoneUpdateRequest, with this activity as its ResultCallback. The
 * progressDialog field is shared between the save path and the three callbacks, which dismiss it
 * and then show an error, open the confirmation screen or open the exception screen.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.res.R;

import app.reports.PhoneUpdateRequest;
import app.reports.ResultCallback;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ArrowDirection;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdatePhoneNumber;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

/**
 * Implements ResultCallback so that PhoneUpdateRequest reports the save result through onSuccess,
 * onError and onFailure below.
 */
public class EditPhoneNumberActivity extends BaseActivity implements ResultCallback {
    private TextInputEditText phoneInput;
    private TextInputEditText businessInput;
    private TextInputEditText extensionInput;
    private SwitchButton extensionSwitch;
    private RelativeLayout extensionLayout;
    private TextViewCustomFont errorText;
    private TextViewCustomFont phoneErrorText;
    private TextViewCustomFont businessErrorText;
    private ToolTipLayout phoneTooltip;
    private ToolTipLayout businessTooltip;
    private ButtonCustomFont saveButton;
    private TextViewCustomFont cancelButton;
    /**
     * A new instance is created on each save attempt and dismissed by whichever callback answers.
     * It is added under the updating_phone_number string as its tag so that dismissProgressDialog2
     * can find a restored copy.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Parcel from the launch intent; it is null when the intent carries no extras, and then the
     * fields start empty.
     */
    private AccountDetails accountDetails;
    /**
     * Copied from accountDetails in onCreate; the save handler puts it into the request URL for
     * only one user type.
     */
    private String accountNumber;
    private NestedScrollView scrollView;
    private LinearLayout rootLayout;
    /**
     * Accepts ten digits whose first digit is 2 to 9, with each of the two dashes optional. Both
     * 234-567-8901 and 2345678901 match, while a leading 0 or 1 fails.
     */
    private final String phoneRegex = "[2-9]{1}\\d{2}-{0,1}\\d{3}-{0,1}\\d{4}";
    /**
     * This is the scroll distance in pixels used when the keyboard opens. It also marks that this
     * class did the scroll, so the earlier scroll position is restored when the keyboard closes.
     */
    private final int keyboardThreshold = 600;
    /**
     * Zero while no keyboard scroll is active. handleKeyboardVisibility sets it to
     * keyboardThreshold when it scrolls and reads it back to decide whether to restore.
     */
    private int scrollOffset = 0;
    /**
     * Scroll position saved just before the keyboard scroll, restored when the keyboard hides.
     */
    private int scrollStartY = 0;
    /**
     * While true, both formatters skip their cursor adjustments; each formatting pass resets it to
     * false.
     */
    private boolean formatting;
    /**
     * Gates both formatting watchers; with false, their onTextChanged would leave the text as
     * typed.
     */
    private final boolean autoFormat = true;

    /**
     * Sets the sheet title and the header; AppUtil.getMobileText looks up the header by key and
     * also receives the bundled string resource.
     */
    private void initLabels() {
        TextViewCustomFont titleText = (TextViewCustomFont) findViewById(R.id.bottomsheet_position_text);
        titleText.setText(R.string.edit_contact_info);
        TextViewCustomFont headerText = (TextViewCustomFont) findViewById(R.id.text_header);
        headerText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_phone_header", getResources().getString(R.string.edit_phone_header)));
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_parent_view);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_edit_phone);
        phoneInput = (TextInputEditText) findViewById(R.id.et_phone);
        businessInput = (TextInputEditText) findViewById(R.id.et_business_number);
        extensionInput = (TextInputEditText) findViewById(R.id.et_extension);
        extensionSwitch = (SwitchButton) findViewById(R.id.switch_ext);
        extensionLayout = (RelativeLayout) findViewById(R.id.extension_field);
        errorText = (TextViewCustomFont) findViewById(R.id.error_text);
        // Prefills the primary phone, or an empty string when there are no details or no account
        // phone.
        final String phoneNumberAcc = (accountDetails != null && accountDetails.getInformationProfile().getAccountPhone() != null) ? accountDetails.getInformationProfile().getAccountPhone().getAcoountPhoneValue() : "";
        phoneInput.setText(phoneNumberAcc);
        String s_businessPhoneTemp = "";
        String s_businessExtensionTemp = "";
        // The business phone and extension are read together, and either may still be null
        // afterwards, so each is null-checked before use.
        if (accountDetails != null && accountDetails.getInformationProfile().getBusinessPhone() != null) {
            s_businessPhoneTemp = accountDetails.getInformationProfile().getBusinessPhone().getBussinessPhoneValue();
            s_businessExtensionTemp = accountDetails.getInformationProfile().getBusinessPhone().getExtension();
        }
        if (s_businessPhoneTemp != null) {
            businessInput.setText(s_businessPhoneTemp);
        }
        final String extension = s_businessExtensionTemp;
        if (extension != null && !extension.equalsIgnoreCase("")) {
            // The switch listener is attached further down, so checking the switch here does not
            // reveal the field by itself; its visibility is set directly on the next line.
            extensionSwitch.setChecked(true);
            extensionLayout.setVisibility(View.VISIBLE);
            extensionInput.setText(extension);
        }
        saveButton = (ButtonCustomFont) findViewById(R.id.save_button);
        saveButton.setOnClickListener(clickListener);
        cancelButton = (TextViewCustomFont) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(clickListener);
        phoneErrorText = (TextViewCustomFont) findViewById(R.id.tv_phone_error_message);
        phoneErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_phone_validation_invalidPhone", getResources().getString(R.string.edit_phone_invalidating)));
        businessErrorText = (TextViewCustomFont) findViewById(R.id.tv_business_error_message);
        // Both error labels use the same text key.
        businessErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_phone_validation_invalidPhone", getResources().getString(R.string.edit_phone_invalidating)));
        // initalize the tooltips
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Tooltip width is the screen width minus a _30sdp margin on each side, and each arrow
        // sits at half of it, centred. For a 1080 px screen with _30sdp at 90 px, the width is 900
        // and the arrow sits at 450.
        int width = (int) (point.x - (2 * getResources().getDimension(R.dimen._30sdp)));

        phoneTooltip = (ToolTipLayout) findViewById(R.id.phone_tooltip);
        phoneTooltip.setArrowDirection(ArrowDirection.BOTTOM);
        phoneTooltip.setArrowPosition(width / 2);

        businessTooltip = (ToolTipLayout) findViewById(R.id.business_tooltip);
        businessTooltip.setArrowDirection(ArrowDirection.BOTTOM);
        businessTooltip.setArrowPosition(width / 2);

        // Fires on every layout pass of the root, which is how keyboard opening and closing are
        // detected.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> handleKeyboardVisibility());

        extensionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onExtensionSwitchChanged(buttonView, isChecked)
        );

        phoneInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));

        extensionInput.setOnFocusChangeListener((v, hasFocus) -> onExtensionFocusChanged(v, hasFocus));

        businessInput.setOnFocusChangeListener((v, hasFocus) -> onBusinessFocusChanged(v, hasFocus));

        extensionInput.setOnEditorActionListener((v, actionId, event) ->
                onExtensionEditorAction(v, actionId, event)
        );

        businessInput.setOnEditorActionListener((v, actionId, event) ->
                onBusinessEditorAction(v, actionId, event)
        );

        phoneInput.addTextChangedListener(emptyWatcher);
        businessInput.addTextChangedListener(emptyWatcher);
        extensionInput.addTextChangedListener(emptyWatcher);

        // The fields were filled above before any watcher was attached, so prefilled values show
        // as stored and only later edits are reformatted.
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text from its digits on every change, putting a dash after the
                // third digit and another after the sixth. Typing a seventh digit after 555-555
                // gives 555-5555 with the cursor at 8, which becomes 555-555-5 with the cursor
                // moved to 9.
                try {
                    boolean hasDash = false;
                    int lastslectionPosition = 0;
                    if (autoFormat == true) {
                        lastslectionPosition = phoneInput.getSelectionStart();
                        // Caps the field at twelve characters, which is ten digits plus two
                        // dashes; the cap is reapplied on every change.
                        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

                        String phoneStr = phoneInput.getText().toString();
                        int length = phoneInput.getText().length();
                        // Dashes are counted before stripping because the saved cursor position
                        // was measured in the text that still held them.
                        int dashNumbers = countDashes(phoneStr);
                        phoneStr = phoneStr.replaceAll("[^\\d]", "");


                        // The watcher is detached while setText runs so the rewrites below do not
                        // re-enter this method; it is re-added after the cursor is placed.
                        phoneInput.removeTextChangedListener(this);
                        if (phoneStr.length() > 3) {
                            hasDash = true;
                            phoneStr = phoneStr.substring(0, 3) + "-" + phoneStr.substring(3);
                            phoneInput.setText(phoneStr);
                            if (!formatting) {
                                if (phoneStr.length() >= 4) {
                                    // Moves the cursor past the new first dash only if it sat
                                    // where the dash pushed it. That is position 4 when the text
                                    // had no dash (typing 5555 leaves it at 4, then 555-5 puts it
                                    // at 5), or position 3 when a dash was already there.
                                    if (dashNumbers >= 1 ? lastslectionPosition == 3 : lastslectionPosition == 4) {
                                        lastslectionPosition += 1;
                                    }
                                } else {
                                    lastslectionPosition += 1;
                                }
                            }
                        }
                        // Checked on the already dashed string, so a length above 7 means at least
                        // seven digits.
                        if (phoneStr.length() > 7) {
                            phoneStr = phoneStr.substring(0, 7) + "-" + phoneStr.substring(7);
                            phoneInput.setText(phoneStr);
                            if (!formatting) {
                                if (phoneStr.length() >= 9) {
                                    // Same rule for the second dash: the cursor moves from
                                    // position 8 when the text held fewer than two dashes, or from
                                    // position 7 when it held two.
                                    if (dashNumbers >= 2 ? lastslectionPosition == 7 : lastslectionPosition == 8) {
                                        lastslectionPosition += 1;
                                    }
                                } else {
                                    lastslectionPosition += 1;
                                }
                            }
                        }
                        // With three or fewer digits no dash is inserted, so the stripped digits
                        // are written back here; typing 55- therefore leaves 55.
                        if (!hasDash) {
                            phoneInput.setText(phoneStr);
                        }
                        // Clamps the cursor to the new length, since stripping can make the text
                        // shorter than the saved position.
                        lastslectionPosition = lastslectionPosition > phoneInput.getText().length() ? phoneInput.getText().length() : lastslectionPosition;
                        phoneInput.setSelection(lastslectionPosition);
                        phoneInput.addTextChangedListener(this);
                        formatting = false;
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the reformatting above, so the check sees the rebuilt text.
                updatePhoneErrorVisibility(phoneInput.getText().toString());
            }
        });

        businessInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same formatting and cursor rules as the primary phone watcher, applied to the
                // business field; both watchers share the formatting flag.
                try {
                    boolean hasDash = false;
                    int lastslectionPosition = 0;
                    if (autoFormat == true) {
                        lastslectionPosition = businessInput.getSelectionStart();
                        businessInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

                        String phoneStr = businessInput.getText().toString();
                        int length = businessInput.getText().length();
                        int dashNumbers = countDashes(phoneStr);
                        phoneStr = phoneStr.replaceAll("[^\\d]", "");


                        businessInput.removeTextChangedListener(this);
                        if (phoneStr.length() > 3) {
                            hasDash = true;
                            phoneStr = phoneStr.substring(0, 3) + "-" + phoneStr.substring(3);
                            businessInput.setText(phoneStr);
                            if (!formatting) {
                                if (phoneStr.length() >= 4) {
                                    if (dashNumbers >= 1 ? lastslectionPosition == 3 : lastslectionPosition == 4) {
                                        lastslectionPosition += 1;
                                    }
                                } else {
                                    lastslectionPosition += 1;
                                }
                            }
                        }
                        if (phoneStr.length() > 7) {
                            phoneStr = phoneStr.substring(0, 7) + "-" + phoneStr.substring(7);
                            businessInput.setText(phoneStr);
                            if (!formatting) {
                                if (phoneStr.length() >= 9) {
                                    if (dashNumbers >= 2 ? lastslectionPosition == 7 : lastslectionPosition == 8) {
                                        lastslectionPosition += 1;
                                    }
                                } else {
                                    lastslectionPosition += 1;
                                }
                            }
                        }
                        if (!hasDash) {
                            businessInput.setText(phoneStr);
                        }
                        lastslectionPosition = lastslectionPosition > businessInput.getText().length() ? businessInput.getText().length() : lastslectionPosition;
                        businessInput.setSelection(lastslectionPosition);
                        businessInput.addTextChangedListener(this);
                        formatting = false;
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBusinessErrorVisibility(businessInput.getText().toString());
            }
        });
    }

    /**
     * After the activity is recreated, the fragment manager can restore a progress dialog added
     * under this tag while the new progressDialog field is still null. This looks it up by the tag
     * and dismisses it.
     */
    public void dismissProgressDialog2() {
        CustomProgressDialog customProgressDialog = (CustomProgressDialog) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.updating_phone_number));
        if (customProgressDialog != null) {
            customProgressDialog.dismissAllowingStateLoss();
        }
    }

    private void handleKeyboardVisibility() {
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);

        // The window counts as showing a keyboard when the root view is more than 100 px taller
        // than the visible frame; for example, a 2000 px root with a 1200 px frame gives 800.
        int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);

        if (heightDiff > 100) { // Keyboard is shown
            // While the primary phone field has focus, no scroll is applied.
            if (phoneInput.hasFocus()) return;
            // Layout passes keep firing while the keyboard is open, and the zero check limits the
            // scroll to once per keyboard appearance.
            if (scrollOffset == 0) {
                scrollOffset = keyboardThreshold;
                scrollStartY = scrollView.getScrollY();
                // Posted so that the scroll runs after the current layout pass.
                scrollView.post(() -> scrollToKeyboardOffset());
            }
        } else { // Keyboard is hidden
            if (scrollOffset == keyboardThreshold) {
                scrollView.scrollTo(0, scrollStartY);
                scrollOffset = 0;
            }
        }
    }

    private void scrollToKeyboardOffset() {
        // Scrolls to the absolute position scrollOffset, not by that amount from scrollStartY.
        scrollView.scrollTo(0, scrollOffset);
    }

    private TextWatcher emptyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks only the leading digit while the user types; the formatter leaves a digit first, so
     * parsing one character gives 0 to 9. A 0 or 1 shows the error and tooltip, mirroring the
     * regex's 2 to 9 rule, and an empty field hides them.
     */
    private void updatePhoneErrorVisibility(String phoneInputText) {
        if (!phoneInputText.isEmpty()) {
            int first = Integer.parseInt(phoneInputText.substring(0, 1));
            if (first < 2) {
                phoneErrorText.setVisibility(View.VISIBLE);
                phoneTooltip.setVisibility(View.VISIBLE);
            } else {
                phoneErrorText.setVisibility(View.GONE);
                phoneTooltip.setVisibility(View.GONE);
            }
        } else {
            phoneErrorText.setVisibility(View.GONE);
            phoneTooltip.setVisibility(View.GONE);
        }
    }

    /**
     * Business-field counterpart of updatePhoneErrorVisibility, with the same leading-digit rule.
     */
    private void updateBusinessErrorVisibility(String businessInputText) {
        if (!businessInputText.isEmpty()) {
            int first = Integer.parseInt(businessInputText.substring(0, 1));
            if (first < 2) {
                businessErrorText.setVisibility(View.VISIBLE);
                businessTooltip.setVisibility(View.VISIBLE);
            } else {
                businessErrorText.setVisibility(View.GONE);
                businessTooltip.setVisibility(View.GONE);
            }
        } else {
            businessErrorText.setVisibility(View.GONE);
            businessTooltip.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == saveButton) {
                String phoneInputtext = phoneInput.getText().toString();
                String businessInputtext = businessInput.getText().toString();

                // Each field may be empty, but a non-empty one must match phoneRegex; if either
                // fails, nothing more happens on this click.
                if ((phoneInputtext.isEmpty() || AppUtil.matchesOptionalPattern(phoneInputtext, phoneRegex)) &&
                        ((businessInputtext.isEmpty() ? true : AppUtil.matchesOptionalPattern(businessInputtext, phoneRegex)))) {
                    // Extension without business phone validation
                    if (extensionSwitch.isChecked() && isExtensionWithoutBusiness()) {
                        // An extension with no business number is rejected only while the switch
                        // is on; with the switch off, the extension is replaced by an empty string
                        // below.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_phone_validation_clearAlternateExtField", getResources().getString(R.string.edit_phone_want_to_clear)));
                        return;
                    }

                    // Clears any error left from an earlier attempt or server response.
                    errorText.setVisibility(View.GONE);

                    // Call save method if all validations pass
                    String phoneNumber = phoneInput.getText().toString().replaceAll("-", "");
                    String businessNumber = businessInput.getText().toString();
                    businessNumber = businessNumber.replaceAll("-", "");
                    // The extension is sent empty whenever the switch is off, even if its field
                    // still holds text.
                    String extension = extensionSwitch.isChecked() ? extensionInput.getText().toString() : "";
                    // This and the next two values are the profile's stored primary phone,
                    // business phone and extension, sent alongside the new ones. Each becomes an
                    // empty string when missing, and the phones also lose their dashes.
                    String AccountNumber = ((accountDetails != null && accountDetails.getInformationProfile().getAccountPhone() != null && accountDetails.getInformationProfile().getAccountPhone().getAcoountPhoneValue() != null && !accountDetails.getInformationProfile().getAccountPhone().getAcoountPhoneValue().isEmpty()) ? accountDetails.getInformationProfile().getAccountPhone().getAcoountPhoneValue().replaceAll("-", "") : "");
                    String phNumber = ((accountDetails != null && accountDetails.getInformationProfile().getBusinessPhone() != null && accountDetails.getInformationProfile().getBusinessPhone().getBussinessPhoneValue() != null && !accountDetails.getInformationProfile().getBusinessPhone().getBussinessPhoneValue().isEmpty()) ? accountDetails.getInformationProfile().getBusinessPhone().getBussinessPhoneValue().replaceAll("-", "") : "");
                    String businessExtension = ((accountDetails != null && accountDetails.getInformationProfile().getBusinessPhone() != null && accountDetails.getInformationProfile().getBusinessPhone().getExtension() != null && !accountDetails.getInformationProfile().getBusinessPhone().getExtension().isEmpty()) ? accountDetails.getInformationProfile().getBusinessPhone().getExtension() : "");
                    // Without a network, the alert is shown and no request is made.
                    if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
                        errorNetworkPopup();
                    } else {
                        try {
                            // The dialog cannot be cancelled, so it stays until a callback or the
                            // catch below dismisses it.
                            progressDialog = new CustomProgressDialog();
                            progressDialog.setCancelable(false);
                            showDialogFragmentDialog(progressDialog, getResources().getString(R.string.updating_phone_number));
                            String businessUrl = ServiceUrls.resolveEndpointUrl(22);
                            String url = "";
                            // The URL template is filled with accountNumber for this user type and
                            // with the contract account id for any other.
                            if (AppWidePreferences.getUserType(EditPhoneNumberActivity.this).equals("FPL")) {
                                url = String.format(businessUrl, accountNumber);
                            } else {
                                url = String.format(businessUrl, accountDetails.getContractAccountId());
                            }
                            PhoneUpdateRequest pr = new PhoneUpdateRequest(EditPhoneNumberActivity.this, getApplicationContext());
                            // The result arrives through onSuccess, onError or onFailure, since
                            // this activity is passed as the callback.
                            pr.sendPhoneUpdate(phoneNumber, businessNumber, extension, AccountNumber, phNumber, businessExtension, url, "UPDATE_PHONE_SERVICE_TAG");

                        } catch (Exception e) {
                            // If building or sending the request throws, the dialog is taken down
                            // here so it does not stay on screen.
                            e.printStackTrace();
                            if (progressDialog != null)
                                progressDialog.dismissAllowingStateLoss();
                        }
                    }
                }
            } else if (view == cancelButton) {
                // Cancel closes the form without sending anything.
                finish();
            }
        }
    };

    /**
     * True when the extension field has text but the business field is empty.
     */
    private boolean isExtensionWithoutBusiness() {
        return !extensionInput.getText().toString().isEmpty() && businessInput.getText().toString().isEmpty();
    }

    /**
     * Hiding the field keeps its text; the save handler ignores that text while the switch is off.
     */
    private void onExtensionSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            extensionLayout.setVisibility(View.VISIBLE);
        } else {
            extensionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On focus loss, a number that fails phoneRegex shows the error. This listener only shows it,
     * and the text watcher hides it once the leading digit is valid.
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !AppUtil.matchesOptionalPattern(phoneInput.getText().toString(), phoneRegex)) {
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneTooltip.setVisibility(View.VISIBLE);
        }
    }

    private static void onExtensionFocusChanged(View v, boolean hasFocus) {
    }

    private void onBusinessFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !AppUtil.matchesOptionalPattern(businessInput.getText().toString(), phoneRegex)) {
            businessErrorText.setVisibility(View.VISIBLE);
            businessTooltip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every action, which consumes the editor action; on Done it also hides the
     * keyboard.
     */
    private boolean onExtensionEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(this);
        }
        return true;
    }

    /**
     * On Done, re-checks the whole business number against phoneRegex to show or hide its error,
     * then hides the keyboard; every action is consumed.
     */
    private boolean onBusinessEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (AppUtil.matchesOptionalPattern(businessInput.getText().toString(), phoneRegex)) {
                businessErrorText.setVisibility(View.GONE);
                businessTooltip.setVisibility(View.GONE);
            } else {
                businessErrorText.setVisibility(View.VISIBLE);
                businessTooltip.setVisibility(View.VISIBLE);
            }
            hideKeyboard(this);
        }
        return true;
    }

    private void showDialogFragmentDialog(CustomProgressDialog dialog, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Expects a ResponseUpdatePhoneNumber. An error object in its data means the update was
     * refused, so its result message is shown in errorText and the form stays open; otherwise the
     * success events are recorded and the confirmation screen opens. Any exception, including a
     * failed cast, is printed and swallowed.
     */
    @Override
    public void onSuccess(String TAG, Object response) {
        try {
            if (progressDialog != null)
                progressDialog.dismissAllowingStateLoss();
            ResponseUpdatePhoneNumber updatePhoneNumber = (ResponseUpdatePhoneNumber) response;
            if (updatePhoneNumber.getData().getError() != null) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(updatePhoneNumber.getData().getError().getResultInfo());
                AnswerWrapper.CustomEvent("EDIT_PHONE_FAILED",
                        "errormessage",
                        updatePhoneNumber.getData().getError().getResultInfo(),
                        "errorcode",
                        "200");

            } else {
                AnswerWrapper.CustomEvent("EDIT_PHONE_SUCCESS");
                // Closes the timed action opened under the same name in onCreate.
                AdobeWrapper.adobeTrackEndAction("Edit Phone Number");
                navigateToConfirmation(updatePhoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the error code, dismisses the dialog and opens the exception screen with its flag
     * set; this activity is not finished, so it stays beneath.
     */
    @Override
    public void onError(String TAG, int errorCode) {
        AnswerWrapper.CustomEvent("EDIT_PHONE_FAILED",
                "errormessage",
                "",
                "errorcode",
                String.valueOf(errorCode));
        if (progressDialog != null)
            progressDialog.dismissAllowingStateLoss();

        Intent intent = new Intent(EditPhoneNumberActivity.this, ProfileExceptionActivity.class);
        intent.putExtra("PROFILEEXCEPTION", true);
        startActivity(intent);
    }

    /**
     * Only dismisses the dialog, without showing any message.
     */
    @Override
    public void onFailure(String TAG) {
        progressDialog.dismissAllowingStateLoss();
    }

    private void errorNetworkPopup() {
        CustomDialogFragment alertDialogFragment = new CustomDialogFragment();
        alertDialogFragment.setTitle(AppUtil.getLoginErrorTitle(getApplicationContext()));
        alertDialogFragment.setButtonText(getResources().getString(R.string.alert_phone_number_have_been_updated));
        alertDialogFragment.setCustomDialogFragmentListener(result -> {
        });
        alertDialogFragment.setBody(AppUtil.getMobileText(getApplicationContext(), "Login_error_noNetworkError_updated", getResources().getString(R.string.error_no_network)));
        // Adding the alert is skipped once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(alertDialogFragment, "alert").commitAllowingStateLoss();
        }
    }

    private void navigateToConfirmation(ResponseUpdatePhoneNumber updatePhoneNumber) {
        Intent intent = new Intent(EditPhoneNumberActivity.this, ProfileConfirmation.class);
        intent.putExtra("PROFILECONFIRMATION", "PROFILEEDITPHONE");
        // The whole response goes along as an extra, together with the value naming this edit
        // type.
        intent.putExtra("PROFILEINFO", updatePhoneNumber);
        startActivity(intent);
    }

    /**
     * Counts dash characters; for example, 555-555-5 gives 2.
     */
    private int countDashes(String phoneStr) {
        int count = 0;
        for (int i = 0; i < phoneStr.length(); i++) {
            if (phoneStr.charAt(i) == '-') {
                count++;
            }
        }
        return count;
    }

    private void setupBottomSheet() {
        // Setup bottom sheet behavior
        BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(
                findViewById(R.id.ll_parent_view));
        // The sheet starts expanded and hideable, so the user can swipe it away.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setHideable(true);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet fully away finishes the activity with no exit animation.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * The layout must be set before setupBottomSheet and the view lookups. The extras are read
     * before initViews because it prefills the fields from accountDetails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_phone_number_layout);
        setupBottomSheet();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            accountDetails = (AccountDetails) extras.getParcelable("ACCOUNT_DETAILS");
            if (accountDetails != null) {
                accountNumber = accountDetails.getAccountNumber();
            }
        }
        initLabels();
        initViews();
        View root = findViewById(R.id.ll_parent_view_container);
        // Tapping outside the fields moves focus to the wrapper view and hides the keyboard, which
        // also runs the focus-loss check of the field that was active.
        root.setOnClickListener(v -> {
            findViewById(R.id.ll_parent_view_wrap).requestFocus();
            hideKeyboard(this);
        });

        // Removes any progress dialog restored from an earlier instance.
        dismissProgressDialog2();

        // Opens the timed action that onSuccess closes.
        AdobeWrapper.adobeTrackStartAction("Edit Phone Number");
    }
}
