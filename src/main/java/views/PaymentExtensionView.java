/*
 * The calls through which the payment-extension offer screen's logic updates it. They cover the
 * choice between single and split layouts, loading and error states, denial details, opening the
 * confirmation with the accepted extension, links, and closing.
 */
package views;

import com.ixsanor.fpl.network.responsepojos.ResponseAcceptPaymentExtension;

/**
 * The payment-extension offer screen, as its interactor drives it.
 */
public interface PaymentExtensionView {
    void showSingleView();

    void showSplitView();

    void showLoading();

    void hideLoading();

    void showNetworkError();

    String getDenialReasonText(String denialReasonCode);

    void showDenial(String denialReason, boolean showFrequentlyAskedQuestions,
                    int denialReasonCode);

    void openConfirmation(ResponseAcceptPaymentExtension paymentExtensionInfo);

    void showExceptionScreen();

    void showGeneralError();

    void openLink(String urlLink);

    void closeScreen();
}
