/*
 * Confirms a mailing-address change by showing the chosen new address beside the current billing
 * address, then sends an update request when the user confirms. onCreate reads the account, the
 * address response and one of two request objects from the intent extras, picking the request type
 * by the stored user type. It then fills the header and both address blocks. The confirm button
 * builds a JSON body with Gson and posts it through MailingAddressRequest, which reports back to
 * this activity through onSuccess, onError or onFailure. Each of those callbacks closes the
 * progress dialog that submitAddressUpdate opened, so a callback is only expected after a submit.
 */
package com.ixsanor.fpl.uimodule.information.activity;

import res.R;

import app.reports.MailingAddressRequest;
import app.reports.ResultCallback;

import instrumentation.ActivityLifecycleHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.AdobeWrapper;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateMailingAddress;
import com.ixsanor.fpl.network.responsepojos.RequestUpdateMailingAddressGulf;
import com.ixsanor.fpl.network.responsepojos.ResponseUpdateMailingAddress;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

public class EditMailingAddressCofirm extends BaseActivity implements ResultCallback {
    TextViewCustomFont addressLine1View,cityStateZipView,careOfView,billLine1View,billCityStateZipView,billCareOfView;
    /**
     * Created anew on each submit; the three ResultCallback methods dereference it, so they assume
     * submitAddressUpdate ran first.
     */
    private CustomProgressDialog progressDialog;
    TextViewCustomFont errorView;
    /**
     * Supplies the id put into the update URL: the contract account id on the non-"FPL" path, the
     * account number on the "FPL" path.
     */
    private AccountDetails accountDetails;
    /**
     * Filled in onCreate only when the user type is "FPL"; otherwise requestGulfAddress is filled
     * and this stays null.
     */
    RequestUpdateMailingAddress requestFplAddress;
    /**
     * Its billing address is shown in the second block and is also what submitAddressUpdate sends
     * on both paths.
     */
    ResponseUpdateMailingAddress responseAddress;
    RequestUpdateMailingAddressGulf requestGulfAddress;
    /**
     * To close Screen
     *
     * @param view View
     */
    private void closeScreen(View view) {
        finish();
    }

