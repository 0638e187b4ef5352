package com.ixsanor.fpl.presentation.budget_billing.enrollment;

/**
 * View contract describing the actions that {@link PeltaNoConfirmationActivity} can perform.
 */
interface PeltaNoView {

    /** Finishes the confirmation screen with a successful result. */
    void onEnrollmentSuccess();

    /** Invoked when the flow requires navigation back to the home screen. */
    void navigateHome();
}
