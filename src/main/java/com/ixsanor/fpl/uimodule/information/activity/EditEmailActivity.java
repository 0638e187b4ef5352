/*
 * Lets the user replace the account's e-mail address on a bottom-sheet form with two entry fields
 * and, for accounts eligible for but not enrolled in e-mail billing, a switch to opt in. Field
 * listeners check format and matching as focus and text change, and a format-valid address that
 * loses focus is also checked by a remote validation request. Pressing Next, when both checks
 * pass, shows a progress dialog and sends a second validation; only a valid answer in onSuccess
 * starts the update request. A successful update opens a confirmation screen and, if the switch
 * was on, starts a background service. Every request result comes back through the ResultCallback
 * methods, routed by the string tag the request was sent with.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import app.reports.EmailRequest;
import app.reports.ResultCallback;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.ArrowDirection;
import com.ixsanor.fpl.customviews.ButtonCustomFont;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.SwitchButton;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateEmailAddress;
import com.ixsanor.fpl.network.responsepojos.ResponseValidateEmail;
import com.ixsanor.fpl.services.CCINService;
import com.ixsanor.fpl.uimodule.billing.activity.GeneralInformationActivity;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.util.HashMap;

/**
 * Screen for changing the account's e-mail address.
 */
public class EditEmailActivity extends BaseActivity implements ResultCallback {

    /**
     * Read from the launching intent in onCreate; its account number, contract account id and
     * eligibility flags feed the update URL and request body.
     */
    AccountDetails accountDetails;

    private SwitchButton emailSwitch;
    /**
     * Holds "Y" or "N"; it is sent with the update request and decides whether the confirmation
     * step starts the background service.
     */
    private String billingEmailFlag = "N";
    private String accountNumber = "";
    private String mismatchMessage = "";
    /**
     * Both messages are loaded once in initViews, from mobile text keys with string resources as
     * fallbacks, and reused by every mismatch check.
     */
    private String reenterHint;

    // Layout references used by the keyboard scroll handling.
    private LinearLayout rootLayout;
    /**
     * scrollOffset is only ever 0 or scrollStep, so the form is pushed up by at most one step of
     * 150 pixels while the keyboard is open and pulled back by the same amount when it closes.
     */
    private NestedScrollView scrollView;
    private final int scrollStep = 150;
    private int scrollOffset = 0;

    private TextInputEditText emailInput;
    private TextInputEditText confirmEmailInput;

    private ButtonCustomFont nextButton;

    private TextViewCustomFont cancelButton;
    private TextViewCustomFont reenterErrorText;
    private TextViewCustomFont emailErrorText;
    private TextViewCustomFont updateErrorText;

    private ToolTipLayout emailTooltip;
    private ToolTipLayout reenterTooltip;

