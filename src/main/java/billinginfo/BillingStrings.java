/*
 * Holds static lookup tables of display strings for the billing and payment options screen. labels
 * maps keys to short captions, and descriptions maps program codes to longer blurbs. Both maps are
 * DefaultValueMap instances constructed with an empty-string argument, and they are filled once by
 * the static initializer when the class is first used.
 */
package billinginfo;

import com.ixsanor.fpl.utilities.DefaultValueMap;

import java.util.HashMap;

/**
 * Abstract and made only of static members, so it is used through its two maps rather than
 * instantiated.
 */
public abstract class BillingStrings {	
	
	/**
	 * These are raw HashMap types, so keys and values are typed as Object; every entry put here is
	 * a String key with a String value, and readers must cast.
	 */
	public static final HashMap labels = new DefaultValueMap ("");
	public static final HashMap descriptions = new DefaultValueMap ("");	
	
	static {
		labels.put ("heading", "Billing & Payment Options");

		labels.put ("paymentOptions", "Payment Options");
		labels.put ("billingOptions", "Billing Options");
		labels.put ("reminders", "Reminders");

		//ABP
		labels.put ("abpLabel", "Acme Automatic Bill Pay<sup>&reg;</sup>");
		// Captions such as Enrolled and Enroll Now repeat under a separate key for each program,
		// so each program's wording can be changed on its own.
		labels.put ("abpEnrolledLabel", "Enrolled");
		labels.put ("abpEnrollNowLabel", "Enroll Now");
		labels.put ("abpPendingLabel", "Pending Enrollment");
		labels.put ("abpViewMakeChangesLabel", "View/Make Changes");
		labels.put ("abpSuspendedLabel", "Suspended");
		labels.put ("abpViewPreviousInfoLabel", "View Previous Info");
		labels.put ("abpDiscontinuedLabel", "Discontinued");
		
		//POL
		labels.put ("polLabel", "Acme Pay Online");
		labels.put ("polEnrolledLabel", "Enrolled");
		labels.put ("polEnrollNowLabel", "Enroll Now");
		labels.put ("polMakePaymentLabel", "Pay Bill");
		labels.put ("polEditBankInfoLabel", "Edit Bank Info");
		labels.put ("polCashOnlyLabel", "Cash Only");		
		labels.put ("polEditCancelScheduledPymtLabel", "Edit/Cancel Scheduled Payment");
		labels.put ("polDiscontinueLabel", "Discontinue");
		labels.put ("polSuspendedLabel", "Suspended");
		
		labels.put ("allPymtOptionsLabel", "All Payment Options");
		labels.put ("seeOptionsLabel", "See Options");
		
		
		//EBL
		labels.put ("embLabel", "Acme eBill<sup>&reg;</sup>");
		labels.put ("embEnrolledLabel", "Enrolled");
		labels.put ("embEnrollNowLabel", "Enroll Now");
		labels.put ("embPendingLabel", "Pending Enrollment");
		labels.put ("embPendingDiscontinueLabel", "Pending Discontinue");
		labels.put ("embDiscontinueLabel", "Discontinue");
		labels.put ("embEditLabel", "Edit");
		
		//Check Free
		labels.put ("checkFreeLabel", "Pay Through Your Bank");
		labels.put ("cfbLabel", "Receive Through Your Bank");
		labels.put ("checkFreeEnrollNowLabel", "Enroll Now");
		labels.put ("checkFreeEnrolledLabel", "Enrolled");
		
		//Budget Billing
		labels.put ("bbLabel", "Acme Budget Billing<sup>&reg;</sup>");
		labels.put ("bbEnrollNowLabel", "Enroll Now");
		labels.put ("bbEnrolledLabel", "Enrolled");
		// Key and text differ here: bbDiscontinueLabel shows "View Graph/Edit".
		labels.put ("bbDiscontinueLabel", "View Graph/Edit");
		labels.put ("bbPendingActivationLabel", "Pending Enrollment");
		labels.put ("bbPendingDeactivationLabel", "Pending Discontinue");
		
		//Payment Reminder
		labels.put ("paymentReminderLabel", "Payment Reminder<sup>&reg;</sup>");
		labels.put ("paymentReminderEnrolledLabel", "Enrolled");
		labels.put ("paymentReminderSubscribeLabel", "Enroll Now");
		labels.put ("paymentReminderUnsubscribeLabel", "Discontinue");
		
		//Credit Card
		labels.put ("creditCardLabel", "Credit Card");
		labels.put ("creditCardMakePaymentLabel", "Pay with Card");
		
		//PEXT
		labels.put ("pextLabel", "Payment Extension");
		labels.put ("pextRequestExtLabel", "Request Extension");
		labels.put ("pextHistoryLinkLabel", "Extension History");
		
		//Friendly Reminder
		labels.put ("friendlyRemLabel", "Acme Friendly Reminder<sup>&reg;</sup>");
		labels.put ("friendlyRemEnrollNowLabel", "Enroll Now");
		labels.put ("friendlyRemEnrolledLabel", "Enrolled");
		labels.put ("friendlyRemDiscontinueLabel", "Discontinue");

		//62Plus
		labels.put ("fpl62PlusLabel", "Acme 62Plus<sup>&reg;</sup>");
		// Readers must use the exact key fpl62PlusbEnrolledLabel, which breaks the naming pattern
		// of its siblings.
		labels.put ("fpl62PlusbEnrolledLabel", "Enrolled");
		labels.put ("fpl62PlusEnrollNowLabel", "Enroll Now");
		labels.put ("fpl62PlusPendingLabel", "Pending Enrollment");
		labels.put ("fpl62PlusPendingDiscontinueLabel", "Pending Discontinue");
		labels.put ("fpl62PlusDiscontinueLabel", "Discontinue");
		// Unlike the other entries, this one uses a spaced phrase as its key, identical to its
		// value.
		labels.put ("Learn More", "Learn More");
		// tempDesc is a reused scratch variable; each put stores the current String reference, so
		// reassigning tempDesc afterwards leaves earlier entries unchanged.
		String tempDesc;
		tempDesc = "Pay your bill immediately. We will debit your bank account and credit your payment within minutes.";
		// Descriptions are keyed by short codes or names such as POL, ABP, EBL, BBL and
		// CreditCard, not by the label keys above.
		descriptions.put ("POL", tempDesc);

		tempDesc = "Have your bill amount automatically deducted from your bank account every month with this free service.";
		descriptions.put ("ABP", tempDesc);

		tempDesc = "Use your credit or debit card to pay your Acme bill through Western Union&reg; Speedpay&reg;. Your payment posts within minutes. A fee applies.";
		descriptions.put ("CreditCard", tempDesc);

		tempDesc = "The convenient, secure way to receive and review your bill via email.";
		descriptions.put ("EBL", tempDesc);
		
		tempDesc = "A free program that gives you steadier bills throughout the year to help you plan your monthly expenses.";
		descriptions.put ("BBL", tempDesc);
		
		tempDesc = "Set up a Friendly Reminder for a loved one to receive a notice before your power is shut off for non-payment.";
		descriptions.put ("FriendlyReminder", tempDesc);

	}
}
