/*
 * Lets the user change the account's mailing address on a bottom-sheet screen, either by typing a
 * new address or by reusing the service address from the AccountDetails passed in the intent.
 * onCreate binds the views, then setupViews wires the listeners and fills in defaults. Input is
 * checked in text watchers, in focus callbacks and again in onSubmitClick before
 * submitAddressUpdate builds a request body for the stored user type and chosen option, serialises
 * it with Gson and sends it through MailingAddressRequest with an edit or a direct-update tag.
 * onSuccess, onError and onFailure route on that tag to a confirmation screen, an address-conflict
 * screen, an inline error or an exception screen. The fields permanentAddress,
 * mailingAddressSelected, startDate, endDate and the last request objects carry state between
 * these steps.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.reports.MailingAddressRequest;
import app.reports.ResultCallback;
import app.res.DimenIds;
import app.res.ResourceIds;
import resources.StringIds;
import app.res.LayoutIds;
import app.res.StyleIds;

import listeners.NetworkResponseListener;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.customviews.ArrowDirection;
import com.ixsanor.fpl.customviews.CustomDialogExitAppFragment;
import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomInputLayoutText;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.customviews.ToolTipLayout;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateMailingAddress;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateMailingAddressGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateMailingAddress;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is handed to MailingAddressRequest as its callback target, so the tagged results of
 * each submit come back into the overridden onSuccess, onError and onFailure methods below. It
 * also receives focus events from the custom input layouts through focusChangeListener.
 */
public class EditMailingAddress extends BaseActivity implements NetworkResponseListener, ResultCallback {
    private LinearLayout rootLayout;
    private NestedScrollView scrollView;
    /**
     * Number of pixels the form scrolls up when the keypad opens. The starting value of 600 is
     * replaced by onKeypadVisibilityChanged on every layout pass, before it is ever used.
     */
    private int scrollDistance = 600;
    /**
     * Holds either 0 or the scrollDistance that was applied when the keypad opened. Keeping it to
     * these two values stops the scroll from being applied twice or undone twice.
     */
    private int scrollOffset = 0;
    /**
     * Custom input groups, each pairing an edit text with a tooltip. They are bound in bindViews
     * and configured in setupViews.
     */
    CustomInputLayoutText careOfInput;
    CustomInputLayoutText streetInput;
    CustomInputLayoutText cityInput;
    LinearLayout stateSelectLayout;
    TextInputEditText zipInput;
    ToolTipLayout zipErrorLayout;
    LinearLayout startDateLayout;
    LinearLayout endDateLayout;
    TextViewCustomFont cityText;
    TextViewCustomFont errorText;
    TextViewCustomFont startDateText;
    TextViewCustomFont endDateText;
    RadioButton permanentRadio;
    RadioButton temporaryRadio;
    ToolTipLayout startDateErrorLayout;
    ToolTipLayout endDateErrorLayout;
    ToolTipLayout cityErrorLayout;
    /**
     * True while the permanent option is chosen. setupViews sets it to true. When it is true, the
     * end-date picker is blocked and isDateRangeInvalid skips its check.
     */
    boolean permanentAddress =false;
    /**
     * True when the typed address should be sent. It becomes false once selectServiceAddress
     * switches to the service address, and it decides both whether onSubmitClick validates and
     * which request body is built.
     */
    boolean mailingAddressSelected = true;
    /**
     * Stays at -1 until a state is picked, and is passed to the state list as its current
     * position. It is updated in onActivityResult.
     */
    int selectedStatePos = -1;
    /**
     * Both dates are strings produced by AppUtil.formatDateUs and read back with
     * AppUtil.parseUsDate. An empty endDate means no end date has been set.
     */
    String startDate = "";
    String endDate = "";
    private AccountDetails accountDetails;
    private CustomProgressDialog progressDialog;
    /**
     * The last request of each kind that was sent is kept here, so onSuccess can pass it to the
     * confirmation screen when the server reports an address conflict.
     */
    RequestUpdateMailingAddress mailingAddressRequest;
    RequestUpdateMailingAddressGulf gulfAddressRequest;
    /**
     * Lower bound for the start-date picker, taken from the account's as-of date. It stays at 0,
     * meaning no real lower bound, if that date cannot be parsed.
     */
    private long minDateMillis = 0L;

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Sets both buttons by hand so that exactly one of the pair stays checked.
     */
    private static void checkFirstRadio(RadioButton permanentRadio, RadioButton temporaryRadio, View view) {
        permanentRadio.setChecked(true);
        temporaryRadio.setChecked(false);
    }

    private static void checkSecondRadio(RadioButton permanentRadio, RadioButton temporaryRadio, View view) {
        permanentRadio.setChecked(false);
        temporaryRadio.setChecked(true);
    }

    /**
     * The calendar passed in is the one created in showStartDatePicker, and the DatePicker month
     * is zero-based like Calendar's. After re-checking the range, only the start-date tooltip is
     * ever shown for a bad range, so the end-date tooltip is hidden in both branches.
     */
    private void onStartDateSet(Calendar calendar, DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        startDate = AppUtil.formatDateUs(calendar.getTime());
        startDateText.setText(startDate);
        if (isDateRangeInvalid(startDate, endDate)) {
            startDateErrorLayout.setVisibility(View.VISIBLE);
            endDateErrorLayout.setVisibility(View.GONE);
        } else {
            startDateErrorLayout.setVisibility(View.GONE);
            endDateErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs through scrollView.post, so the scroll happens after the layout callback that requested
     * it has returned.
     */
    private void restoreScroll() {
        scrollView.scrollTo(0, scrollOffset);
    }

    /**
     * Runs on every global layout pass of the root layout. It infers whether the soft keypad is
     * open by comparing the visible window frame with the height of the root view.
     */
    private void onKeypadVisibilityChanged() {
// r will be populated with the coordinates of the view area that is still visible.
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);

        final int screenHeight = rootLayout.getRootView().getHeight();
// r.bottom is the position above soft keypad or device button.
// if keypad is shown, the r.bottom is smaller than that before.
        final int keypadHeight = screenHeight - r.bottom;
        Log.d("tag", "keypadHeight = " + keypadHeight);

        // A quarter of the screen height minus a twentieth of it. For example, a 2000 px root view
        // gives 500 - 100 = 400 px.
        scrollDistance = (screenHeight / 4) - (screenHeight / 20);

        // With a 2000 px root view the threshold is 300 px, so an 800 px keypad counts as open,
        // while a 100 px navigation bar does not.
        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
// keyboard is opened
            if (scrollOffset == 0) {
                scrollOffset = scrollDistance;
                scrollView.post(this::restoreScroll);
            }
        } else {
// keyboard is hidden
            if (scrollOffset == scrollDistance) {
                scrollView.scrollBy(0, -scrollDistance);
                scrollOffset = 0;
            }
        }
    }