    /**
     * Fills both address blocks and binds errorView, which onSuccess later uses, so this must run
     * before a response arrives.
     */
    private void populateAddresses(){
        errorView =findViewById(R.id.errorView);
        String  chooseUpdatedAddressLine1="",chooseUpdatedaddressCareOf="",chooseUpdatedaddressState="",chooseUpdatedaddressZip="",chooseUpdatedaddressCity="";
        //Choose Updated Address
        if(!AppWidePreferences.getUserType(this).equals("FPL")){

            // Any user type other than "FPL" reads the flat request fields; "FPL" reads the nested
            // data, then bill address.
            chooseUpdatedAddressLine1 =requestGulfAddress.getStreetAddress();
            chooseUpdatedaddressCareOf =requestGulfAddress.getCareOfName();
            chooseUpdatedaddressState=requestGulfAddress.getState();
            chooseUpdatedaddressZip=requestGulfAddress.getZipCode();
            chooseUpdatedaddressCity=requestGulfAddress.getCity();

        }else{
            chooseUpdatedAddressLine1 =requestFplAddress.getData().getBillAddress().getLine1();
            chooseUpdatedaddressCareOf =requestFplAddress.getData().getBillAddress().getCareofName();
            chooseUpdatedaddressState=requestFplAddress.getData().getBillAddress().getState();
            chooseUpdatedaddressZip=requestFplAddress.getData().getBillAddress().getZip();
            chooseUpdatedaddressCity=requestFplAddress.getData().getBillAddress().getCity();
        }

        //Billing Address
        String  addressLine1 = responseAddress.getData().getBillingAddress().getLine1();
        String addressCareOf = responseAddress.getData().getBillingAddress().getCareofName();
        String addressState =responseAddress.getData().getBillingAddress().getState();
        String addressZip =responseAddress.getData().getBillingAddress().getZip();
        String addressCity =responseAddress.getData().getBillingAddress().getCity();

        // City, state and zip are joined with single spaces, e.g. city "C", state "S", zip "Z"
        // gives "C S Z"; a null part shows as "null" by Java string concatenation.
        String addressCityStateZip=chooseUpdatedaddressCity + " "+chooseUpdatedaddressState+" "+chooseUpdatedaddressZip  ;

        String billingAddressCityStateZip=addressCity + " "+addressState+" "+addressZip  ;
        //Choose Update Address
        addressLine1View = (TextViewCustomFont) findViewById(R.id.addressLine1View);
        cityStateZipView = (TextViewCustomFont) findViewById(R.id.cityStateZipView);
        careOfView = (TextViewCustomFont) findViewById(R.id.careOfView);
        // A null or empty care-of name hides the row with GONE, so it takes no space in the
        // layout.
        if(!(chooseUpdatedaddressCareOf == null || chooseUpdatedaddressCareOf.isEmpty())){
            careOfView.setText(chooseUpdatedaddressCareOf);
        }
        else{
            careOfView.setVisibility(View.GONE);
        }
        addressLine1View.setText(chooseUpdatedAddressLine1);
        cityStateZipView.setText(addressCityStateZip);
        //Billing Address

        billLine1View = (TextViewCustomFont) findViewById(R.id.billLine1View);
        billCityStateZipView = (TextViewCustomFont) findViewById(R.id.billCityStateZipView);
        billCareOfView = (TextViewCustomFont) findViewById(R.id.billCareOfView);
        //To Set the Addresses
        billLine1View.setText(addressLine1);
        billCityStateZipView.setText(billingAddressCityStateZip);
        // Same rule as the chosen-address block: the billing care-of row is hidden when the value
        // is null or empty.
        if(!(addressCareOf == null || addressCareOf.isEmpty())){
            billCareOfView.setText(addressCareOf);
        }
        else{
            billCareOfView.setVisibility(View.GONE);
        }




    }


