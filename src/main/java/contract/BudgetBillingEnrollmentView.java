/*
 * Calls the budget-billing enrollment presenter makes into its screen: expanding sections, showing
 * email errors and loading, and moving on to confirmation, home, the exception screen, the
 * discontinue link or the landscape chart.
 */
package contract;

/**
 * The budget-billing enrollment screen, as its presenter drives it.
 */
public interface BudgetBillingEnrollmentView {
    void setEnrollInfoExpanded(boolean isExpanded);

    void showEmailError(String error);

    void setEmailSectionExpanded(boolean isExpanded);

    void setChartExpanded(boolean isExpanded);

    void navigateToConfirmation(String enrollMode);

    void openDiscontinueLink();

    void showLoading();

    void hideLoading();

    void onEnrolledAccountAdded(String accountNum);

    void onEnrollmentUpdated(String accountName);

    void openExceptionScreen();

    void goToHome();

    void openLandscapeChart();
}
