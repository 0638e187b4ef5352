/*
 * Callback for an account-summary call: popup dismissal, client error status, generic failure, or
 * success with login data.
 */
package com.ixsanor.fpl.network;

import com.ixsanor.fpl.network.responsepojos.ResponseLoginData;

public interface AccountSummaryCallback {

    void callBackForDismissPopup();

    void accSummaryClientError(int statusCode);

    void showGenericException();

    void successResponse(ResponseLoginData aData, String activeCustomerIndex, String accNo);

}
