/*
 * The screen contract that the presenter drives, covering amount and account display, progress,
 * and the outcomes of enrollment and decline.
 */
package app.peltano;

public interface PeltaNoView {
    void setAccountNumber(String accountNumber);
    void showProgress();
    void hideProgress();
    void onEnrolledAccount(String accountNumber);
    void showEnrollmentSuccess(String accountNumber);
    void showEnrollError();
    void showNoThanksSuccess();
    void setBbAmount(double amount);
    void setEleAmount(double amount);
    void finishEnrollment();
}
