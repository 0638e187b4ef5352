/*
 * Shows a bottom sheet where the user enters or edits a phone number. The number is reformatted
 * into three, three and four digit groups while typing, its length is checked, and it is posted
 * with a callback flag inside a JSON request built from the packet text passed in as WORSEOBJECT.
 * The LANDINGTYPE extra picks the mode. Landing mode pre-fills the number and submits through
 * submitEditedPhone; the other mode may hide the contact-time views and submits through
 * submitContactUpdate. Both end in sendPhoneRequest, whose response or error handler sets a result
 * with code 41 and finishes. Fields filled in onCreate and by the view setup are read again at
 * submit time.
 */
package com.ixsanor.fpl.uimodule.outages.activity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.JsonBodyRequest;
import com.ixsanor.fpl.network.ServiceRequestHelper;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorseOData;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseWorsePacket;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class checks the validity of phone number and sends Report Trouble
 * Phone update req.
 */

public class OutagePhoneUpdateActivity extends BaseActivity {

    /**
     * The only input for the number. The text watcher keeps rewriting it with dashes, so every
     * reader strips "-" before checking or sending the digits.
     */
    TextInputEditText phoneInput;
    /**
     * Its checked state feeds the callback flag in both submit paths, but the mapping from state
     * to flag differs per mode and edit mode.
     */
    SwitchButton callBackSwitch;
    TextView validationMessage;
    /**
     * Assigned only in setupContactView. hideContactViews dereferences this and contactTimeLayout,
     * so it must not run before that setup.
     */
    TextView contactTimeView;
    RelativeLayout contactTimeLayout;
    /**
     * Unformatted digits from the PHONENUMBER extra, passed through formatPhoneNumber before
     * display; may be null.
     */
    String phoneNumber;
    /**
     * Compared case-insensitively with StringIds.n5 to decide the switch's initial state.
     */
    String optInFlag;
    /**
     * Raw JSON text that is parsed again on each submit, for the pre-filled phone and for the
     * contact-time checks.
     */
    String worseObject;
    /**
     * Set to true by hideContactViews; submitContactUpdate then forces the n5 callback flag
     * whatever the switch shows.
     */
    boolean contactTimeHidden = false;
    /**
     * Comes from LANDINGTYPE and stays false when the intent has no extras; it selects the view
     * setup, the messages, the submit path and the result handler.
     */
    boolean landingMode;
    /**
     * Read only by submitEditedPhone, where a match with StringIds.O9 swaps which switch state
     * yields which flag.
     */
    String editMode;
    boolean callBackRequested;
    /**
     * Set by the key listener on delete key-down and cleared at the end of each onTextChanged
     * pass, so the cursor is not pushed past a new dash while deleting.
     */
    boolean deleteKeyPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before setupBottomSheet and every findViewById below, or the
        // lookups return null.
        setContentView(LayoutIds.F);

        setupBottomSheet();

