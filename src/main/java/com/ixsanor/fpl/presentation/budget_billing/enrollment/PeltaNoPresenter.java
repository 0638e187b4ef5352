package com.ixsanor.fpl.presentation.budget_billing.enrollment;

/**
 * Presenter responsible for confirmation screen navigation.
 */
class PeltaNoPresenter {

    private final PeltaNoView view;

    /**
     * The view may be null. Every presenter call then does nothing.
     */
    PeltaNoPresenter(PeltaNoView view) {
        this.view = view;
    }

    /** Navigates back to the home screen. */
    void navigateHome() {
        if (view != null) {
            view.navigateHome();
        }
    }

    /** Completes the flow when the user finishes the confirmation screen. */
    void finishWithSuccess() {
        if (view != null) {
            view.onEnrollmentSuccess();
        }
    }
}