    /**
     * Sets the title and section header text and makes the back area close the screen.
     */
    private void setupHeader() {
        // To set text color
        TextView titleTV = (TextViewCustomFont) findViewById(R.id.centerTextView);
        titleTV.setText(getResources().getString(R.string.edit_mailingaddress));
        titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.homeTextColor));
        titleTV.setTextSize(16);

        TextViewCustomFont chooseUpdatedAddressHeaderTV = (TextViewCustomFont) findViewById(R.id.chooseUpdatedaddressTV);
        chooseUpdatedAddressHeaderTV.setText(AppUtil.getMobileText(getApplicationContext(), "EditProfile_address_choose_usps_msg_header", getResources().getString(R.string.profile_choose_updated_address_header)));


        RelativeLayout backLayout = findViewById(R.id.backLayout);

        // Tapping the back area finishes this activity, the same as the cancel button.
        ActivityLifecycleHelper.setOnClickListener(backLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen(view);
            }
        });

    }

    /**
     * Builds the update body from the billing address in responseAddress, in the shape that
     * matches the user type, opens a non-cancellable progress dialog and starts the request. The
     * request type string passed along is "MAILING_ADDRESS_DIRECT_UPDATE" on both paths.
     */
    private void submitAddressUpdate() {
       if(!AppWidePreferences.getUserType(this).equals("FPL")){
            RequestUpdateMailingAddressGulf request = new RequestUpdateMailingAddressGulf();
            request.setAddressType(responseAddress.getData().getBillingAddress().getAddressType());
            // The care-of name is always sent as an empty string on this path.
            request.setCareOfName("");
            request.setCity(responseAddress.getData().getBillingAddress().getCity());
            request.setState(responseAddress.getData().getBillingAddress().getState());
            // Region is filled from the same state value as the state field.
            request.setRegion(responseAddress.getData().getBillingAddress().getState());
            request.setStreetAddress(responseAddress.getData().getBillingAddress().getLine1());
            request.setZipCode(responseAddress.getData().getBillingAddress().getZip());
            // The full address is line1, a comma, then state and zip, e.g. "L1", "S", "Z" gives
            // "L1, S Z"; the city is not included.
            request.setFullAddress(responseAddress.getData().getBillingAddress().getLine1()+", "+
                    responseAddress.getData().getBillingAddress().getState()+" "
                    +responseAddress.getData().getBillingAddress().getZip());
            request.setAddressOverride(false);

            // The endpoint pattern is formatted with the contract account id; any exception from
            // here on is caught and dropped.
            String url=String.format(ServiceUrls.resolveEndpointUrl(26), accountDetails.getContractAccountId());
           try {
               String requestJsonString = new Gson().toJson(request);
               // The dialog cannot be cancelled, so it stays until onSuccess, onError or
               // onFailure dismisses it.
               progressDialog = new CustomProgressDialog();
               progressDialog.setCancelable(false);
               showDialogFragmentDialog(progressDialog, getResources().getString(R.string.progress_loading_please_wait));
               MailingAddressRequest astest = new MailingAddressRequest(EditMailingAddressCofirm.this, getApplicationContext());
               astest.updateMailingAddress(requestJsonString, url,"MAILING_ADDRESS_DIRECT_UPDATE");
           } catch (Exception e) {

           }
        }
        else {
            RequestUpdateMailingAddress.BillAddress billAddress = new RequestUpdateMailingAddress.BillAddress();
            billAddress.setState(responseAddress.getData().getBillingAddress().getState());
            billAddress.setZip(responseAddress.getData().getBillingAddress().getZip());
            billAddress.setCity(responseAddress.getData().getBillingAddress().getCity());
            billAddress.setLine1(responseAddress.getData().getBillingAddress().getLine1());
            billAddress.setAddressType(responseAddress.getData().getBillingAddress().getAddressType());
            billAddress.setInternationalAddress(responseAddress.getData().getBillingAddress().getInternationalAddress());
            String careOf = responseAddress.getData().getBillingAddress().getCareofName();
            // The care-of name is set, trimmed, only when it has non-whitespace text; otherwise
            // the field stays unset.
            if(careOf != null && !careOf.trim().equalsIgnoreCase(""))
                billAddress.setCareofName(careOf.trim());

            RequestUpdateMailingAddress.Data data = new RequestUpdateMailingAddress.Data();
            data.setBillAddress(billAddress);

            RequestUpdateMailingAddress request = new RequestUpdateMailingAddress();
            request.setData(data);
            request.setChannel("web");
            request.setSendToPremise(false);
            // The start date is copied from the FPL request that came in through the intent.
            request.setStartDate(requestFplAddress.getStartDate());

            String endDate = requestFplAddress.getEndDate();
            // The end date is copied only when it is non-null and non-empty.
            if (!(endDate == null || endDate.equalsIgnoreCase("")))
                request.setEndDate(requestFplAddress.getEndDate());


            String requestJsonString = new Gson().toJson(request);
            Log.e("EditMailingCofirm","EditMailingCofirm .."+requestJsonString);
            progressDialog = new CustomProgressDialog();
            progressDialog.setCancelable(false);
            showDialogFragmentDialog(progressDialog, getResources().getString(R.string.progress_loading_please_wait));
            String endpoint = ServiceUrls.resolveEndpointUrl(26);
            // The same endpoint pattern as the other path, formatted here with the account number
            // instead of the contract account id.
            String updateEmailUrl = String.format(endpoint, accountDetails.getAccountNumber());
            MailingAddressRequest astest = new MailingAddressRequest(EditMailingAddressCofirm.this, getApplicationContext());
            astest.updateMailingAddress(requestJsonString, updateEmailUrl,"MAILING_ADDRESS_DIRECT_UPDATE");
        }
    }

    /**
     * To show progress Fragment Dialog
     */
    private void showDialogFragmentDialog(CustomProgressDialog alertDialog, String fragmentTAG) {
        // Adds the dialog fragment with the loading message as its tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(alertDialog, fragmentTAG);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, rather than throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * A null response or null data leaves only the dialog dismissed and the screen unchanged.
     */
    @Override
    public void onSuccess(String requestType, Object response) {
        progressDialog.dismissAllowingStateLoss();
        ResponseUpdateMailingAddress responseUpdateMailingAddress = (ResponseUpdateMailingAddress) response;
        if (responseUpdateMailingAddress != null && responseUpdateMailingAddress.getData() != null) {
            // A server error inside a normal response is shown inline and logged with code "200";
            // the user stays on this screen and can retry.
            if (responseUpdateMailingAddress.getData().getError() != null) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(responseUpdateMailingAddress.getData().getError().getResultInfo());

                AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_FAILED", "errormessage", responseUpdateMailingAddress.getData().getError().getResultInfo(), "errorcode", "200");
            } else {

                // On success the confirmation screen gets the type key
                // "PROFILE_EDIT_MAILING_ADDRESS", which ProfileConfirmation switches on, plus the
                // returned profile and confirm message.
                Intent confirmIntent = new Intent(EditMailingAddressCofirm.this, ProfileConfirmation.class);
                confirmIntent.putExtra("PROFILECONFIRMATION", "PROFILE_EDIT_MAILING_ADDRESS");
                confirmIntent.putExtra("PROFILEINFO", responseUpdateMailingAddress.getData().getProfile());
                confirmIntent.putExtra("PROFILECONFIRMMSG", responseUpdateMailingAddress.getData().getConfirmMessage());
                startActivity(confirmIntent);
                AdobeWrapper.adobeTrackEndAction("Edit Mailing Address");
                AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_SUCCESS");


            }
        }


    }

    /**
     * Loads the extras and fills the screen, then wires confirm and cancel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_mailingaddress_confirm);

        Bundle extras = getIntent().getExtras();
        // With no extras, the header and addresses are not filled and errorView stays unbound, but
        // both buttons are still wired.
        if (extras != null) {
            accountDetails = extras.getParcelable("ACCOUNT_DETAILS");
            responseAddress=extras.getParcelable("PROFILE_RES_EMAILADDRESS");
            // The user type chooses which request class the "PROFILE_REQ_EMAILADDRESS" extra is
            // read into; this must match the check in populateAddresses and submitAddressUpdate.
            if(!AppWidePreferences.getUserType(this).equals("FPL")){

                requestGulfAddress=extras.getParcelable("PROFILE_REQ_EMAILADDRESS");
            }
            else{
                requestFplAddress=extras.getParcelable("PROFILE_REQ_EMAILADDRESS");
            }
            setupHeader();
            populateAddresses();

        }

        ActivityLifecycleHelper.setOnClickListener(findViewById(R.id.confirmButton), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddressUpdate();
            }
        });
        ActivityLifecycleHelper.setOnClickListener(findViewById(R.id.cancelButton), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    /**
     * A transport or HTTP error logs the code and opens the general profile error screen with the
     * PROFILEEXCEPTION flag, which that screen uses to route back home.
     */
    @Override
    public void onError(String requestType, int errorCode) {
        progressDialog.dismissAllowingStateLoss();
        AnswerWrapper.CustomEvent("EDIT_MAILING_ADDRESS_FAILED", "errormessage", "", "errorcode", String.valueOf(errorCode));

        Intent exceptionIntent= new Intent(EditMailingAddressCofirm.this, ProfileExceptionActivity.class);
        exceptionIntent.putExtra("PROFILEEXCEPTION",true);
        startActivity(exceptionIntent);
    }

    /**
     * Only closes the dialog; no message is shown and the user stays on this screen.
     */
    @Override
    public void onFailure(String failureMessage) {
        progressDialog.dismissAllowingStateLoss();
    }

}