        // Both modes read the same three strings; landing mode also reads EDITMODE and the other
        // mode reads CALLBACKREQ. Without extras every field keeps its default, so the contact
        // mode is used with null strings.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            landingMode = extras.getBoolean("LANDINGTYPE");
            if (landingMode) {
                worseObject = extras.getString("WORSEOBJECT");
                phoneNumber = extras.getString("PHONENUMBER");
                optInFlag = extras.getString("OPTINFLAG");
                editMode = extras.getString("EDITMODE");
            } else {
                worseObject = extras.getString("WORSEOBJECT");
                phoneNumber = extras.getString("PHONENUMBER");
                optInFlag = extras.getString("OPTINFLAG");
                callBackRequested = extras.getBoolean("CALLBACKREQ");
            }
        }

        callBackSwitch = (SwitchButton) findViewById(ResourceIds.V0);
        phoneInput = (TextInputEditText) findViewById(ResourceIds.r9);
        validationMessage = (TextView) findViewById(ResourceIds.F7);

        // The keyboard's Done action runs the same hide-keyboard, validate and submit sequence as
        // the submit button.
        phoneInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(this);
                validatePhone(landingMode);
                return true;
            }
            return false;
        });

        // Returns false so the edit text still handles the key; the listener only records that a
        // delete happened.
        phoneInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                deleteKeyPressed = true;
            }
            return false;
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rebuilds the whole text from its digits on every change instead of patching it.
                // Example: the text "555-123" has a "4" typed at the end, so selection is 8 and
                // dashCount is 1. The digits "5551234" become "555-1234", then "555-123-4", and
                // since the old text had fewer than two dashes and the cursor sat at 8, it moves
                // to 9, past the new dash.
                try {
                    int selection = phoneInput.getSelectionStart();
                    // Twelve characters fit ten digits plus the two dashes this method inserts.
                    phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
                    String inputText = phoneInput.getText().toString();
                    int phoneLength = phoneInput.getText().length();
                    int dashCount = countDashes(inputText);

                    // Strips everything but digits, so pasted punctuation or misplaced dashes are
                    // discarded before the dashes are placed again.
                    inputText = inputText.replaceAll("[^\\d]", "");

                    // The listener is detached before setText so the rewrite does not trigger this
                    // method again; it is re-attached at the end of the pass.
                    phoneInput.removeTextChangedListener(this);

                    boolean appendDash = false;
                    int cursor = selection;

                    // Example of the first dash: typing "1" after "555" gives selection 4 and no
                    // earlier dash, so the text becomes "555-1" and the cursor moves from 4 to 5.
                    if (inputText.length() > 3) {
                        inputText = inputText.substring(0, 3) + "-" + inputText.substring(3);
                        phoneInput.setText(inputText);
                        appendDash = true;

                        if (!deleteKeyPressed) {
                            if (inputText.length() >= 4) {
                                if (dashCount >= 1) {
                                    if (cursor == 3) cursor++;
                                } else {
                                    if (cursor == 4) cursor++;
                                }
                            } else {
                                cursor++;
                            }
                        }
                    }

                    // inputText already holds the first dash here, so index 7 falls after the
                    // sixth digit, giving the ddd-ddd-d… pattern.
                    if (inputText.length() > 7) {
                        inputText = inputText.substring(0, 7) + "-" + inputText.substring(7);
                        phoneInput.setText(inputText);

                        if (!deleteKeyPressed) {
                            if (inputText.length() >= 9) {
                                if (dashCount >= 2) {
                                    if (cursor == 7) cursor++;
                                } else {
                                    if (cursor == 8) cursor++;
                                }
                            } else {
                                cursor++;
                            }
                        }
                    }

                    // With three or fewer digits no dash was inserted, but the digits-only text is
                    // still written back so stray characters are removed.
                    if (!appendDash) {
                        phoneInput.setText(inputText);
                    }

                    // Stripping characters can make the text shorter than the saved selection, and
                    // EditText.setSelection throws for an index past the end, so the cursor is
                    // clamped.
                    if (cursor > phoneInput.getText().length()) {
                        cursor = phoneInput.getText().length();
                    }

                    phoneInput.setSelection(cursor);
                    phoneInput.addTextChangedListener(this);
                    deleteKeyPressed = false;
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Gives a live hint while typing. One to nine digits shows the message in
                // ColorIds.g; an empty field or ten or more digits hides it. Landing mode takes
                // its text from getLabel and the other mode from getMobileText.
                String num = phoneInput.getText().toString().replace("-", "");

                if (landingMode) {
                    if (!num.isEmpty() && num.length() < 10) {
                        findViewById(ResourceIds.G7).setVisibility(View.VISIBLE);
                        String errorMsg = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_phone_number_validation_message", getResources().getString(StringIds.N2));
                        ((TextView) findViewById(ResourceIds.F7)).setText(errorMsg);
                        ((TextView) findViewById(ResourceIds.F7)).setTextColor(ContextCompat.getColor(OutagePhoneUpdateActivity.this, ColorIds.g));
                    } else {
                        findViewById(ResourceIds.G7).setVisibility(View.GONE);
                    }
                } else {
                    if (!num.isEmpty() && num.length() < 10) {
                        findViewById(ResourceIds.G7).setVisibility(View.VISIBLE);
                        String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_contactPhonePage_msg_phoneNumber", getResources().getString(StringIds.I2));
                        ((TextView) findViewById(ResourceIds.F7)).setText(errorMsg);
                        ((TextView) findViewById(ResourceIds.F7)).setTextColor(ContextCompat.getColor(OutagePhoneUpdateActivity.this, ColorIds.g));
                    } else {
                        findViewById(ResourceIds.G7).setVisibility(View.GONE);
                    }
                }
            }
        });

        // The mode-specific setup below writes a pre-formatted number into phoneInput, which
        // passes through the watcher that is already attached.
        setupButtons();

        if (landingMode) {
            setupLandingView();
        } else {
            setupContactView();
        }

        ((ConstraintLayout) findViewById(ResourceIds.u8)).setOnClickListener(v -> onContainerClick(v));

        // Back is always consumed. It only finishes the screen when the J9 view is not visible,
        // and sendPhoneRequest makes that view visible, so back is ignored while a request is in
        // flight.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (((RelativeLayout) findViewById(ResourceIds.J9)).getVisibility() != View.VISIBLE) {
                    finish();
                }
            }
        });
    }

    /**
     * count number of dashes in text
     */

    private int countDashes(String text) {

        // Used only by onTextChanged, to know how many dashes the text had before reformatting,
        // which decides whether the cursor must step over a new dash.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '-')
                count++;
        }

        return count;
    }

    /**
     * Configures the bottom sheet and closes the screen once it is hidden.
     */

    private void setupBottomSheet() {

        // The sheet opens expanded and skips the collapsed state, so dragging it down goes
        // straight to hidden. Hiding finishes the screen with no transition and without setting a
        // result, so the caller receives the default cancelled result.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById(ResourceIds.u8));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * This is called when container in clicked to hide keyboard.
     */

    private void onContainerClick(View view) {
        // The key handlers and the onPause override all use the same helper to hide the keyboard.
        hideKeyboard(this);
    }

    /**
     * This is called when user taps submit button.
     */

    private void onSubmitClick(View view) {

        hideKeyboard(this);
        validatePhone(landingMode);
    }

    /**
     * This is called when cancel button is tapped by user.
     */

    private void onCancelClick(View view) {
        // Finishes without setResult, like dismissing the sheet, so the caller gets no EVENTTYPE
        // extras.
        finish();
    }

    /**
     * Hides the J9 view shown by sendPhoneRequest and then parses the response by mode. phoneNo is
     * the value captured when the request was sent.
     */
    private void onPhoneUpdateResponse(String phoneNo, JSONObject response) {
        findViewById(ResourceIds.J9).setVisibility(View.GONE);

        if (landingMode) {
            handleLandingResponse(response, phoneNo);
        } else {
            handleReportTroubleResponse(response);
        }
    }

    /**
     * Any network error produces the same failure result as the mode's failure method, m3 with
     * code 41, with PHONETYPE set to the current mode.
     */
    private void onPhoneUpdateError(VolleyError error) {
        findViewById(ResourceIds.J9).setVisibility(View.GONE);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("EVENTTYPE", getResources().getString(StringIds.X8));
        resultIntent.putExtra("RESULTTYPE", getResources().getString(StringIds.m3));
        resultIntent.putExtra("PHONETYPE", landingMode);
        setResult(41, resultIntent);
        finish();
    }

    /**
     * Checks validity of updated phone no by size.
     */

    private void validatePhone(boolean isLandingMode) {

        // Validation rule: one to nine digits shows an error in ColorIds.d and stops here. An
        // empty field or ten or more digits is accepted, and an empty number is later replaced by
        // the StringIds.U7 value in the request.
        Editable phone = phoneInput.getText();
        assert phone != null;
        String number = phone.toString();
        String phoneString = number.replace("-", "");

        if (!phoneString.isEmpty() && phoneString.length() < 10) {

            if (isLandingMode) {
                findViewById(ResourceIds.G7).setVisibility(View.VISIBLE);
                String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_temporaryPhonePage_validation_phoneNumber", getResources().getString(StringIds.R2));
                ((TextView) findViewById(ResourceIds.F7)).setText(errorMsg);
                ((TextView) findViewById(ResourceIds.F7)).setTextColor(ContextCompat.getColor(OutagePhoneUpdateActivity.this, ColorIds.d));
            } else {
                findViewById(ResourceIds.G7).setVisibility(View.VISIBLE);
                String errorMsg = AppUtil.getMobileText(getApplicationContext(), "Outage_contactPhonePage_validation_phoneNumber", getResources().getString(StringIds.O2));
                ((TextView) findViewById(ResourceIds.F7)).setText(errorMsg);
                ((TextView) findViewById(ResourceIds.F7)).setTextColor(ContextCompat.getColor(OutagePhoneUpdateActivity.this, ColorIds.d));
            }
            return;
        }

        // Re-inserts the dashes at fixed positions, so "5551234567" becomes "555-123-4567". An
        // empty field is left untouched.
        if (phoneInput.getText().length() != 0) {
            String phoneEntered = phoneInput.getText().toString().replace("-", "");
            StringBuilder resultBuffer = new StringBuilder(phoneEntered);

            try {
                resultBuffer.insert(3, "-");
                resultBuffer.insert(7, "-");
            } catch (Exception e) {
                resultBuffer = new StringBuilder(resultBuffer);
            }

            phoneInput.setText(resultBuffer);
        }

        // The field stops taking focus once a number has passed validation, so it cannot be edited
        // while the request is built and sent.
        phoneInput.setFocusable(false);

        if (isLandingMode) {
            submitEditedPhone();
        } else {
            submitContactUpdate();
        }
    }

    /**
     * Triggers Report Trouble Phone update service.
     */

    private void submitContactUpdate() {
        // Produces the request for the contact mode. The callback flag is n5 when the contact-time
        // views are hidden, m5 when the switch is on, and n5 otherwise. An empty number forces n5
        // and sends U7 in place of the number.
        Editable phone = phoneInput.getText();
        assert phone != null;

        //Fetching entered number from phone input text Field
        String number = phone.toString();

        //Replacing dash from input phone number
        String phoneString = number.replaceAll("-", "");
        String callBack;

        //Logic for callback checked or un-checked.
        if (contactTimeHidden) {
            callBack = getResources().getString(StringIds.n5);
        } else if (callBackSwitch.isChecked()) {
            callBack = getResources().getString(StringIds.m5);
        } else {
            callBack = getResources().getString(StringIds.n5);
        }
        if (phoneString.isEmpty()) {
            callBack = getResources().getString(StringIds.n5);
        }
        if (phoneString.isEmpty()) {
            phoneString = getResources().getString(StringIds.U7);
        }

        String callbackFlag = callBack;
        JSONObject packetInfoPart = new JSONObject();
        JSONObject req = new JSONObject();

        // Builds the request {K1: {rb: packet, qb: fields}}, where the packet is the K1→K1→rb
        // branch of worseObject. If worseObject is null or lacks that path, the exception is
        // swallowed before anything is put, and req is sent empty.
        try {
            //Received WORSE object as a primary object.
            JSONObject worse = (worseObject != null ? new JSONObject(worseObject) : new JSONObject())
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.rb));

            JSONObject packetObject = new JSONObject();
            packetObject.put(getResources().getString(StringIds.W6), getResources().getString(StringIds.S7));
            packetObject.put(getResources().getString(StringIds.i1), getResources().getString(StringIds.T7));
            packetObject.put(getResources().getString(StringIds.C9), phoneString);
            // For the FPL user type the flag under T1 is always n5, whatever the switch shows.
            if (AppWidePreferences.getUserType(OutagePhoneUpdateActivity.this).equalsIgnoreCase("FPL")) {
                packetObject.put(getResources().getString(StringIds.T1), getResources().getString(StringIds.n5));
            } else {
                packetObject.put(getResources().getString(StringIds.T1), callbackFlag);
            }
            packetInfoPart.put(getResources().getString(StringIds.rb), worse);
            packetInfoPart.put(getResources().getString(StringIds.qb), packetObject);
            req.put(getResources().getString(StringIds.K1), packetInfoPart);

        } catch (JSONException ignored) {
        }

        // phoneString may hold the U7 value here; the contact-mode response handler ignores this
        // argument and reads the phone from the response.
        sendPhoneRequest(req, phoneString);
    }

    private void submitEditedPhone() {

        // Produces the request for landing mode. With a number and edit mode O9, the switch off
        // gives m5 and the switch on gives n5; in other edit modes, off gives n5 and on gives m5.
        // In both, the number is sent only when the switch is on. An empty field gives n5 and no
        // number.
        Editable phone = phoneInput.getText();
        assert phone != null;

        //Fetching entered number from phone input text Field
        String number = phone.toString();
        // Number sent with the request; stays empty when the switch is off for a non-empty number
        String contactPhone = "";
        String phoneString = number.replaceAll("-", "");
        String callBack;
        boolean switchState = callBackSwitch.isChecked();

        //Logic for callback checked or un-checked.
        if (editMode.equalsIgnoreCase(getResources().getString(StringIds.O9))) {
            if (!phoneString.isEmpty()) {
                if (!switchState) {
                    callBack = getResources().getString(StringIds.m5);
                } else {
                    callBack = getResources().getString(StringIds.n5);
                    contactPhone = phoneString;
                }
            } else {
                callBack = getResources().getString(StringIds.n5);
                contactPhone = phoneString;
            }
        } else {
            if (!phoneString.isEmpty()) {
                if (!switchState) {
                    callBack = getResources().getString(StringIds.n5);
                } else {
                    callBack = getResources().getString(StringIds.m5);
                    contactPhone = phoneString;
                }
            } else {
                callBack = getResources().getString(StringIds.n5);
                contactPhone = phoneString;
            }
        }
        String callbackFlag = callBack;
        JSONObject packetInfoPart = new JSONObject();
        JSONObject req = new JSONObject();

        try {
            //Received WORSE object as a primary object.
            JSONObject worse = (worseObject != null ? new JSONObject(worseObject) : new JSONObject())
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.rb));
            JSONObject packetObject = new JSONObject();
            // When no number is kept, the U7 value is sent in its place, matching the empty-number
            // handling in submitContactUpdate.
            String requestPhone = contactPhone.isEmpty() ? getResources().getString(StringIds.U7) : contactPhone;

            packetObject.put(getResources().getString(StringIds.W6), getResources().getString(StringIds.S7));
            packetObject.put(getResources().getString(StringIds.i1), getResources().getString(StringIds.T7));
            packetObject.put(getResources().getString(StringIds.C9), requestPhone);
            // The flag goes under M1 here rather than T1, and for the FPL user type it is always
            // n5.
            if (AppWidePreferences.getUserType(OutagePhoneUpdateActivity.this).equalsIgnoreCase("FPL")) {
                packetObject.put(getResources().getString(StringIds.M1), getResources().getString(StringIds.n5));
            } else {
                packetObject.put(getResources().getString(StringIds.M1), callbackFlag);
            }
            packetInfoPart.put(getResources().getString(StringIds.rb), worse);
            packetInfoPart.put(getResources().getString(StringIds.qb), packetObject);
            req.put(getResources().getString(StringIds.K1), packetInfoPart);

        } catch (JSONException ignored) {
        }

        // contactPhone, not requestPhone, is passed on and later returned as PARAMONE on success,
        // so the caller gets an empty string when the switch left it empty.
        sendPhoneRequest(req, contactPhone);
    }

    private void sendPhoneRequest(JSONObject req, String phoneNo) {

        // With no network a toast is shown and nothing else happens; the J9 view stays hidden, so
        // back still works.
        if (!AppUtil.isNetworkAvailable(OutagePhoneUpdateActivity.this)) {
            Toast.makeText(OutagePhoneUpdateActivity.this, getResources().getString(StringIds.X4), Toast.LENGTH_LONG).show();
            return;
        }

        HashMap<String, String> requestHeaders = new HashMap<>();

        // The FPL user type sends session headers and other user types send auth headers, matching
        // the FPL checks that fix the callback flag.
        if (AppWidePreferences.getUserType(OutagePhoneUpdateActivity.this).equalsIgnoreCase("FPL")) {
            AppUtil.putSessionHeaders(requestHeaders, OutagePhoneUpdateActivity.this);
        } else {
            AppUtil.putAuthHeaders(requestHeaders, OutagePhoneUpdateActivity.this);
        }

        // Shows the J9 view before sending. Both the response and the error handler hide it again,
        // and while it shows the back callback does nothing.
        findViewById(ResourceIds.J9).setVisibility(View.VISIBLE);
        String url = ServiceUrls.resolveEndpointUrl(18);
        JsonBodyRequest phoneRequest = new JsonBodyRequest(requestHeaders, 2, url, req, response -> onPhoneUpdateResponse(phoneNo, (JSONObject) response), error -> onPhoneUpdateError(error));
        // Per DefaultRetryPolicy, the first attempt waits 94000 ms and there is one retry. With a
        // multiplier of 1 the retry timeout grows by 94000 × 1, to 188000 ms.
        phoneRequest.setRetryPolicy(new DefaultRetryPolicy(94000, 1, 1f));
        ServiceRequestHelper.execute(OutagePhoneUpdateActivity.this, phoneRequest, getResources().getString(StringIds.d4), url);
    }

    private void setupButtons() {

        // Each label comes from getLabel with a string resource as its fallback text.
        TextViewCustomFont checkboxMsg = (TextViewCustomFont) findViewById(ResourceIds.Z0);
        String checkboxText = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_phone_update_checkbox_message", getResources().getString(StringIds.j8));
        checkboxMsg.setText(checkboxText);

        ButtonCustomFont submit = (ButtonCustomFont) findViewById(ResourceIds.G8);
        String submitText = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_phone_update_button_text", getResources().getString(StringIds.na));
        submit.setText(submitText);

        TextView cancel = (TextView) findViewById(ResourceIds.C8);
        String cancelText = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_phone_update_cancel_button_text", getResources().getString(StringIds.w5));
        cancel.setText(cancelText);

        submit.setOnClickListener(v -> onSubmitClick(v));
        cancel.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * This method is called to get extract worse contact number from worse object.
     */

    private String getWorseContactPhone() {

        // Walks K1→K1→rb→u8 in worseObject and reads the t1 string. Any failure, including a null
        // worseObject, is logged and returns "", which formatPhoneNumber turns into an empty
        // field.
        String phone = "";

        try {
            JSONObject worseObjInfoPart = new JSONObject(worseObject)
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.K1))
                    .getJSONObject(getResources().getString(StringIds.rb))
                    .getJSONObject(getResources().getString(StringIds.u8));

            phone = worseObjInfoPart.getString(getResources().getString(StringIds.t1));
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return phone;
    }

    private void setupContactView() {

        // Header and message texts come from the label helpers with string-resource fallbacks, as
        // in setupLandingView.
        String header5 = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_enter_phone_number_information_header", getResources().getString(StringIds.K2));
        ((TextView) findViewById(ResourceIds.h4)).setText(header5);

        String msg = AppUtil.getMobileText(getApplicationContext(), "Outage_updateContactPhonePage_msg_phoneNumber", getResources().getString(StringIds.r1));
        ((TextView) findViewById(ResourceIds.Ac)).setText(msg);

        String editTextHint = AppUtil.getMobileText(getApplicationContext(), "edit_the_phone_number_floating_text", getResources().getString(StringIds.P2));
        ((TextInputLayout) findViewById(ResourceIds.od)).setHint(editTextHint);

        contactTimeView = (TextView) findViewById(ResourceIds.J1);
        String contactTime = AppUtil.getMobileText(getApplicationContext(), "Outage_updateContactPhonePage_msg_contactTime", getResources().getString(StringIds.Ia));
        contactTimeView.setText(contactTime);

        // For the FPL user type the contact-time text is hidden up front; the packet checks below
        // may also hide it together with its layout.
        if (AppWidePreferences.getUserType(OutagePhoneUpdateActivity.this).equalsIgnoreCase("FPL")) {
            contactTimeView.setVisibility(View.GONE);
        } else {
            contactTimeView.setVisibility(View.VISIBLE);
        }

        contactTimeLayout = (RelativeLayout) findViewById(ResourceIds.W0);

        //Hiding Contact time view for stacking, Blackout hours and callback un-available syswide.
        ResponseWorseOData worseOData = new Gson().fromJson(worseObject, ResponseWorseOData.class);

        if (worseOData != null) {
            ResponseWorsePacket worsePacket = worseOData.getResponseWorseIData().getResponseTotalPacket().getResponseWorsePacket();

            if (worsePacket.getGeneralInfoPacket() != null) {
                if (worsePacket.getGeneralInfoPacket().isStackingFlag()) {
                    hideContactViews();
                } else {
                    if (shouldHideContactTime(worsePacket))
                        hideContactViews();
                }
            } else {
                if (shouldHideContactTime(worsePacket))
                    hideContactViews();
            }
        }

        // Pre-fills the formatted number and moves the cursor to the end so typing continues after
        // the last digit.
        if (phoneNumber != null) {
            phoneInput.setText(formatPhoneNumber(phoneNumber));
            Editable str = phoneInput.getText();
            assert str != null;
            phoneInput.setSelection(str.length());
        }

        if (!callBackRequested && !contactTimeHidden) {
            callBackSwitch.setChecked(false);
        }
        // The switch finally ends up checked only when optInFlag equals n5, ignoring case.
        callBackSwitch.setChecked(optInFlag != null && optInFlag.equalsIgnoreCase(getResources().getString(StringIds.n5)));
    }

    /**
     * Besides hiding both views, it sets contactTimeHidden, which submitContactUpdate later reads
     * to force the n5 flag.
     */
    private void hideContactViews() {
        contactTimeView.setVisibility(View.GONE);
        contactTimeLayout.setVisibility(View.GONE);
        contactTimeHidden = true;
    }

    /**
     * Pre-fills from PHONENUMBER when it is non-empty and otherwise from the packet's phone. In
     * both cases the switch starts checked only when optInFlag equals n5.
     */
    private void setupLandingView() {

        String header5Text = AppUtil.getLabel(OutagePhoneUpdateActivity.this, "outage", "outage_ticket_contact_number_label", getResources().getString(StringIds.C5));
        ((TextView) findViewById(ResourceIds.h4)).setText(header5Text);

        String msg = AppUtil.getMobileText(getApplicationContext(), "Outage_contactInformationPage_headerMsg_contact", getResources().getString(StringIds.r1));
        ((TextView) findViewById(ResourceIds.Ac)).setText(msg);

        if (phoneNumber == null || phoneNumber.isEmpty()) {
            String worse = getWorseContactPhone();
            boolean isCallBackChecked = optInFlag != null && optInFlag.equalsIgnoreCase(getResources().getString(StringIds.n5));
            phoneInput.setText(formatPhoneNumber(worse));
            Editable str = phoneInput.getText();
            assert str != null;
            phoneInput.setSelection(str.length());
            callBackSwitch.setChecked(isCallBackChecked);
        } else {
            boolean isCallBackChecked = optInFlag != null && optInFlag.equalsIgnoreCase(getResources().getString(StringIds.n5));
            phoneInput.setText(formatPhoneNumber(phoneNumber));
            Editable str = phoneInput.getText();
            assert str != null;
            phoneInput.setSelection(str.length());
            callBackSwitch.setChecked(isCallBackChecked);
        }
    }

    private void handleLandingResponse(JSONObject response, String phoneNo) {

        // Parses the K1→rb branch of the response into a ResponseWorsePacket; a parse failure
        // leaves it null and leads to the failure result.
        ResponseWorsePacket resPacket = null;
        try {
            JSONObject jsonTotalPacket = response.getJSONObject(getResources().getString(StringIds.K1)).getJSONObject(getResources().getString(StringIds.rb));
            resPacket = new Gson().fromJson(jsonTotalPacket.toString(), ResponseWorsePacket.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        // Success is decided by the report-in message when present: upper-cased, it must equal K6.
        // When there is no message, the packet's success flag decides. A missing packet means
        // failure.
        if (resPacket != null && resPacket.getReportTroublePacket() != null && resPacket.getReportTroublePacket().getReportInMessage() != null) {
            if (resPacket.getReportTroublePacket().getReportInMessage().toUpperCase().equals(getResources().getString(StringIds.K6))) {
                finishLandingWithSuccess(phoneNo);
            } else {
                finishLandingWithFailure();
            }
        } else if (resPacket != null && resPacket.getReportTroublePacket() != null && resPacket.getReportTroublePacket().getReportTroubleSuccess()) {
            finishLandingWithSuccess(phoneNo);
        } else {
            finishLandingWithFailure();
        }
    }

    /**
     * Landing failure result: RESULTTYPE m3 and PHONETYPE true, returned with code 41.
     */
    private void finishLandingWithFailure() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EVENTTYPE", getResources().getString(StringIds.X8));
        resultIntent.putExtra("RESULTTYPE", getResources().getString(StringIds.m3));
        resultIntent.putExtra("PHONETYPE", true);
        setResult(41, resultIntent);
        finish();
    }

    /**
     * Landing success returns the number that was sent, as PARAMONE, with RESULTTYPE n9.
     */
    private void finishLandingWithSuccess(String phoneNo) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EVENTTYPE", getResources().getString(StringIds.X8));
        resultIntent.putExtra("RESULTTYPE", getResources().getString(StringIds.n9));
        resultIntent.putExtra("PHONETYPE", true);
        resultIntent.putExtra("PARAMONE", phoneNo);
        setResult(41, resultIntent);
        finish();
    }

    /**
     * Inserts a dash four characters from the end, then eight from the end of the longer string.
     * "5551234567" becomes "555123-4567" and then "555-123-4567". With fewer than seven characters
     * the second index is negative, the insert throws, and the input is returned unchanged.
     */
    private String formatPhoneNumber(String number) {

        if (!number.isEmpty()) {
            StringBuilder phone = new StringBuilder(number);

            try {
                phone.insert((phone.length() - 4), "-");
                phone.insert((phone.length() - 8), "-");
            } catch (Exception e) {
                StringBuilder phoneUnMasked = new StringBuilder(number);
                return phoneUnMasked.toString();
            }

            return phone.toString();
        }

        return "";
    }

    /**
     * Uses the same success rules as handleLandingResponse, but on success returns the contact
     * phone and callback flag read from the response packet.
     */
    private void handleReportTroubleResponse(JSONObject response) {

        ResponseWorsePacket resPacket = null;
        try {
            JSONObject jsonTotalPacket = response.getJSONObject(getResources().getString(StringIds.K1)).getJSONObject(getResources().getString(StringIds.rb));
            resPacket = new Gson().fromJson(jsonTotalPacket.toString(), ResponseWorsePacket.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        if (resPacket != null && resPacket.getReportTroublePacket() != null && resPacket.getReportTroublePacket().getReportInMessage() != null) {
            if (resPacket.getReportTroublePacket().getReportInMessage().toUpperCase().equals(getResources().getString(StringIds.K6))) {
                finishWithSuccess(resPacket.getReportTroublePacket().getContactPhone(), resPacket.getReportTroublePacket().getCallBackRequested());
            } else {
                finishWithFailure();
            }
        } else if (resPacket != null && resPacket.getReportTroublePacket() != null && resPacket.getReportTroublePacket().getReportTroubleSuccess()) {
            finishWithSuccess(resPacket.getReportTroublePacket().getContactPhone(), resPacket.getReportTroublePacket().getCallBackRequested());
        } else {
            finishWithFailure();
        }
    }

    /**
     * Non-landing failure result: RESULTTYPE m3 and PHONETYPE false, returned with code 41.
     */
    private void finishWithFailure() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EVENTTYPE", getResources().getString(StringIds.X8));
        resultIntent.putExtra("RESULTTYPE", getResources().getString(StringIds.m3));
        resultIntent.putExtra("PHONETYPE", false);
        setResult(41, resultIntent);
        finish();
    }

    /**
     * PARAMONE and PARAMTWO come from the server's packet, not from what the user typed.
     */
    private void finishWithSuccess(String contactPhone, boolean callback) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EVENTTYPE", getResources().getString(StringIds.X8));
        resultIntent.putExtra("RESULTTYPE", getResources().getString(StringIds.n9));
        resultIntent.putExtra("PHONETYPE", false);
        resultIntent.putExtra("PARAMONE", contactPhone);
        resultIntent.putExtra("PARAMTWO", callback);
        setResult(41, resultIntent);
        finish();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, for example when the sheet
        // is dismissed or the screen finishes.
        hideKeyboard(this);
    }

    /**
     * Returns true if callback is unavailable system-wide or blackout hours are active.
     */

    boolean shouldHideContactTime(ResponseWorsePacket worsePacket) {

        // Returns false without a packet or ticket packet. A system-wide callback value equal to
        // m5 returns true; otherwise the blackout-hours flag decides when the general info packet
        // exists.
        boolean flagValue = false;

        if (worsePacket != null && worsePacket.getTicketPacket() != null) {
            if (worsePacket.getTicketPacket().getCallBackSysWide().equals(getResources().getString(StringIds.m5))) {
                flagValue = true;
            } else if (worsePacket.getGeneralInfoPacket() != null) {
                flagValue = worsePacket.getGeneralInfoPacket().isBlackOutHours();
            }
        }

        return flagValue;
    }
}