    /**
     * Relies on the fields set by bindViews and on accountDetails having a service address, which
     * it reads directly. It wires every listener and sets the initial state of the form.
     */
    private void setupViews() {
        // The end-date row starts hidden because the screen opens with the permanent option
        // selected at the end of this method.
        endDateLayout.setVisibility(View.GONE);
        findViewById(ResourceIds.endDateDivider).setVisibility(View.GONE);

        RadioButton serviceRadio =  findViewById(ResourceIds.serviceAddressRadio);
        RadioButton mailingRadio =  findViewById(ResourceIds.mailingAddressRadio);

        // The mailing option shows the address form again. The four service-address views all lead
        // to selectServiceAddress, which does nothing when the bill and service addresses already
        // match.
        findViewById(ResourceIds.mailingAddressOption).setOnClickListener( v -> onMailingAddressSelected(serviceRadio,mailingRadio,v));
        findViewById(ResourceIds.serviceAddressOption).setOnClickListener( v -> onServiceAddressEditClick(v));
        findViewById(ResourceIds.serviceAddressLabel).setOnClickListener( v -> onBillAddressEditClick(v));
        findViewById(ResourceIds.serviceAddressLine).setOnClickListener( v -> onServiceLineClick(v));
        findViewById(ResourceIds.serviceAddressCityStateZip).setOnClickListener( v -> onServiceCityClick(v));
        findViewById(ResourceIds.closeButton).setOnClickListener(v -> onCloseClick(v));

        ((TextViewCustomFont)findViewById(ResourceIds.serviceAddressLine)).setText(accountDetails.getServiceAddress().getLine1());
        // Joins the city, a comma, and then the state and zip with no separator between them. For
        // example, city C, state T and zip Z give "C,TZ".
        String city_State_Zip = accountDetails.getServiceAddress().getCity() + "," + accountDetails.getServiceAddress().getState() +
                accountDetails.getServiceAddress().getZip();
        ((TextViewCustomFont)findViewById(ResourceIds.serviceAddressCityStateZip)).setText(city_State_Zip);

        if(isBillAddressSameAsService()){
            findViewById(ResourceIds.serviceAddressOption).setVisibility(View.GONE);
            findViewById(ResourceIds.serviceAddressDivider).setVisibility(View.GONE);
            serviceRadio.setChecked(false);
            serviceRadio.setEnabled(false);
            mailingRadio.setChecked(true);
        }else {
            mailingRadio.setChecked(true);
            findViewById(ResourceIds.serviceAddressOption).setVisibility(View.VISIBLE);
        }

        // These are the same two views that bindViews stored in permanentRadio and temporaryRadio.
        RadioButton checkPermanentRadioBtn = (RadioButton) findViewById(ResourceIds.permanentRadio);
        RadioButton tempOptionRadioBtn = (RadioButton) findViewById(ResourceIds.temporaryRadio);
        checkPermanentRadioBtn.setOnClickListener(view -> {
            checkFirstRadio(checkPermanentRadioBtn, tempOptionRadioBtn,view);
        });
        tempOptionRadioBtn.setOnClickListener(view -> {
            checkSecondRadio(checkPermanentRadioBtn, tempOptionRadioBtn,view);
        });

        // The address type field is for display only. Its text is read back only when building the
        // request for user types other than the one tested in submitAddressUpdate.
        TextInputEditText addressType =  findViewById(ResourceIds.addressTypeInput);
        addressType.setFocusable(false);
        addressType.setCursorVisible(false);
        addressType.setEnabled(false);

        // The care-of watcher below hides the tooltip once the trimmed text has two or more
        // characters, and shows the info message otherwise. The street and city watchers use the
        // same rule.
        careOfInput.getEdtTxtInputLayout().setHint("Care of Name(Optional)");
       careOfInput.getToolTipLayoutErrorText().setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidName","Enter a valid name."));
        careOfInput.getEdtTxtInputTxt().addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, " A " trims to one character, so the info message shows, while "Al"
                // hides the tooltip.
                if(careOfInput.getEdtTxtInputTxt().getText().toString().trim().length() > 1 ){
                    careOfInput.getToolTipLayoutError().setVisibility(View.GONE);
                }else {
                    careOfInput.infoShowMessage();
                }
            }
        });

        careOfInput.getEdtTxtInputTxt().setOnEditorActionListener((v, actionId, event) -> onStreetEditorAction(v,actionId,event));

        streetInput.getEdtTxtInputLayout().setHint("Street Address");
        streetInput.getToolTipLayoutErrorText().setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidStreetAddress","Enter a valid street address."));
        streetInput.getEdtTxtInputTxt().addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {            }

            @Override
            public void afterTextChanged(Editable s) {
                if(streetInput.getEdtTxtInputTxt().getText().toString().trim().length() > 1 ){
                    streetInput.getToolTipLayoutError().setVisibility(View.GONE);
                }else {
                    streetInput.infoShowMessage();
                }
            }
        });

        cityInput.getEdtTxtInputLayout().setHint("City");
        // The counter and the LengthFilter both use 19, so typing stops at 19 characters.
        cityInput.getEdtTxtInputLayout().setCounterMaxLength(19);
        cityInput.getToolTipLayoutErrorText().setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidCity","Enter a valid city name."));
        // Filters run in array order. Letters-only filtering therefore drops digits and
        // punctuation before the 19-character length cap is applied.
        cityInput.getEdtTxtInputTxt().setFilters(new InputFilter[]{createLettersOnlyFilter(),new InputFilter.LengthFilter(19)});
        cityInput.getEdtTxtInputTxt().addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {            }

            @Override
            public void afterTextChanged(Editable s) {
                if(cityInput.getEdtTxtInputTxt().getText().toString().trim().length() > 1 ){
                    cityInput.getToolTipLayoutError().setVisibility(View.GONE);
                }else {
                    cityInput.infoShowMessage();
                }
            }
        });

        ((TextViewCustomFont)findViewById(ResourceIds.zipCodeErrorText)).setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidZipCode","Enter a valid zip code."));
        // Every edit hides the zip tooltip. The length check itself happens on blur, on the Next
        // action and on submit.
        zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (zipInput.getText().toString().trim().length() > 4) {
                    zipErrorLayout.setVisibility(View.GONE);
                } else {
                    zipErrorLayout.setVisibility(View.GONE);
                }
            }
        });

        // onZipFocusChanged and onZipEditorAction both require exactly five trimmed characters.
        zipInput.setOnFocusChangeListener((v, hasFocus) -> onZipFocusChanged(v,hasFocus));
        zipInput.setOnEditorActionListener((v, actionId, event) -> onZipEditorAction(v,actionId,event));

        ((TextViewCustomFont)findViewById(ResourceIds.stateErrorText)).setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidState","The state is required"));
        // Opens the state list. Its result arrives in onActivityResult under request code 1000.
        stateSelectLayout.setOnClickListener(v -> onStateClick(v));
        ((TextViewCustomFont)findViewById(ResourceIds.startDateErrorText)).setText(AppUtil.getMobileText(getApplicationContext(),"EditProfile_address_validation_invalidStartDate","Enter a valid Start Date"));
        startDateLayout.setOnClickListener(v -> onStartDateClick(v));
        // onEndDateClick ignores taps while the permanent option is selected.
        endDateLayout.setOnClickListener(v -> onEndDateClick(v));


        // Seeds startDate and the picker minimum from the account's as-of date. The date is parsed
        // with the pattern "MMM dd,yyy" in the US locale: an abbreviated month, the day, a comma
        // with no space, then the year.
        try {
            String inputDate = accountDetails.getAsOfDate();
            DateFormat inputFormat = new SimpleDateFormat("MMM dd,yyy", Locale.US);
            Date date = null;
            // A parse failure leaves date null. A later call in this block then throws, and the
            // outer catch skips the remaining steps, leaving minDateMillis at 0 and startDate
            // possibly empty.
            try {
                date = inputFormat.parse(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDate = AppUtil.formatDateUs(date);
            startDateText.setText(startDate);
            minDateMillis = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selecting permanent here matches the end-date row that was hidden at the top of this
        // method.
        permanentRadio.setChecked(true);
        permanentAddress = true;
        // A View keeps only one click listener, so these calls replace the listeners set earlier
        // on the same two buttons.
        temporaryRadio.setOnClickListener(v -> onTemporarySelected(v));
        permanentRadio.setOnClickListener(v -> onPermanentSelected(v));
        findViewById(ResourceIds.submitButton).setOnClickListener(v -> onSubmitClick(v));

    }

    /**
     * The dialog is built on today's date, then updateDate moves it to the current startDate. If
     * startDate does not parse, c1 keeps today. setMinDate stops any pick before the account's
     * as-of date.
     */
    private void showStartDatePicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, StyleIds.DatePickerDialogTheme, (view, year1, monthOfYear, dayOfMonth) ->
                    onStartDateSet(calendar,view,year1,monthOfYear,dayOfMonth), year, month, day);
            Date parseDate1 = AppUtil.parseUsDate(startDate);
            Calendar c1 = Calendar.getInstance();
            if (parseDate1 != null) {
                c1.setTime(parseDate1);
            }
            int selectedDay = c1.get(Calendar.DAY_OF_MONTH);
            int selectedMonth = c1.get(Calendar.MONTH);
            int selectedYear = c1.get(Calendar.YEAR);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMinDate(minDateMillis);
            datePicker.updateDate(selectedYear, selectedMonth, selectedDay);
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and before setupViews, which uses every field it fills. It
     * also registers the global layout listener that drives scrolling when the keypad opens.
     */
    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(ResourceIds.bottomSheetLayout);
        scrollView =findViewById(ResourceIds.scrollView);
        careOfInput = findViewById(ResourceIds.careOfNameInput);
        // Starts the optional care-of field empty, so its watcher and focus rules begin from a
        // blank value.
        careOfInput.getEdtTxtInputTxt().setText("");
        // Focus events from the three custom inputs come back to this activity's
        // focusChangeListener.
        careOfInput.setFocusListener(this);
        configureInputTooltip(careOfInput);
        streetInput = findViewById(ResourceIds.streetAddressInput);
        streetInput.setFocusListener(this);
        configureInputTooltip(streetInput);
        cityInput = findViewById(ResourceIds.cityInput);
        cityInput.setFocusListener(this);
        configureInputTooltip(cityInput);
        stateSelectLayout = (LinearLayout) findViewById(ResourceIds.stateLayout);
        zipInput = (TextInputEditText) findViewById(ResourceIds.zipCodeInput);
        zipErrorLayout = (ToolTipLayout) findViewById(ResourceIds.zipCodeErrorLayout);
        startDateLayout = (LinearLayout) findViewById(ResourceIds.startDateLayout);
        endDateLayout = (LinearLayout)findViewById(ResourceIds.endDateLayout);
        // Bound to the state text view. It holds the chosen state name, which onSubmitClick
        // requires to be non-empty.
        cityText = (TextViewCustomFont) findViewById(ResourceIds.stateText);
        errorText = (TextViewCustomFont)findViewById(ResourceIds.errorText);
        startDateText = (TextViewCustomFont) findViewById(ResourceIds.startDateText);
        endDateText = (TextViewCustomFont)findViewById(ResourceIds.endDateText);
        permanentRadio = findViewById(ResourceIds.permanentRadio);
        temporaryRadio = findViewById(ResourceIds.temporaryRadio);
        startDateErrorLayout = (ToolTipLayout)findViewById(ResourceIds.startDateErrorLayout);
        endDateErrorLayout = findViewById(ResourceIds.endDateErrorLayout);
        configureTooltipArrow(startDateErrorLayout);
        configureTooltipArrow(endDateErrorLayout);

        // Bound to the state error layout. It is shown on submit when no state has been chosen,
        // and hidden once the state list returns a choice.
        cityErrorLayout = (ToolTipLayout) findViewById(ResourceIds.stateErrorLayout);
        configureTooltipArrow(cityErrorLayout);

        configureErrorArrow(zipErrorLayout);
        // Each layout pass calls onKeypadVisibilityChanged, so the form scrolls when the keypad
        // appears or disappears.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::onKeypadVisibilityChanged);

        // For the user type tested here, the permanent/temporary duration section, its divider and
        // its note are hidden. The request body built for non-matching user types in
        // submitAddressUpdate carries no dates.
        if(AppWidePreferences.getUserType(this).equals("GULF")){
            findViewById(ResourceIds.fplDurationSection).setVisibility(View.GONE);
            findViewById(ResourceIds.fplDurationDivider).setVisibility(View.GONE);
            findViewById(ResourceIds.fplDurationNote).setVisibility(View.GONE);
        }
    }

    private void setHeaderText() {
        ((TextViewCustomFont) findViewById(ResourceIds.headerTitle)).setText(getResources().getString(StringIds.edit_mailing_Address));
    }

    /**
     * The usable width is the display width minus twice the dp_16 dimension in pixels. For
     * example, a width of 1080 px with dp_16 at 48 px gives 984, and the arrow sits at 492, the
     * middle of the field.
     */
    private void configureInputTooltip(CustomInputLayoutText inputLayoutText) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowWidth = (int) (size.x - getResources().getDimension(DimenIds.dp_16) * 2);
        // Set direction of Tool tip object
        inputLayoutText.getToolTipLayoutError().setArrowDirection(ArrowDirection.BOTTOM);

        // Set position of Tool tip arrow.
        inputLayoutText.getToolTipLayoutError().setArrowPosition(windowWidth / 2);
    }

    /**
     * Uses the same width as configureInputTooltip but puts the arrow at a quarter of it, so with
     * 984 px the arrow sits at 246.
     */
    private void configureTooltipArrow(ToolTipLayout inputLayoutText) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowWidth = (int) (size.x - getResources().getDimension(DimenIds.dp_16) * 2);
        // Set direction of Tool tip object
        inputLayoutText.setArrowDirection(ArrowDirection.BOTTOM);

        // Set position of Tool tip arrow.
        inputLayoutText.setArrowPosition(windowWidth / 4);
    }

    /**
     * Uses the same width and quarter position as configureTooltipArrow, applied to the zip error
     * tooltip.
     */
    private void configureErrorArrow(ToolTipLayout inputLayoutText) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowWidth = (int) (size.x - getResources().getDimension(DimenIds.dp_16) * 2);
        // Set direction of Tool tip object
        inputLayoutText.setArrowDirection(ArrowDirection.BOTTOM);

        // Set position of Tool tip arrow.
        inputLayoutText.setArrowPosition(windowWidth / 4);
    }

    /**
     * Asks the user to confirm before the URL is opened outside the app. Only the positive button
     * starts an ACTION_VIEW intent, and a missing handler is caught and logged. The URL also
     * serves as the fragment tag.
     */
    private void appExitPopUpDialog(final String url) {
        CustomDialogExitAppFragment customDialogExitAppFragment = new CustomDialogExitAppFragment();
        customDialogExitAppFragment.setListeners(new CustomDialogExitAppFragment.CustomDlgAppExitAppListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {

            }
        });
        getSupportFragmentManager().beginTransaction().add(customDialogExitAppFragment, url).commit();
    }

    /**
     * Shows an OK-only dialog with the no-network text. The finishing/destroyed check means no
     * dialog is added to an activity that is closing.
     */
    private void errorNetworkPopup() {
        CustomDialogFragment errorDlg = new CustomDialogFragment();
        errorDlg.setTitle(AppUtil.getLoginErrorTitle(getApplicationContext()));
        errorDlg.setButtonText(getResources().getString(StringIds.ok_btn_txt));
        errorDlg.setCustomDialogFragmentListener(result -> {
        });
        errorDlg.setBody(AppUtil.getMobileText(getApplicationContext(),"Login_error_noNetworkError_updated",getResources().getString(StringIds.no_internet_text)));
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(errorDlg, "alert").commit();
        }
    }

    /**
     * The picker minimum is one day after startDate, so the end date must be strictly later than
     * the start. The dialog opens on the current endDate. If either date fails to parse,
     * Calendar.setTime throws and the catch leaves the dialog unshown.
     */
    private void showEndDatePicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, StyleIds.DatePickerDialogTheme,
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        onEndDateSet(calendar,view,year1,monthOfYear,dayOfMonth);
                    }, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            Calendar c1 = Calendar.getInstance();
            Date parseDate1 = AppUtil.parseUsDate(startDate);
            c1.setTime(parseDate1);
            c1.add(Calendar.DAY_OF_YEAR, 1);
            datePicker.setMinDate(c1.getTimeInMillis());
            Date parseDate2 = AppUtil.parseUsDate(endDate);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(parseDate2);
            int selectedDay = c2.get(Calendar.DAY_OF_MONTH);
            int selectedMonth = c2.get(Calendar.MONTH);
            int selectedYear = c2.get(Calendar.YEAR);
            datePicker.updateDate(selectedYear, selectedMonth, selectedDay);
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only ASCII letters and spaces from each inserted chunk. Returning null tells the
     * framework to accept the source unchanged, and any other return value replaces it. For
     * example, typing or pasting "Ab3 c" inserts "Ab c".
     */
    public static InputFilter createLettersOnlyFilter() {
        return new InputFilter() {

            private boolean isAllowed(char c) {
                String regex = "^[a-zA-Z ]+$";
                Pattern pattern = Pattern.compile(regex);
                String inputStr = String.valueOf(c);
                Matcher matcher = pattern.matcher(inputStr);
                return matcher.matches();
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder filteredStringBuilder = new StringBuilder(end - start);

                boolean keepOriginal = true;

                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isAllowed(c))
                    {
                        filteredStringBuilder.append(c);
                    } else {
                        keepOriginal = false;
                    }
                }

                // keepOriginal is still true only when every character passed, so the input is
                // accepted without building a new CharSequence.
                if (keepOriginal)
                    return null;
                else {
                    // For a Spanned source, the spans from the source are copied onto the shorter
                    // filtered text so that styled input keeps its spans.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filteredStringBuilder);
                        TextUtils.copySpansFrom((Spanned) source, start, filteredStringBuilder.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filteredStringBuilder;
                    }
                }
            }
        };
    }

    /**
     * The sheet opens expanded and can be hidden. Dragging it fully away finishes the activity
     * with no exit animation.
     */
    private void setupBottomSheet() {

        final LinearLayout linearLayoutBottomSheet = (LinearLayout) findViewById(ResourceIds.bottomSheetLayout);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutBottomSheet);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setHideable(true);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                    overridePendingTransition(0,0);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }

    private boolean isBillAddressSameAsService(){
        return accountDetails != null &&
                accountDetails.getInformationProfile() != null &&
                accountDetails.getInformationProfile().getBillAddress() != null &&
                accountDetails.getInformationProfile().getBillAddress().getLine1() != null &&
                accountDetails.getServiceAddress() != null &&
                accountDetails.getServiceAddress().getLine1() != null &&
                accountDetails.getInformationProfile().getBillAddress().getCity() != null &&
                accountDetails.getServiceAddress().getCity() != null &&
                accountDetails.getInformationProfile().getBillAddress().getState() != null &&
                accountDetails.getServiceAddress().getState() != null &&
                accountDetails.getInformationProfile().getBillAddress().getLine1().trim().equals(accountDetails.getServiceAddress().getLine1().trim()) &&
                accountDetails.getInformationProfile().getBillAddress().getCity().trim().equals(accountDetails.getServiceAddress().getCity().trim()) &&
                accountDetails.getInformationProfile().getBillAddress().getState().trim().equals(accountDetails.getServiceAddress().getState().trim());
    }

    /**
     * Checks only a temporary address with a non-empty end date. A permanent address or an empty
     * end date returns false. If either date fails to parse, the range counts as invalid. Equal
     * dates pass, since only a start later than the end fails.
     */
    private boolean isDateRangeInvalid(String startDate, String endDate) {
        if (!endDate.equalsIgnoreCase("") && !permanentAddress) {
            Date start = AppUtil.parseUsDate(startDate);
            Date end = AppUtil.parseUsDate(endDate);
            if (start != null && end != null) {
                return start.getTime() > end.getTime();
            }
            return true;
        }
        return false;
    }

    /**
     * Mirrors onStartDateSet. A bad range still shows the start-date tooltip, and the end-date
     * tooltip is always hidden.
     */
    private void onEndDateSet(Calendar calendar, DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        endDate = AppUtil.formatDateUs(calendar.getTime());
        endDateText.setText(endDate);
        if (isDateRangeInvalid(startDate, endDate)) {
            startDateErrorLayout.setVisibility(View.VISIBLE);
            endDateErrorLayout.setVisibility(View.GONE);
        } else {
            startDateErrorLayout.setVisibility(View.GONE);
            endDateErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the care-of field. Next moves focus to the street field, and returning true
     * consumes the action so the default focus move does not also run.
     */
    private boolean onStreetEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            streetInput.getEdtTxtInputTxt().requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The error appears only on blur, and only when the trimmed length is not exactly five, so
     * both "1234" and "123456" show it. Gaining focus always hides it.
     */
    private void onZipFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            zipErrorLayout.setVisibility(View.GONE);
        } else {
            if (zipInput.getText().toString().trim().length() != 5) {
                zipErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Next checks the same five-character rule and closes the keypad. The method returns true for
     * every action, so the IME never applies its default handling to this field.
     */
    private boolean onZipEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (zipInput.getText().toString().trim().length() != 5) {
                zipErrorLayout.setVisibility(View.VISIBLE);
            }
            hideKeyboard(this);
        }
        return true;
    }

    /**
     * Passes the current position, which is -1 before any pick. Request code 1000 is the one
     * matched in onActivityResult.
     */
    private void onStateClick(View v) {
        Intent cityList = new Intent(this, DisplayStateListDlg.class);
        cityList.putExtra("POSITION", selectedStatePos);
        startActivityForResult(cityList, 1000);
    }

    private void onStartDateClick(View v) {
        showStartDatePicker();
    }

    /**
     * No picker opens while the permanent option is selected, because the end-date row is hidden
     * then.
     */
    private void onEndDateClick(View v) {
        if(!permanentAddress) {
            showEndDatePicker();
        }
    }

    /**
     * Shows the end-date row and seeds endDate as startDate plus one day, which passes
     * isDateRangeInvalid because the end is later. Calendar.add rolls over month and year, so the
     * last day of a month becomes the first day of the next. If startDate does not parse, c1 keeps
     * today and the end becomes tomorrow.
     */
    private void onTemporarySelected(View view) {
        if (temporaryRadio.isChecked()) {
            endDateLayout.setVisibility(View.VISIBLE);
            findViewById(ResourceIds.endDateDivider).setVisibility(View.VISIBLE);
            permanentAddress = false;
            permanentRadio.setChecked(false);
            endDate = startDate;
            Date parseDate1 = AppUtil.parseUsDate(endDate);
            Calendar c1 = Calendar.getInstance();
            if (parseDate1 != null) {
                c1.setTime(parseDate1);
            }
            c1.add(Calendar.DAY_OF_YEAR, 1);
            endDate = AppUtil.formatDateUs(c1.getTime());
            endDateText.setText(endDate);
            if(isDateRangeInvalid(startDate, endDate)) {
                startDateErrorLayout.setVisibility(View.VISIBLE);
                endDateErrorLayout.setVisibility(View.GONE);
            }else {
                startDateErrorLayout.setVisibility(View.GONE);
                endDateErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the progress dialog as a fragment. The tag is the localized progress message string.
     */
    private void showDialogFragmentDialog(CustomProgressDialog progressDialog, String tag) {
        getSupportFragmentManager().beginTransaction().add(progressDialog,tag).commit();
    }

    /**
     * Clears the end-date text but leaves the endDate field as it was. isDateRangeInvalid ignores
     * that field while permanentAddress is true, and submit reads the now-empty text, so no end
     * date is sent.
     */
    private void onPermanentSelected(View view) {
        if (permanentRadio.isChecked()) {
            endDateLayout.setVisibility(View.GONE);
            findViewById(ResourceIds.endDateDivider).setVisibility(View.GONE);
            permanentAddress = true;
            temporaryRadio.setChecked(false);
            endDateText.setText("");
            endDateErrorLayout.setVisibility(View.GONE);
            startDateErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs every check before deciding, so all invalid fields show their tooltips at once. Care-of
     * is not checked here. When the service address is selected, nothing is validated and the
     * request is sent directly.
     */
    private void onSubmitClick(View view) {
        int validFlag = 1;
        if (mailingAddressSelected) {
            if (streetInput.getEdtTxtInputTxt().getText().toString().trim().length() <= 1) {
                streetInput.toolTipShowMessage();
                validFlag = 0;
            }
            if (cityInput.getEdtTxtInputTxt().getText().toString().trim().length() <= 1) {
                cityInput.toolTipShowMessage();
                validFlag = 0;
            }
            if (zipInput.getText().toString().trim().length() != 5) {
                zipErrorLayout.setVisibility(View.VISIBLE);
                validFlag = 0;
            }
            // These locals shadow the fields and are read from the visible text views, which hold
            // the values that will be sent.
            String startDate = startDateText.getText().toString().trim();
            String endDate = endDateText.getText().toString().trim();
            // When an end date is shown, a start later than the end blocks the submit. If either
            // date fails to parse, the exception is caught and validFlag is left as it was.
            if (!endDate.equalsIgnoreCase("")) {
                Date start = AppUtil.parseUsDate(startDate);
                Date end = AppUtil.parseUsDate(endDate);
                try {
                    if (start.getTime() > end.getTime()) {
                        validFlag = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty state text means nothing was chosen from the state list.
            if (cityText.getText().toString().trim().equalsIgnoreCase("")) {
                validFlag = 0;
                cityErrorLayout.setVisibility(View.VISIBLE);
            }
            if (validFlag == 1) {
                submitAddressUpdate();
            }
        }else{
            submitAddressUpdate();
        }
    }

    /**
     * Shows the address form again, so submit goes back to validating the typed fields.
     */
    private void onMailingAddressSelected(RadioButton serviceRadio, RadioButton mailingRadio, View view) {
        serviceRadio.setChecked(false);
        mailingRadio.setChecked(true);
        mailingAddressSelected = true;
        findViewById(ResourceIds.mailingAddressForm).setVisibility(View.VISIBLE);
    }

    private void onServiceAddressEditClick(View view) {
        selectServiceAddress();
    }

    private void onBillAddressEditClick(View view) {
        selectServiceAddress();
    }

    private void onServiceLineClick(View view) {
        selectServiceAddress();
    }

    private void onServiceCityClick(View view) {
        selectServiceAddress();
    }

    /**
     * Calls super first so the link colour and underline are set, then removes the underline and
     * draws the text with fake bold.
     */
    private abstract static class NoUnderlineClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Swaps a URLSpan for a clickable span over the same range and flags. On tap, a URL equal to
     * the customer-support key text (default "#custSupport") is replaced by the configured support
     * link, or the FAQ link if none is set. Both cases go through the exit-confirmation dialog.
     */
    public void replaceUrlSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                if (url.equalsIgnoreCase(
                        AppUtil.getMobileText(getApplicationContext(), "URL_replacements_custSupport_key", "#custSupport"))) {
                    String customerSupportUrl = AppUtil.getMobileText(getApplicationContext(),
                            "URL_replacements_custSupport_value", URLUtil.getLink(URLUtil.WebEndPoint.FAQ_URL));
                    appExitPopUpDialog(customerSupportUrl);
                } else {
                    appExitPopUpDialog(url);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
        // The added span has a scale of 1.0, which leaves the text size of the link unchanged.
        strBuilder.setSpan(new RelativeSizeSpan(1.0f), start, end, 0);
    }

    /**
     * Builds and sends one of four request bodies, chosen by whether the typed or the service
     * address is used and by whether the stored user type matches the tested string. Each branch
     * shows a non-cancelable progress dialog that onSuccess or onFailure dismisses. Without a
     * network, only the error popup is shown.
     */
    public void submitAddressUpdate() {
        if(AppUtil.isNetworkAvailable(getApplicationContext())) {
            try {
                // Formats the endpoint with the account number. This URL is used by the branches
                // for the matching user type, while the other branches format the same endpoint
                // with the contract account id.
                String url = String.format(ServiceUrls.resolveEndpointUrl(26), accountDetails.getAccountNumber());
                if(mailingAddressSelected) {
                    String careOf = careOfInput.getEdtTxtInputTxt().getText().toString().trim();
                    String street = streetInput.getEdtTxtInputTxt().getText().toString().trim();
                    String city = cityInput.getEdtTxtInputTxt().getText().toString().trim();
                    String state = ((TextViewCustomFont) (findViewById(ResourceIds.stateText))).getText().toString().trim();
                    String zipCode = zipInput.getText().toString().trim();
                    String startDate = startDateText.getText().toString().trim();
                    String endDate = endDateText.getText().toString().trim();
                    if(AppWidePreferences.getUserType(this).equals("FPL")) {
                        String addressDuration = "";
                        if (permanentAddress) {
                            addressDuration = "permanent";
                        } else {
                            addressDuration = "temporary";
                        }
                        String addressSelect = "";
                        // Inside this branch mailingAddressSelected is already true, so the
                        // selection type is always "mailingAddress".
                        if (mailingAddressSelected) {
                            addressSelect = "mailingAddress";
                        } else {
                            addressSelect = "serviceAddress";
                        }
                        RequestUpdateMailingAddress.BillAddress billAddress = new RequestUpdateMailingAddress.BillAddress();
                        billAddress.setState(state);
                        billAddress.setZip(zipCode);
                        // Care-of is sent only when it is not empty. The care-of, city and street
                        // values are upper-cased for this user type.
                        if (!careOf.equalsIgnoreCase("")) {
                            billAddress.setCareofName(careOf.toUpperCase());
                        }
                        billAddress.setCity(city.toUpperCase());
                        billAddress.setLine1(street.toUpperCase());
                        billAddress.setAddressType("USAddress");
                        billAddress.setSelectAddressType(addressSelect);
                        billAddress.setAddressDurationType(addressDuration);
                        billAddress.setStartDate(startDate);
                        // An end date is sent only when one is shown, so a permanent address,
                        // whose end text is cleared, carries none.
                        if (endDate != null && !endDate.equalsIgnoreCase("")) {
                            billAddress.setEndDate(endDate);
                        }
                        RequestUpdateMailingAddress.Data data = new RequestUpdateMailingAddress.Data();
                        data.setBillAddress(billAddress);

                        RequestUpdateMailingAddress updateMailingAddress = new RequestUpdateMailingAddress();
                        updateMailingAddress.setData(data);
                        updateMailingAddress.setChannel("web");
                        // The typed address goes out with sendToPremise false, while the
                        // service-address branch below sets it to true.
                        updateMailingAddress.setSendToPremise(false);
                        updateMailingAddress.setStartDate(startDate);
                        if (endDate != null && !endDate.equalsIgnoreCase("")) {
                            updateMailingAddress.setEndDate(endDate);
                        }
                        try {
                            Gson gson = new Gson();
                            String addressUpdateRequest = gson.toJson(updateMailingAddress);
                            // Stored before sending, because a conflict response in onSuccess
                            // forwards this exact request.
                            mailingAddressRequest = updateMailingAddress;
                            progressDialog = new CustomProgressDialog();
                            progressDialog.setCancelable(false);
                            showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progress_message));
                            MailingAddressRequest addressUpdateAPi = new MailingAddressRequest(this, getApplicationContext());
                            // The edit tag makes onSuccess check for an address conflict, which
                            // the direct tag does not.
                            addressUpdateAPi.updateMailingAddress(addressUpdateRequest, url, "MAILING_ADDRESS_EDIT_UPDATE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // For other user types the typed values are sent as entered, without
                        // upper-casing, with the state also used as the region.
                        String addressType = ((TextInputEditText) (findViewById(ResourceIds.addressTypeInput))).getText().toString().trim();

                        RequestUpdateMailingAddressGulf pojo = new RequestUpdateMailingAddressGulf();
                        pojo.setCareOfName(careOf);
                        pojo.setAddressType(addressType);
                        pojo.setCity(city);
                        pojo.setState(state);
                        pojo.setRegion(state);
                        pojo.setStreetAddress(street);

                        pojo.setZipCode(zipCode);
                        // Joins street, state and zip, with no city. Street S, state T and zip Z
                        // give "S, T Z".
                        String fullAddress = street+", "+ state + " " + zipCode;
                        pojo.setFullAddress(fullAddress);
                        pojo.setAddressOverride(false);
                        String updateMailingUrl = String.format(ServiceUrls.resolveEndpointUrl(26), accountDetails.getContractAccountId());

                        try {
                            Gson gson = new Gson();
                            String addressUpdateRequest = gson.toJson(pojo);
                            gulfAddressRequest = pojo;
                            progressDialog = new CustomProgressDialog();
                            progressDialog.setCancelable(false);
                            showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progress_message));
                            MailingAddressRequest addressUpdateAPi = new MailingAddressRequest(this, getApplicationContext());
                            addressUpdateAPi.updateMailingAddress(addressUpdateRequest, updateMailingUrl, "MAILING_ADDRESS_EDIT_UPDATE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // Copies the service address unchanged, with no dates or duration type, and
                    // sends it under the direct-update tag.
                    if(AppWidePreferences.getUserType(this).equals("FPL")) {
                        RequestUpdateMailingAddress.BillAddress billAddress = new RequestUpdateMailingAddress.BillAddress();
                        billAddress.setState(accountDetails.getServiceAddress().getState());
                        billAddress.setZip(accountDetails.getServiceAddress().getZip());
                        billAddress.setCity(accountDetails.getServiceAddress().getCity());
                        billAddress.setLine1(accountDetails.getServiceAddress().getLine1());
                        billAddress.setAddressType(accountDetails.getServiceAddress().getAddressType());
                        billAddress.setInternationalAddress(accountDetails.getServiceAddress().isInternationalAddress());
                        RequestUpdateMailingAddress.Data data = new RequestUpdateMailingAddress.Data();
                        data.setBillAddress(billAddress);

                        RequestUpdateMailingAddress updateMailingAddress = new RequestUpdateMailingAddress();
                        updateMailingAddress.setData(data);
                        updateMailingAddress.setChannel("web");
                        updateMailingAddress.setSendToPremise(true);

                        try {
                            Gson gson = new Gson();
                            String addressUpdateRequest = gson.toJson(updateMailingAddress);
                            progressDialog = new CustomProgressDialog();
                            progressDialog.setCancelable(false);
                            showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progress_message));
                            MailingAddressRequest addressUpdateAPi = new MailingAddressRequest(this, getApplicationContext());
                            addressUpdateAPi.updateMailingAddress(addressUpdateRequest, url, "MAILING_ADDRESS_DIRECT_UPDATE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Sends the service address in the body used for other user types, with an
                        // empty care-of name and the same street, state and zip layout for the
                        // full address.
                        RequestUpdateMailingAddressGulf pojo = new RequestUpdateMailingAddressGulf();
                        pojo.setCareOfName("");
                        pojo.setAddressType(accountDetails.getServiceAddress().getAddressType());
                        pojo.setCity(accountDetails.getServiceAddress().getCity());
                        pojo.setState(accountDetails.getServiceAddress().getState());
                        pojo.setRegion(accountDetails.getServiceAddress().getState());
                        pojo.setStreetAddress(accountDetails.getServiceAddress().getLine1());

                        pojo.setZipCode(accountDetails.getServiceAddress().getZip());
                        String fullAddress = accountDetails.getServiceAddress().getLine1()+", "+ accountDetails.getServiceAddress().getState() + " " + accountDetails.getServiceAddress().getZip();
                        pojo.setFullAddress(fullAddress);
                        pojo.setAddressOverride(false);
                        String updateMailingUrl = String.format(ServiceUrls.resolveEndpointUrl(26), accountDetails.getContractAccountId());
                        try {
                            Gson gson = new Gson();
                            String addressUpdateRequest = gson.toJson(pojo);
                            gulfAddressRequest = pojo;
                            progressDialog = new CustomProgressDialog();
                            progressDialog.setCancelable(false);
                            showDialogFragmentDialog(progressDialog, getResources().getString(StringIds.progress_message));
                            MailingAddressRequest addressUpdateAPi = new MailingAddressRequest(this, getApplicationContext());
                            addressUpdateAPi.updateMailingAddress(addressUpdateRequest, updateMailingUrl, "MAILING_ADDRESS_DIRECT_UPDATE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is sent and no progress dialog is shown when no network is available.
            errorNetworkPopup();
        }
    }

    /**
     * Does nothing when the bill address already matches the service address, because the service
     * option is hidden then. Otherwise it switches the radios, marks the service address as
     * selected and hides the form, so the next submit skips validation.
     */
    public void selectServiceAddress(){
        RadioButton serviceRadio =  findViewById(ResourceIds.serviceAddressRadio);
        RadioButton mailingRadio =  findViewById(ResourceIds.mailingAddressRadio);
        if(!isBillAddressSameAsService()) {
            serviceRadio.setChecked(true);
            mailingRadio.setChecked(false);
            mailingAddressSelected = false;
            findViewById(ResourceIds.mailingAddressForm).setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the progress dialog first, then casts the response. Any exception, including a
     * failed cast or a null field, is caught and logged, leaving the screen as it is.
     */
    @Override
    public void onSuccess(String tagName, Object request) {
        try {
            progressDialog.dismissAllowingStateLoss();
            ResponseUpdateMailingAddress responseUpdateMailingAddress = (ResponseUpdateMailingAddress) request;
            // For a direct update, a server error is shown inline as HTML and recorded as a
            // service-address failure. Otherwise the confirmation screen opens with the returned
            // profile and message.
            if (tagName.equalsIgnoreCase("MAILING_ADDRESS_DIRECT_UPDATE")) {
                if(responseUpdateMailingAddress.getData().getError()!= null) {
                    errorText.setVisibility(View.VISIBLE);
                    setHtmlText(errorText, responseUpdateMailingAddress.getData().getError().getResultInfo());
                    AnswerWrapper.CustomEvent("EDIT_SERVICE_ADDRESS_FAILED", "errormessage",
                            responseUpdateMailingAddress.getData().getError().getResultInfo(), "errorcode", "200");
                }else {
                    AnswerWrapper.CustomEvent("EDIT_SERVICE_ADDRESS_SUCCESS");
                    AdobeWrapper.adobeTrackEndAction("Edit Mailing Address");
                    Intent intent = new Intent(this, ProfileConfirmation.class);
                    intent.putExtra("PROFILECONFIRMATION", "PROFILE_EDIT_MAILING_ADDRESS");
                    intent.putExtra("PROFILEINFO", responseUpdateMailingAddress.getData().getProfile());
                    intent.putExtra("PROFILECONFIRMMSG", responseUpdateMailingAddress.getData().getConfirmMessage());
                    startActivity(intent);
                }
            }else if (tagName.equalsIgnoreCase("MAILING_ADDRESS_EDIT_UPDATE")) {
                if (responseUpdateMailingAddress.getData().getError() != null) {
                    // An address conflict opens the confirmation-of-address screen with the
                    // request that was sent, the server response and the account. Which stored
                    // request is used depends on the same user-type test as in
                    // submitAddressUpdate. If the response has no billing address, no screen opens
                    // and no message is shown.
                    if(responseUpdateMailingAddress.getData().getError().getResultCode().equalsIgnoreCase("AddressFinalistConflict")) {
                        if (responseUpdateMailingAddress.getData().getBillingAddress() != null) {
                            Intent intent = new Intent(this, EditMailingAddressCofirm.class);
                            Bundle bundle = new Bundle();
                            if(AppWidePreferences.getUserType(this).equals("FPL")) {
                                bundle.putParcelable("PROFILE_REQ_EMAILADDRESS", mailingAddressRequest);
                            }else {
                                bundle.putParcelable("PROFILE_REQ_EMAILADDRESS", gulfAddressRequest);
                            }
                            bundle.putParcelable("PROFILE_RES_EMAILADDRESS", responseUpdateMailingAddress);
                            bundle.putParcelable("ACCOUNT_DETAILS", accountDetails);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_FAILED", "errormessage",
                                    "AddressFinalistConflict", "errorcode", "200");
                        }
                    }else {
                        errorText.setVisibility(View.VISIBLE);
                        setHtmlText(errorText, responseUpdateMailingAddress.getData().getError().getResultInfo());
                        AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_FAILED", "errormessage",
                                responseUpdateMailingAddress.getData().getError().getResultInfo(), "errorcode", "200");
                    }
                } else if (responseUpdateMailingAddress.getData().getProfile() != null) {
                    AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_SUCCESS");
                    AdobeWrapper.adobeTrackEndAction("Edit Mailing Address");
                    Intent intent = new Intent(this, ProfileConfirmation.class);
                    intent.putExtra("PROFILECONFIRMATION", "PROFILE_EDIT_MAILING_ADDRESS");
                    intent.putExtra("PROFILEINFO", responseUpdateMailingAddress.getData().getProfile());
                    intent.putExtra("PROFILECONFIRMMSG", responseUpdateMailingAddress.getData().getConfirmMessage());
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses FROM_HTML_MODE_LEGACY on Android N and later and the single-argument fromHtml before
     * that. Each link is then rebuilt by replaceUrlSpan.
     */
    protected void setHtmlText(TextView view, String htmlText) {
        try {
            Spanned result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(htmlText);
            }
// Replace links with bold, non-underlined clickable spans
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);
            URLSpan[] urls = strBuilder.getSpans(0, result.length(), URLSpan.class);
            for (final URLSpan span : urls) {
                replaceUrlSpan(strBuilder, span);
            }

            view.setText(strBuilder);
            // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gaining focus on an empty field shows its info message. On blur, street and city show an
     * error for a trimmed length of one or less. Care-of shows an error only for exactly one
     * character, so an empty optional care-of field is allowed.
     */
    @Override
    public void focusChangeListener(View view, boolean hasFocus) {
        if (view == careOfInput.getEdtTxtInputTxt()) {
            if (hasFocus) {
                if (careOfInput.getEdtTxtInputTxt().getText().toString().trim().equalsIgnoreCase("")) {
                    careOfInput.infoShowMessage();
                }
            } else {
                if (careOfInput.getEdtTxtInputTxt().getText().toString().trim().length() == 1) {
                    careOfInput.toolTipShowMessage();
                }
            }
        } else if (view == streetInput.getEdtTxtInputTxt()) {
            if (hasFocus) {
                if (streetInput.getEdtTxtInputTxt().getText().toString().trim().equalsIgnoreCase("")) {
                    streetInput.infoShowMessage();
                }
            } else {
                if (streetInput.getEdtTxtInputTxt().getText().toString().trim().length() <= 1) {
                    streetInput.toolTipShowMessage();
                }
            }
        } else if (view == cityInput.getEdtTxtInputTxt()) {
            if (hasFocus) {
                if (cityInput.getEdtTxtInputTxt().getText().toString().trim().equalsIgnoreCase("")) {
                    cityInput.infoShowMessage();
                }
            } else {
                if (cityInput.getEdtTxtInputTxt().getText().toString().trim().length() <= 1) {
                    cityInput.toolTipShowMessage();
                }
            }
        }
    }

    /**
     * Hides the keypad using the window token of whichever view currently has focus. When nothing
     * has focus, it does nothing.
     */
    @Override
    public void hideKeyboard(Activity activity) {
        View view = null;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            view = activity.getCurrentFocus();
        }
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only result code 999 from request 1000 is handled. It stores the chosen position and state
     * name and hides the state error and info. Any other result, such as backing out, leaves the
     * previous state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 999) {// city select
                selectedStatePos = data.getIntExtra("citySelectPos", 0);
                cityText.setText(data.getStringExtra("cityselect"));
                cityErrorLayout.setVisibility(View.GONE);
                findViewById(ResourceIds.stateInfoLayout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters here. The layout must be set before setupBottomSheet and bindViews look up
     * views, and bindViews must run before setupViews. Without extras, no views are bound or
     * wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_edit_mailing_address);
        setupBottomSheet();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountDetails = bundle.getParcelable("ACCOUNT_DETAILS");
            setHeaderText();
            bindViews();
            setupViews();
        }
        AdobeWrapper.adobeTrackStartAction("Edit Mailing Address");
    }

    /**
     * Records the failure under the service or mailing event name, chosen by tag, with the status
     * code. It then opens the profile exception screen.
     */
    @Override
    public void onError(String tagName, int errorStatusCode) {
        if(tagName.equalsIgnoreCase("MAILING_ADDRESS_DIRECT_UPDATE")) {
            AnswerWrapper.CustomEvent("EDIT_SERVICE_ADDRESS_FAILED", "errormessage",
                    "", "errorcode", String.valueOf(errorStatusCode));
        }else{
            AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_FAILED", "errormessage",
                    "", "errorcode", String.valueOf(errorStatusCode));
        }
        Intent intent = new Intent(this, ProfileExceptionActivity.class);
        intent.putExtra("PROFILEEXCEPTION",true);
        startActivity(intent);
    }

    /**
     * A transport failure only dismisses the progress dialog. The form stays as it was, so the
     * user can submit again.
     */
    @Override
    public void onFailure(String tagName) {
        progressDialog.dismissAllowingStateLoss();
    }
}