    /**
     * Stays null until the first accepted Next press creates it in validateBeforeUpdate, which is
     * why onError and onFailure check it before dismissing.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.editEmailLayout);
        setupBottomSheet();

        // Any exception during setup is only printed, so the screen stays open in whatever state
        // setup reached.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                accountDetails = extras.getParcelable("ACCOUNT_DETAILS");

                if (accountDetails == null) {
                    finish();
                }

                accountNumber = accountDetails.getAccountNumber();

            } else {
                finish();
            }

            setHeaderText();

            initViews();

            emailSwitch = findViewById(ResourceIds.emailSwitchId);
            emailSwitch.setChecked(false);

            // The billing switch is offered only when the account is eligible for e-mail billing
            // and not yet enrolled; in every other case the switch section and the details link
            // are hidden and the flag stays "N".
            if ((accountDetails.isEblEligible() && !(accountDetails.isEblEnrolled()))) {

                emailSwitch.setChecked(false);
                billingEmailFlag = "N";

            } else {
                findViewById(ResourceIds.billingEmailSectionId).setVisibility(View.GONE);
                findViewById(ResourceIds.emailDetailsLinkId).setVisibility(View.GONE);
            }

            emailSwitch.setOnCheckedChangeListener((v, isChecked) -> onSwitchChanged(v, isChecked));

            // Moving focus to another view makes the e-mail fields lose focus, which runs their
            // focus-lost validation before the keyboard is hidden.
            findViewById(ResourceIds.clickTargetId).setOnClickListener(v -> {

                findViewById(ResourceIds.focusTargetId).requestFocus();
                hideKeyboard(EditEmailActivity.this);
            });

            findViewById(ResourceIds.emailDetailsLinkId).setOnClickListener(view -> openEmailDetails(view));

            AdobeWrapper.adobeTrackStartAction("Edit Email Address");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String tag, Object result) {

        try {
            // The tag says which request answered: the plain validation sent when the e-mail field
            // loses focus, the validation sent from Next, or the update itself.
            if (tag.equalsIgnoreCase("VALIDATE_EMAIL_SERVICE_TAG")) {

                ResponseValidateEmail responseValidateEmail = (ResponseValidateEmail) result;

                // A "false" answer (compared ignoring case) shows the server's result text under
                // the e-mail field; any other value leaves the form unchanged.
                if (responseValidateEmail.getData().getValidEmail().equalsIgnoreCase("false")) {

                    emailTooltip.setVisibility(View.VISIBLE);
                    emailErrorText.setVisibility(View.VISIBLE);
                    emailErrorText.setText(responseValidateEmail.getData().getError().getResultInfo());

                }


            } else if (tag.equalsIgnoreCase("VALIDATE_EMAIL_BEFORE_UPDATE_SERVICE_TAG")){

                // The dialog is closed before the answer is read, so it is gone even if reading
                // the response throws.
                progressDialog.dismissAllowingStateLoss();

                ResponseValidateEmail responseValidateEmail = (ResponseValidateEmail) result;

                if (responseValidateEmail.getData().getValidEmail().equalsIgnoreCase("false")) {

                    emailTooltip.setVisibility(View.VISIBLE);
                    emailErrorText.setVisibility(View.VISIBLE);
                    emailErrorText.setText(responseValidateEmail.getData().getError().getResultInfo());

                } else{

                    // Only a valid answer here sends the update; the same dialog instance is shown
                    // again while that request is in flight.
                    submitEmailUpdate();

                    showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progressDialogTag));

                }

            }else if (tag.equalsIgnoreCase("UPDATE_EMAIL_SERVICE_TAG")) {

                progressDialog.dismissAllowingStateLoss();

                ResponseUpdateEmailAddress responseUpdateEmailAddress = (ResponseUpdateEmailAddress) result;

                // A non-null error object is treated as failure even though the call itself
                // succeeded, and it is logged with the fixed code "200" beside the server's
                // message.
                if (responseUpdateEmailAddress.getData().getError() != null) {
                    updateErrorText.setVisibility(View.VISIBLE);
                    updateErrorText.setText(responseUpdateEmailAddress.getData().getError().getResultInfo());
                    AnswerWrapper.CustomEvent("EDIT_EMAIL_FAILED", "errormessage", responseUpdateEmailAddress.getData().getError().getResultInfo(), "errorcode", "200");

                } else {
                    AdobeWrapper.adobeTrackEndAction("Edit Email Address");
                    AnswerWrapper.CustomEvent("EDIT_EMAIL_SUCCESS");
                    openProfileConfirmation(responseUpdateEmailAddress);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String tag, int errorCode) {

        // The plain validation never shows a dialog, so only the other two tags dismiss it; for
        // every tag the exception screen is then opened and the failure logged with the numeric
        // code.
        if (!tag.equalsIgnoreCase("VALIDATE_EMAIL_SERVICE_TAG") && progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }

        Intent intent = new Intent(this, ProfileExceptionActivity.class);
        intent.putExtra("PROFILEEXCEPTION", true);
        startActivity(intent);
        AnswerWrapper.CustomEvent("EDIT_EMAIL_FAILED", "errormessage", "", "errorcode", String.valueOf(errorCode));
    }

    @Override
    public void onFailure(String tag) {
        // Failures only close the dialog, with the same exception for the plain validation tag; no
        // message is shown to the user.
        if (!tag.equalsIgnoreCase("VALIDATE_EMAIL_SERVICE_TAG"))
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();

            }
    }

    // Central tap handler for Next/Cancel clicks.
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == nextButton) {
                // Both checks are run again below on their own, so a press where both the format
                // and the match fail shows both errors at once.
                if (isEmailFormatValid() && emailsMatch()) {
                    validateBeforeUpdate();
                }

                if (!isEmailFormatValid()) {

                    // An empty field gets the "enter a valid e-mail" text and a non-empty one the
                    // "invalid e-mail" text, each looked up by key with a string resource
                    // fallback.
                    if (emailInput.getText().length() == 0) {

                        emailErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_enterValidEmail", EditEmailActivity.this.getResources().getString(StringIds.enterValidEmail)));
                    } else {
                        emailErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_invalidEmail", EditEmailActivity.this.getResources().getString(StringIds.invalidEmail)));
                    }

                    emailErrorText.setVisibility(View.VISIBLE);
                    emailTooltip.setVisibility(View.VISIBLE);

                }

                if (!emailsMatch()) {

                    // An empty confirmation field gets the re-enter prompt instead of the mismatch
                    // message.
                    if (confirmEmailInput.getText().length() == 0) {

                        reenterErrorText.setText(reenterHint);

                    } else {
                        reenterErrorText.setText(mismatchMessage);
                    }

                    reenterErrorText.setVisibility(View.VISIBLE);
                    reenterTooltip.setVisibility(View.VISIBLE);
                }

            } else if (v == cancelButton) {
                finish();
            }

        }
    };

    private void updateEmailSwitch() {

        // When both fields are blank after trimming, the switch is forced off and the flag reset
        // to "N"; otherwise the flag simply follows the current switch state.
        if (emailInput.getText().toString().trim().equalsIgnoreCase("") && confirmEmailInput.getText().toString().trim().equalsIgnoreCase("")) {

            emailSwitch.setChecked(false);
            billingEmailFlag = "N";

        } else {

            if (emailSwitch.isChecked()) {
                emailSwitch.setChecked(true);
                billingEmailFlag = "Y";

            } else {
                emailSwitch.setChecked(false);
                billingEmailFlag = "N";
            }
        }

    }


    // Expands the bottom sheet; once it is hidden the screen closes.

    private void setupBottomSheet() {
        // The root layout acts as the bottom sheet; making it hideable lets a downward swipe reach
        // the hidden state, which closes the activity without a transition animation.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findViewById(ResourceIds.rootLayoutId));

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float v) {
            }

            @Override
            public void onStateChanged(View view, int i) {
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * The new checked state is not used directly; updateEmailSwitch reads the switch and both
     * fields to set the flag.
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        updateEmailSwitch();
    }

    private void openEmailDetails(View v) {

        Intent intent = new Intent(EditEmailActivity.this, GeneralInformationActivity.class);
        intent.putExtra("CALLING_SCREEN", "SEE_EMAIL_DETAILS");
        startActivity(intent);
    }

    // Scrolls the form when the keyboard opens or closes, unless the e-mail field has focus.

    private void adjustScrollForKeyboard() {
        // The keyboard height is the window height minus the visible frame: with a 2000-pixel root
        // view and a visible frame from 0 to 1200, the gap is 800, which exceeds 100 and counts as
        // the keyboard being open.
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - (r.bottom - r.top);
        if (keypadHeight > 100) {
            // When the e-mail field has focus, no scroll happens at all, and scrollOffset stays 0.
            if (emailInput.hasFocus()) {
                return;
            }
            // The offset check makes the step happen once per keyboard opening, although every
            // layout pass calls this method.
            if (scrollOffset == 0) {
                scrollView.scrollBy(0, scrollStep);
                scrollOffset = scrollStep;
            }
        } else {
            // Scrolling back only when a step was taken keeps the form from moving up past its
            // start after a keyboard shown while the e-mail field had focus.
            if (scrollOffset == scrollStep) {
                scrollView.scrollBy(0, -scrollStep);
                scrollOffset = 0;
            }
        }
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {

            // A format-valid address is checked remotely, and any error appears later from
            // onSuccess; a format-invalid one gets a local message straight away.
            if (isEmailFormatValid()) {
                validateEmailRemotely();

            } else {

                if (emailInput.getText().length() == 0) {

                    emailErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emptyEmail", EditEmailActivity.this.getResources().getString(StringIds.enterValidEmail)));
                } else {
                    emailErrorText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_invalidEmail", EditEmailActivity.this.getResources().getString(StringIds.invalidEmail)));
                }

                emailErrorText.setVisibility(View.VISIBLE);
                emailTooltip.setVisibility(View.VISIBLE);
            }
        } else {
            // On gaining focus, the e-mail error and tooltip are hidden whether the field holds
            // text or not.
            if (!(emailInput.getText().length() == 0)) {
            }
            emailErrorText.setVisibility(View.GONE);
            emailTooltip.setVisibility(View.GONE);
        }
    }

    private void onConfirmFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A blank confirmation sets the prompt first; the match check that follows also fails
            // for blank input, so the prompt stays on screen.
            if (confirmEmailInput.getText().toString().trim().equalsIgnoreCase("")) {
                reenterErrorText.setVisibility(View.VISIBLE);
                reenterErrorText.setText(reenterHint);
                reenterTooltip.setVisibility(View.VISIBLE);
            }
            // Matching ignores case and surrounding spaces, as in emailsMatch.
            if (emailsMatch()) {
                reenterErrorText.setVisibility(View.GONE);
                reenterTooltip.setVisibility(View.GONE);
            } else {

                if (confirmEmailInput.getText().length() == 0) {
                    reenterErrorText.setText(reenterHint);
                } else {
                    reenterErrorText.setText(mismatchMessage);
                }

                reenterErrorText.setVisibility(View.VISIBLE);
                reenterTooltip.setVisibility(View.VISIBLE);
            }
        } else {
            if (!(confirmEmailInput.getText().length() == 0)) {
            }
            reenterErrorText.setVisibility(View.GONE);
            reenterTooltip.setVisibility(View.GONE);
        }
    }

    private boolean onConfirmEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Done action checks the match and hides the keyboard; true is returned for every
        // action, so the editor's default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (emailsMatch()) {
                reenterErrorText.setVisibility(View.GONE);
                reenterTooltip.setVisibility(View.GONE);
            } else {

                if (confirmEmailInput.getText().length() == 0) {
                    reenterErrorText.setText(reenterHint);
                } else {
                    reenterErrorText.setText(mismatchMessage);
                }
                reenterErrorText.setVisibility(View.VISIBLE);
                reenterTooltip.setVisibility(View.VISIBLE);
            }
            hideKeyboard(EditEmailActivity.this);
        }

        return true;
    }

    private void openProfileConfirmation(ResponseUpdateEmailAddress responseUpdateEmailAddress) {

        // The confirmation screen receives the update response and whether e-mail billing was
        // accepted.
        Intent intent = new Intent(this, ProfileConfirmation.class);

        intent.putExtra("PROFILECONFIRMATION", "PROFILEEDITEMAIL");

        intent.putExtra("PROFILEINFO", responseUpdateEmailAddress);

        boolean emailEbl = false;

        // With the flag "Y", the background service is started here, before the confirmation
        // screen opens.
        if (billingEmailFlag.equalsIgnoreCase("Y")) {
            emailEbl = true;
            launchCcin();
        }
        intent.putExtra("PROFILEEMAILEBL", emailEbl);

        startActivity(intent);
    }

    // Prepare dynamic strings, tooltip arrow sizing, and runtime TextWatchers for input validation.

    private void initViews() {

        rootLayout = findViewById(ResourceIds.rootLayoutId);
        scrollView = findViewById(ResourceIds.scrollViewId);

        emailInput = findViewById(ResourceIds.emailInputId);
        confirmEmailInput = findViewById(ResourceIds.confirmEmailInputId);

        nextButton = findViewById(ResourceIds.nextButtonId);
        nextButton.setOnClickListener(clickListener);

        cancelButton = findViewById(ResourceIds.cancelButtonId);
        cancelButton.setOnClickListener(clickListener);

        reenterErrorText = findViewById(ResourceIds.reenterErrorTextId);
        emailErrorText = findViewById(ResourceIds.emailErrorTextId);
        updateErrorText = findViewById(ResourceIds.updateErrorTextId);

        reenterHint = AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_msg_reenterEmail", getResources().getString(StringIds.reenterEmail));

        mismatchMessage = AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_validation_emailsDoNotMatch", getResources().getString(StringIds.emailsDoNotMatch));

        // The listener runs on every global layout pass of the root layout, which includes the
        // keyboard opening or closing.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustScrollForKeyboard());


        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        // getDimension gives pixels, so on a 1080-pixel-wide screen with a 32-pixel margin the
        // content width is 1080 - 64 = 1016 and each tooltip arrow sits at 508, the middle.
        int contentWidth = (int) (width - 2 * getResources().getDimension(DimenIds.tooltipMargin));

        emailTooltip = findViewById(ResourceIds.emailTooltipId);
        emailTooltip.setArrowDirection(ArrowDirection.BOTTOM);
        emailTooltip.setArrowPosition(contentWidth / 2);

        reenterTooltip = findViewById(ResourceIds.reenterTooltipId);
        reenterTooltip.setArrowDirection(ArrowDirection.BOTTOM);
        reenterTooltip.setArrowPosition(contentWidth / 2);

        emailInput.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged(v, hasFocus));


        confirmEmailInput.setOnFocusChangeListener((v, hasFocus) -> onConfirmFocusChanged(v, hasFocus));


        confirmEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (confirmEmailInput.getText().toString().trim().length() >= emailInput.getText().toString().trim().length() && (!confirmEmailInput.getText().toString().trim().equalsIgnoreCase(emailInput.getText().toString().trim()))) {

                    reenterErrorText.setVisibility(View.VISIBLE);
                    reenterTooltip.setVisibility(View.VISIBLE);
                    reenterErrorText.setText(mismatchMessage);

                } else {
                    reenterErrorText.setVisibility(View.GONE);
                    reenterTooltip.setVisibility(View.GONE);
                    reenterErrorText.setText(reenterHint);
                }

                // Clearing the confirmation field runs updateEmailSwitch, which turns the switch
                // off if the e-mail field is blank too.
                if ((confirmEmailInput.getText().length() == 0)) {

                    updateEmailSwitch();
                }
            }
        });

        confirmEmailInput.setOnEditorActionListener((v, actionId, event) -> onConfirmEditorAction(v, actionId, event));


        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (emailInput.getText().length() == 0) {

                }

                // Any edit of the e-mail field hides its error, so a remote error disappears as
                // soon as the user types.
                emailErrorText.setVisibility(View.GONE);
                emailTooltip.setVisibility(View.GONE);

                // Clearing the e-mail field runs updateEmailSwitch, which turns the switch off if
                // the confirmation is blank too.
                if ((emailInput.getText().length() == 0)) {

                    updateEmailSwitch();
                }
            }
        });

    }


    private void setHeaderText() {

        TextViewCustomFont headerTitle = findViewById(ResourceIds.headerTitleId);
        headerTitle.setText(StringIds.headerTitle);

        TextViewCustomFont headerText = findViewById(ResourceIds.headerTextId);
        headerText.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_email_header", getResources().getString(StringIds.emailHeader)));
    }


    private void submitEmailUpdate() {

        try {
            String updateEmailAddressUrl;

            // The URL template is filled with the account number alone when the stored company
            // code equals "FPL", and with the account number and contract account id otherwise.
            if (AppWidePreferences.getCompanyCode(this).equals("FPL")) {

                updateEmailAddressUrl = String.format(ServiceUrls.resolveEndpointUrl(24), accountNumber);

            } else {

                updateEmailAddressUrl = String.format(ServiceUrls.resolveEndpointUrl(24), accountNumber, accountDetails.getContractAccountId());
            }

            // The enrolment event goes to two trackers; only the first sits in its own try, so a
            // failure there is printed and the update is still sent.
            if (billingEmailFlag.equalsIgnoreCase("Y")) {
                try {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("app.embaltenroll.name", "EMB Enrollment : Edit Email Address");
                    map.put("app.embaltenroll", "1");
                    AnalyticsTracker.trackEventWithSuffix("app.embaltenroll", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnswerWrapper.CustomEvent("EMB_ENROLL", "name", "EMB Enrollment : Edit Email Address");
            }

            EmailRequest emailRequest = new EmailRequest(this, this);
            // The trimmed address, flag and both eligibility values go into the request, whose
            // result returns to onSuccess under the update tag.
            emailRequest.updateEmail(updateEmailAddressUrl, "UPDATE_EMAIL_SERVICE_TAG", emailInput.getText().toString().trim(), billingEmailFlag, accountDetails.isEblEligible(), accountDetails.isEblEnrolled());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private boolean isEmailFormatValid() {
        String email = emailInput.getText().toString().trim();

        return !email.isEmpty() && AppUtil.matchesPattern(email, "^(?!.{65})([_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,}))$");
    }


    private void validateEmailRemotely() {
        try {
            String emailValidationUrl = ServiceUrls.resolveEndpointUrl(23);
            // The untrimmed field text is put into the endpoint template; the result is delivered
            // to onSuccess under the plain validation tag.
            String enteredEmail = String.format(emailValidationUrl, emailInput.getText().toString());

            EmailRequest request = new EmailRequest(this, this);
            request.validateEmail(enteredEmail, "VALIDATE_EMAIL_SERVICE_TAG");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void validateBeforeUpdate() {

        CustomProgressDialog dialogFragment;

        try {
            // The dialog cannot be cancelled by the user and is stored in the field, so the
            // callback methods are the only place it gets dismissed.
            dialogFragment = new CustomProgressDialog();
            dialogFragment.setCancelable(false);
            progressDialog = dialogFragment;

            showDialogFragmentDialog(dialogFragment, this.getResources().getString(StringIds.progressDialogTag));

            FPLApplication application = (FPLApplication) getApplication();

            String emailValidationUrl = ServiceUrls.resolveEndpointUrl(23);

            String enteredEmail = String.format(emailValidationUrl, emailInput.getText().toString());

            EmailRequest request = new EmailRequest(this, this);
            // This validation uses its own tag so that onSuccess sends the update only after a
            // valid answer.
            request.validateEmail(enteredEmail, "VALIDATE_EMAIL_BEFORE_UPDATE_SERVICE_TAG");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDialogFragmentDialog(CustomProgressDialog dialogFragment, String tag) {
        // commitAllowingStateLoss avoids an exception when the activity state has already been
        // saved, which can happen when a callback shows the dialog late.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
    }


    private boolean emailsMatch() {
        String email = emailInput.getText().toString().trim();
        String confirmEmail = confirmEmailInput.getText().toString().trim();

        // Success only when both entries are identical and not empty.
        return confirmEmail.equalsIgnoreCase(email) && (!confirmEmail.isEmpty());
    }

    public void launchCcin() {

        String contactType = "EMBO";
        String requestedBy = "Web Customer";
        String comment = "EMAIL-BILL ACCEPTED ON EMAIL UPDATE";

        // The fixed contact type, requester and comment plus the account number are passed as
        // extras, and CCINService.startWork is given this intent.
        Intent serviceIntent = new Intent(this, CCINService.class);
        serviceIntent.putExtra("CCINCONTACT_YPE", contactType);
        serviceIntent.putExtra("CCINREQUESTEDBY", requestedBy);
        serviceIntent.putExtra("CCINCOMMENT", comment);
        serviceIntent.putExtra("CCINACCOUNTNUM", accountNumber);
        serviceIntent.putExtra("CCIN_TYPE", "CCIN_TYPE_EMAIL");

        CCINService.startWork(this, serviceIntent);

    }
}
