/*
 * Holds the fixed display data for a balance breakdown screen: key arrays and matching
 * column-title arrays for each detail table, format templates that explain each balance code,
 * readable names for debit and credit type codes, and the label, button and description texts for
 * payment actions. Everything lives in public static fields that one static initializer fills in
 * order, once, when the class is first initialized, so every reader shares the same maps. Debit
 * and credit names come from AppUtil.getMobileText called with the context from
 * FPLApplication.getAppContext() at that moment, while the other maps hold literal text. Callers
 * look entries up by exact key and format the templates themselves.
 */
package com.ixsanor.fpl.utilities;

import com.ixsanor.fpl.common.FPLApplication;

import java.util.HashMap;

/**
 * Declared abstract with no abstract methods and no constructor, so it cannot be created with new
 * and serves only as a holder for static members.
 */
public abstract class BalanceDisplayTables {

	// Field keys of each balance detail table; the header arrays below hold the matching column titles.
	public static final String[] finalNoticeFieldKeys = {"finalNoticeIssueDate", "finalNoticeIssueAmt", "finalNoticeRemaining",
			"finalNoticeDueDate"};
	/**
	 * Same last three keys as finalNoticeFieldKeys, but the first column shows
	 * initialDebitDescription instead of the issue date; descriptionFinalNoticeHeaders titles it.
	 */
	public static final String[] initialDebitFinalNoticeKeys = {"initialDebitDescription", "finalNoticeIssueAmt", "finalNoticeRemaining",
			"finalNoticeDueDate"};
	/**
	 * Uses finalNoticeRemainingAmount, not finalNoticeRemaining as the two arrays above do, so a
	 * row shown with this table must carry that exact key. The initialDebitDueDate column is
	 * titled "Past Due Date".
	 */
	public static final String[] initialDebitFinalNoticeRemainingKeys = {"initialDebitDescription", "initialDebitDueDate",
			"finalNoticeIssueAmt", "finalNoticeRemainingAmount"};
	/**
	 * Billed-charge table: amountBilled sits under "Billed Amount" and amountRemaining under
	 * "Remaining" in descriptionBilledHeaders.
	 */
	public static final String[] initialDebitBilledKeys = { "initialDebitDescription", "initialDebitDueDate", "amountBilled",
			"amountRemaining"};
	/**
	 * Column order differs from the other debit tables: the due date comes first, then the
	 * description. Keys are matched exactly as written, so instalmentAmount must appear in the row
	 * data with this spelling.
	 */
	public static final String[] installmentKeys = { "initialDebitDueDate", "initialDebitDescription", "instalmentAmount",
			"remainingAmount"};
	/**
	 * Holds both amountRemaining (index 1) and remainingAmount (index 3), and
	 * extensionInstallmentHeaders titles both "Remaining". Only the position tells the two columns
	 * apart, not the title.
	 */
	public static final String[] extensionKeys = { "totalExtentionAmount", "amountRemaining", "totalInstallments", "remainingAmount"};
	/**
	 * Two-column table. It is paired with descriptionRemainingHeaders, which also has two entries.
	 */
	public static final String[] initialDebitBalanceKeys = {"initialDebitDescription", "amountRemaining"};
	/**
	 * Payment/credit table with no amount column: only the date and the source, titled by
	 * paymentCreditHeaders.
	 */
	public static final String[] paymentCreditKeys = {"datePaymentMadeOrCreditPlaced", "formOfPaymentOrCreditSource"};
	/**
	 * Three columns. Its header array, commitmentHeaders, also has three entries.
	 */
	public static final String[] commitmentKeys = {"committedDate", "amount", "committedExpirationDate"};
	
	/**
	 * The nine header arrays come in the same order as the nine key arrays, and their lengths
	 * match pair by pair (4,4,4,4,4,4,2,2,3). A table built by index i reads key[i] and header[i],
	 * so adding or moving a key needs the same change at the same index here. The final modifier
	 * fixes only the array reference, and the elements can still be written.
	 */
	public static final String[] finalNoticeColumnHeaders = {"Issued On", "Final Notice Amount", "Remaining", "Notice Due Date"};
	public static final String[] descriptionFinalNoticeHeaders = {"Description", "Final Notice Amount", "Remaining", "Notice Due Date"};
	/**
	 * "Past Due Date" is the title for initialDebitDueDate, the second key of
	 * initialDebitFinalNoticeRemainingKeys.
	 */
	public static final String[] descriptionPastDueHeaders = {"Description", "Past Due Date", "Final Notice Amount", "Remaining"};
	/**
	 * Index 2, "Billed Amount", lines up with amountBilled in initialDebitBilledKeys.
	 */
	public static final String[] descriptionBilledHeaders = { "Description", "Past Due Date", "Billed Amount", "Remaining"};
	/**
	 * Follows installmentKeys order: the due date under "Past Due Date" first, and
	 * instalmentAmount shown as "Extended Amount".
	 */
	public static final String[] pastDueExtendedHeaders = { "Past Due Date", "Description", "Extended Amount", "Remaining"};
	/**
	 * "Remaining" appears twice, at index 1 and at index 3, to match the two distinct remaining
	 * keys in extensionKeys.
	 */
	public static final String[] extensionInstallmentHeaders = { "Extended Amount", "Remaining", "Installments", "Remaining"};
	public static final String[] descriptionRemainingHeaders = { "Description", "Remaining"};
	/**
	 * "Date Received" titles datePaymentMadeOrCreditPlaced, and "Credit/Payment Type" titles
	 * formOfPaymentOrCreditSource.
	 */
	public static final String[] paymentCreditHeaders = { "Date Received", "Credit/Payment Type"};
	/**
	 * "Payment Committed Until" titles committedExpirationDate, the last commitment key.
	 */
	public static final String[] commitmentHeaders = { "Date", "Amount", "Payment Committed Until"};

	
	/**
	 * Built with an empty string as its constructor argument. One map holds three kinds of key:
	 * four-letter balance codes, deposit reason codes, and camelCase message keys. A put on a key
	 * that already exists replaces the earlier text, so a new key must not collide with any of
	 * them.
	 */
	public static final HashMap<String, String> balanceDescriptions = new DefaultValueMap("");
	/**
	 * Built with "Other" as its constructor argument, the same text the "other" entry gets as its
	 * third getMobileText argument.
	 */
	public static final HashMap<String, String> debitTypeNames = new DefaultValueMap("Other");
	/**
	 * Built with "Other", the label that many credit codes below also carry.
	 */
	public static final HashMap<String, String> creditTypeNames = new DefaultValueMap("Other");
	/**
	 * Keys are an action base name followed by "Residential" or "Commercial", for example
	 * payOnlineResidential.
	 */
	public static final HashMap<String, String> payActionLabels = new DefaultValueMap("");
	/**
	 * Keys insert "Button" between the base name and the segment, for example
	 * payOnlineButtonResidential.
	 */
	public static final HashMap<String, String> payButtonLabels = new DefaultValueMap("");
	/**
	 * Keys insert "Description" between the base name and the segment, for example
	 * payOnlineDescriptionCommercial.
	 */
	public static final HashMap<String, String> payActionDescriptions = new DefaultValueMap("");
	
	static{

		// The static initializer runs once, top to bottom, when the class is initialized.
		// Templates with %s are meant for String.format: String.format(text, "$85.00") gives "The
		// amount of $85.00 includes…". Formatting one with no argument throws
		// MissingFormatArgumentException. This text lists the same four columns, in the same
		// order, as finalNoticeColumnHeaders. Its quoted menu name matches the debitsAndCredits
		// labels in payActionLabels.
		balanceDescriptions.put("DFRS", "The amount of %s includes any prior final notice balance that is past its due date. "+
		"\n\nThis does not include charges for certain programs or fees. It is the minimum amount needed to reconnect your "+
		"service. If you have any payments/credits showing as pending on your account, they have not yet been applied to "+
		"this amount.\n\nBelow you will find a break down of the final notice(s) issued that is part of this amount. It "+
		"includes the date issued, the amount the notice was for, the remaining amount for the notice, and the date the "+
		"notice was due.\n\nTo view further details including recent payments, select \"View Billing & Payment History\" "+
		"on the drop down menu.");
		// The breakdown paragraph is the same as for DFRS. Only the first sentence differs, which
		// sets out the minimum that avoids collection activity rather than the reconnect amount.
		balanceDescriptions.put("DFAD", "The amount of %s is the minimum amount required to avoid further collection "+
		"activity.\n\nThis does not include charges for certain programs or fees. If you have any payments/credits showing "+
		"as pending on your account, they have not yet been applied to this amount.\n\nBelow you will find a break down of "+
		"the final notice(s) issued that is part of this amount. It includes the date issued, the amount the notice was for, "+
		"the remaining amount for the notice, and the date the notice was due.\n\nTo view further details including recent "+
		"payments, select \"View Billing & Payment History\" on the drop down menu.");
		// One %s placeholder. The breakdown paragraph names charges and final notices but lists no
		// columns, unlike DFRS and DFAD.
		balanceDescriptions.put("BPID", "The amount of %s is for a prior final notice balance.\n\nThis may also include past "+
		"due charges for fees or program charges that have been left unpaid. These might be a subset of another final notice "+
		"balance, but is seperated since it is not part of the minimum amount required to be paid to avoid collection activity. "+
		"\n\nSince payments are always applied to the oldest balance first, we encourage full payment of the total past due "+
		"amount, not just the minimum.\n\nBelow you will find a break down of the charges and final notices that are part "+
		"of this amount.\n\nTo view further details including recent payments, select \"View Billing & Payment History\" on "+
		"the drop down menu.");
		// Same as DFDI except for the last sentence, which quotes "Request More Time to Pay", the
		// text stored for pextResidential and pextCommercial. If either text changes, the other
		// must change with it to stay in step.
		balanceDescriptions.put("DFAC", "The amount of %s includes charges where the due date has passed, and as a result, a "+
		"final notice has been issued.\n\nBelow you will find a breakdown of the past due balance. It includes the charges past "+
		"due with their initial due date, the amount the notice was for and the amount remaining.\n\nTo view further details "+
		"including full description for any charges or recent payments, select \"View Billing & Payment History\" on the drop "+
		"down menu. You can also select \"Request More Time to Pay\" to see if you qualify for a payment extension.");
		// The columns it describes (description, initial due date, notice amount, remaining) match
		// initialDebitFinalNoticeRemainingKeys with descriptionPastDueHeaders.
		balanceDescriptions.put("DFDI", "The amount of %s includes charges where the due date has passed, and as a result, a "+
		"final notice has been issued.\n\nBelow you will find a breakdown of the past due balance. It includes the charges past "+
		"due with their initial due date, the amount the notice was for and the amount remaining.\n\nTo view further details "+
		"including full description for any charges or  recent payments, select \"View Billing & Payment History\" on the drop "+
		"down menu.");
		// Covers the case where the due date has passed but no final notice has been issued. Its
		// wording says "the amount the notice was for".
		balanceDescriptions.put("BPAC", "The amount of %s includes charges where your due date has passed, but we have not issued "+
		"you a final notice for this amount.\n\nBelow you will find a breakdown of the past due balance. It includes the charges "+
		"past due with their initial due date, the amount the notice was for and the amount remaining.\n\nTo view further "+
		"details including recent payments, select \"View Billing & Payment History\" on the drop down menu.");
		// Word for word the same as BPAC except that it says "the amount the charge was for".
		balanceDescriptions.put("PDBA", "The amount of %s includes charges where your due date has passed, but we have not issued "+
		"you a final notice for this amount.\n\nBelow you will find a breakdown of the past due balance. It includes the charges "+
		"past due with their initial due date, the amount the charge was for and the amount remaining.\n\nTo view further "+
		"details including recent payments, select \"View Billing & Payment History\" on the drop down menu.");
		// Has no placeholder, so String.format returns it unchanged even when given an amount,
		// because extra arguments are ignored. It is the only balance-code text here that ends
		// without a breakdown or a menu hint.
		balanceDescriptions.put("PEXT", "This is an agreement you made with Acme Electric to pay the amount indicated to allow for extra "+
		"time.  It is due in full by the date indicated to avoid collection action.");
		// Uses indexed placeholders and so needs two arguments: the amount first, then the due
		// date text. Given ("$40.00", d), the first sentence reads "The amount of $40.00 is for
		// charges due on " followed by d. With only one argument, %2$s throws
		// MissingFormatArgumentException.
		balanceDescriptions.put("DEBT", "The amount of %1$s is for charges due on %2$s.\n\nBelow you will find a breakdown of "+
		"the balance. It includes the charges billed, the amount the charge was for and the amount remaining.");
		// Reads "The amount %s" without "of", so the formatted amount directly follows "amount".
		balanceDescriptions.put("NDDT", "The amount %s is for charges that are in the process of being billed to your account.\n\n"+
		"This amount will be billed as part of your next monthly bill or you will receive an individual statement with a "+
		"due date.");
		// One placeholder, which takes the billed deposit amount.
		balanceDescriptions.put("DRSP", "This balance is for a deposit billed of %s so that your total deposit covers two "+
		"months of electric usage as required.");
		// A single sentence with one placeholder, which takes the deposit amount.
		balanceDescriptions.put("DRCS", "Your balance includes a deposit of %s required to be paid before your service is connected.");
		// One placeholder, which takes the amount still remaining under the payment arrangement.
		balanceDescriptions.put("OPXT", "The amount %s is the amount that is remaining as part of a payment arrangement that "+
		"provides you extra time to pay. Each installment is added to your monthly bill based on your agreed-upon schedule.");
		// The columns it describes (initial due date, charge description, amount extended,
		// remaining) follow installmentKeys order, with the titles in pastDueExtendedHeaders.
		balanceDescriptions.put("INST", "The amount %s is for an installment that is part of a payment arrangement that provides "+
		"you extra time to pay. With a few exceptions, any payments made would most likely be applied to this amount first.\n\n"+
		"Below you will find a breakdown for this installment. It includes  when the bill was initially due, what the charge "+
		"is for, the amount initially extended and the remaining balance.");
		// Its closing sentence describes the three commitment columns in commitmentKeys order:
		// received date, amount, and latest payment date.
		balanceDescriptions.put("TACB", "You have an active payment assistance commitment in the amount of %s. Your account "+
		"is protected for this amount until the date below or the Assist Commitment has been paid.  If not paid by this date, "+
		"the amount of the commitment will be added back to your balance.\n\nBelow you will find the date we received the "+
		"commitment, the amount, and the latest date the agency can submit the payment for it to be applied to your account.");
		// Begins "This amount of %s", unlike the "The amount" wording of the other templates. It
		// pairs with the date and source columns of paymentCreditKeys.
		balanceDescriptions.put("PPAY", "This amount of %s includes payments or credits that have not yet been fully posted "+
		"to your account. Below please find the date(s) the payment/credit was received. Please note, even though it has not "+
		"been applied to your balance, we do make sure this amount is considered prior to any collection activity and/or "+
		"satisfying any agreed extended amounts.");
		// From here to 6MOR the keys are deposit reason codes. These texts have no placeholder and
		// share the map with the balance codes.
		balanceDescriptions.put("INIT", "The deposit was billed due to deposit requirements for new accounts.");
		// Deposit reason text with no placeholder. Formatting it returns the same string.
		balanceDescriptions.put("ADWL", "The deposit was billed due to changes in payment history.");
		// Deposit reason text with no placeholder.
		balanceDescriptions.put("FLLW", "The deposit was billed due to cancellation of automatic bill payments.");
		// Deposit reason text with no placeholder.
		balanceDescriptions.put("DTUP", "The deposit was billed due to your new location having a higher deposit requirement.");
		// The key starts with a digit. It is still a plain string key and must be looked up
		// exactly as "6MOR".
		balanceDescriptions.put("6MOR", "The deposit was billed due to our standard deposit review done after six months of a "+
		"new account being established.");
		// A camelCase key among the codes. It gives a general deposit reason text with no
		// placeholder.
		balanceDescriptions.put("otherSourceType", "The deposit was billed due to a change in the deposit requirement for this account.");
		// No placeholder. The escaped quotes print as literal double quotes around the menu name.
		balanceDescriptions.put("peltaNo", "Your account is also on our Acme Electric Budget Billing program. You can view more "+
		"details on your monthly amounts by viewing your \"Billing & Payment History.\"");
		// A literal dollar sign sits before the placeholder, unlike the other templates. The
		// argument "150.00" gives "$150.00", while an argument that already carries a sign, such
		// as "$150.00", would print "$$150.00".
		balanceDescriptions.put("outstandingDeposit", "This balance includes a deposit billed of $%s so that your total deposit "+
		"covers two months of electric usage as required.");
		// The 100 appears only in this text; nothing in this class checks a row count.
		balanceDescriptions.put("moreThan100Rows", "Sorry, the balance details cannot be shown.  The number of items exceeds 100.");
		// The key is spelled drillDownDisclaimer with a capital D in "Down", while the error key
		// below uses "drilldown". Lookups are case-sensitive, so each must be used exactly as
		// written.
		balanceDescriptions.put("drillDownDisclaimer", "A Total Adjusted balance may reflect Assistance from an outside agency "+
		"in which the payment has not yet been received and/or any pending payments/credits that have been received, but are "+
		"not yet applied to your account.  Please note that payments are posted to the oldest debits first and may satisfy "+
		"any payment arrangements you may have before the date indicated.");
		// Lowercase "drilldown", unlike drillDownDisclaimer above. A lookup with the other casing
		// finds no entry.
		balanceDescriptions.put("drilldownErrorMessage", "We are sorry, we cannot get your balance details at this time.");
		
		// Each value comes from AppUtil.getMobileText, called with the application context, a key
		// made of the code plus "_DebitType", and an English label. For code ELEC the key is
		// "ELEC_DebitType" and the label is "Electric Bill". The calls run only during class
		// initialization, so the map keeps whatever each call returned then.
		debitTypeNames.put("MISC",AppUtil.getMobileText(FPLApplication.getAppContext(),"MISC_DebitType","Misc. Adjustment"));
		debitTypeNames.put("BB",AppUtil.getMobileText(FPLApplication.getAppContext(),"BB_DebitType","Budget Bill"));
		// DEP, CNVD and DQNB all pass the label "Deposit", so a displayed name cannot be mapped
		// back to a single code.
		debitTypeNames.put("DEP",AppUtil.getMobileText(FPLApplication.getAppContext(),"DEP_DebitType","Deposit"));
		debitTypeNames.put("CNVD",AppUtil.getMobileText(FPLApplication.getAppContext(),"CNVD_DebitType","Deposit"));
		debitTypeNames.put("DQNB",AppUtil.getMobileText(FPLApplication.getAppContext(),"DQNB_DebitType","Deposit"));
		// CDIV and MTP share the label "Diversion".
		debitTypeNames.put("CDIV",AppUtil.getMobileText(FPLApplication.getAppContext(),"CDIV_DebitType","Diversion"));
		debitTypeNames.put("MTP",AppUtil.getMobileText(FPLApplication.getAppContext(),"MTP_DebitType","Diversion"));
		debitTypeNames.put("DUCT",AppUtil.getMobileText(FPLApplication.getAppContext(),"DUCT_DebitType","Duct Test"));
		debitTypeNames.put("ELEC",AppUtil.getMobileText(FPLApplication.getAppContext(),"ELEC_DebitType","Electric Bill"));
		// SAC and CONN both pass "Service Charge".
		debitTypeNames.put("SAC",AppUtil.getMobileText(FPLApplication.getAppContext(),"SAC_DebitType","Service Charge"));
		debitTypeNames.put("CONN",AppUtil.getMobileText(FPLApplication.getAppContext(),"CONN_DebitType","Service Charge"));
		debitTypeNames.put("RECO",AppUtil.getMobileText(FPLApplication.getAppContext(),"RECO_DebitType","Reconnect Charge"));
		debitTypeNames.put("RTCK",AppUtil.getMobileText(FPLApplication.getAppContext(),"RTCK_DebitType","Return PMT Charge"));
		debitTypeNames.put("FCOL",AppUtil.getMobileText(FPLApplication.getAppContext(),"FCOL_DebitType","Field PMT Charge"));
		// Many of the codes from PPS to M33, and also AGC and M23, pass the same energy-services
		// label. The others (LTGD, M24, M27, M29, M31, M34, M35) pass their own names.
		debitTypeNames.put("PPS",AppUtil.getMobileText(FPLApplication.getAppContext(),"PPS_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("PPJ",AppUtil.getMobileText(FPLApplication.getAppContext(),"PPJ_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("AGA",AppUtil.getMobileText(FPLApplication.getAppContext(),"AGA_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("AGB",AppUtil.getMobileText(FPLApplication.getAppContext(),"AGB_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("LTGD",AppUtil.getMobileText(FPLApplication.getAppContext(),"LTGD_DebitType","Surge Protection"));
		debitTypeNames.put("M21",AppUtil.getMobileText(FPLApplication.getAppContext(),"M21_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M22",AppUtil.getMobileText(FPLApplication.getAppContext(),"M22_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M24",AppUtil.getMobileText(FPLApplication.getAppContext(),"M24_DebitType","AEES Utility Gard"));
		debitTypeNames.put("M25",AppUtil.getMobileText(FPLApplication.getAppContext(),"M25_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M26",AppUtil.getMobileText(FPLApplication.getAppContext(),"M26_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M27",AppUtil.getMobileText(FPLApplication.getAppContext(),"M27_DebitType","AEES SurgeShield"));
		debitTypeNames.put("M28",AppUtil.getMobileText(FPLApplication.getAppContext(),"M28_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M29",AppUtil.getMobileText(FPLApplication.getAppContext(),"M29_DebitType","Surge Protection"));
		debitTypeNames.put("M30",AppUtil.getMobileText(FPLApplication.getAppContext(),"M30_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M31",AppUtil.getMobileText(FPLApplication.getAppContext(),"M31_DebitType","AEES SurgeShield"));
		debitTypeNames.put("M32",AppUtil.getMobileText(FPLApplication.getAppContext(),"M32_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M33",AppUtil.getMobileText(FPLApplication.getAppContext(),"M33_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M34",AppUtil.getMobileText(FPLApplication.getAppContext(),"M34_DebitType","Water Protection"));
		debitTypeNames.put("M35",AppUtil.getMobileText(FPLApplication.getAppContext(),"M35_DebitType","HVAC Protection"));
		// AGC and M23 are put after M35, out of code order. A HashMap keeps no insertion order, so
		// this placement has no effect on lookups.
		debitTypeNames.put("AGC",AppUtil.getMobileText(FPLApplication.getAppContext(),"AGC_DebitType","Acme Electric Energy Services"));
		debitTypeNames.put("M23",AppUtil.getMobileText(FPLApplication.getAppContext(),"M23_DebitType","Acme Electric Energy Services"));
		// X, PEXT, DPXT and PEXC all pass "Extension Installment". PEXT is also a key in
		// balanceDescriptions, but the maps are separate and do not interfere.
		debitTypeNames.put("X",AppUtil.getMobileText(FPLApplication.getAppContext(),"X_DebitType","Extension Installment"));
		debitTypeNames.put("PEXT",AppUtil.getMobileText(FPLApplication.getAppContext(),"PEXT_DebitType","Extension Installment"));
		debitTypeNames.put("DPXT",AppUtil.getMobileText(FPLApplication.getAppContext(),"DPXT_DebitType","Extension Installment"));
		debitTypeNames.put("PEXC",AppUtil.getMobileText(FPLApplication.getAppContext(),"PEXC_DebitType","Extension Installment"));
		debitTypeNames.put("LPC",AppUtil.getMobileText(FPLApplication.getAppContext(),"LPC_DebitType","Late Payment Fee"));
		debitTypeNames.put("OL",AppUtil.getMobileText(FPLApplication.getAppContext(),"OL_DebitType","Outdoor Light"));
		// "R" is also a key in creditTypeNames, where it passes "Other". The two maps are
		// independent, so the same code reads differently as a debit or a credit.
		debitTypeNames.put("R",AppUtil.getMobileText(FPLApplication.getAppContext(),"R_DebitType","Returned Payment"));
		// ESE, ESCO and ESM pass "Services", while ESC, EST and ESO pass the singular "Service".
		debitTypeNames.put("ESE",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESE_DebitType","Services"));
		debitTypeNames.put("ESL",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESL_DebitType","Lighting Service"));
		debitTypeNames.put("ESC",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESC_DebitType","Service"));
		debitTypeNames.put("EST",AppUtil.getMobileText(FPLApplication.getAppContext(),"EST_DebitType","Service"));
		debitTypeNames.put("ESP",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESP_DebitType","Power Quality"));
		debitTypeNames.put("ESO",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESO_DebitType","Service"));
		debitTypeNames.put("ESCO",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESCO_DebitType","Services"));
		debitTypeNames.put("ESM",AppUtil.getMobileText(FPLApplication.getAppContext(),"ESM_DebitType","Services"));
		debitTypeNames.put("RSES",AppUtil.getMobileText(FPLApplication.getAppContext(),"RSES_DebitType","Energy Survey"));
		debitTypeNames.put("ENSV",AppUtil.getMobileText(FPLApplication.getAppContext(),"ENSV_DebitType","Energy Survey"));
		// TRSV, TRMK and the one-letter code D all pass "Transferred Amount".
		debitTypeNames.put("TRSV",AppUtil.getMobileText(FPLApplication.getAppContext(),"TRSV_DebitType","Transferred Amount"));
		debitTypeNames.put("TRMK",AppUtil.getMobileText(FPLApplication.getAppContext(),"TRMK_DebitType","Transferred Amount"));
		debitTypeNames.put("D",AppUtil.getMobileText(FPLApplication.getAppContext(),"D_DebitType","Transferred Amount"));
		debitTypeNames.put("FVST",AppUtil.getMobileText(FPLApplication.getAppContext(),"FVST_DebitType","Field Visit Charge"));
		// The key is lowercase "other". Matching is case-sensitive, so "OTHER" or "Other" finds no
		// entry.
		debitTypeNames.put("other",AppUtil.getMobileText(FPLApplication.getAppContext(),"other_DebitType","Other"));

		// Credit codes are plain strings, so leading zeros count: four-digit zero-padded codes,
		// three-digit codes and one-letter codes all share this map. A code of "1" or "0100"
		// matches neither "0001" nor "100". The key passed to getMobileText is the code plus
		// "_CreditType".
		creditTypeNames.put("0001",AppUtil.getMobileText(FPLApplication.getAppContext(),"0001_CreditType","Other"));
		creditTypeNames.put("0002",AppUtil.getMobileText(FPLApplication.getAppContext(),"0002_CreditType","Deposit Adjustment"));
		creditTypeNames.put("0005",AppUtil.getMobileText(FPLApplication.getAppContext(),"0005_CreditType","Net Metering"));
		creditTypeNames.put("0006",AppUtil.getMobileText(FPLApplication.getAppContext(),"0006_CreditType","On Call Credit"));
		creditTypeNames.put("0009",AppUtil.getMobileText(FPLApplication.getAppContext(),"0009_CreditType","On Call Credit"));
		// The code order jumps from 0009 back to 0007. Insertion order does not affect HashMap
		// lookups.
		creditTypeNames.put("0007",AppUtil.getMobileText(FPLApplication.getAppContext(),"0007_CreditType","Budget Billing Credit"));
		creditTypeNames.put("0008",AppUtil.getMobileText(FPLApplication.getAppContext(),"0008_CreditType","Deposit Interest"));
		creditTypeNames.put("0015",AppUtil.getMobileText(FPLApplication.getAppContext(),"0015_CreditType","Over Paid"));
		creditTypeNames.put("0016",AppUtil.getMobileText(FPLApplication.getAppContext(),"0016_CreditType","Charge Correction"));
		creditTypeNames.put("0020",AppUtil.getMobileText(FPLApplication.getAppContext(),"0020_CreditType","Other"));
		creditTypeNames.put("0021",AppUtil.getMobileText(FPLApplication.getAppContext(),"0021_CreditType","Other"));
		creditTypeNames.put("0050",AppUtil.getMobileText(FPLApplication.getAppContext(),"0050_CreditType","Other"));
		creditTypeNames.put("0071",AppUtil.getMobileText(FPLApplication.getAppContext(),"0071_CreditType","Transferred Credit"));
		creditTypeNames.put("0090",AppUtil.getMobileText(FPLApplication.getAppContext(),"0090_CreditType","Other"));
		creditTypeNames.put("0091",AppUtil.getMobileText(FPLApplication.getAppContext(),"0091_CreditType","Other"));
		creditTypeNames.put("0092",AppUtil.getMobileText(FPLApplication.getAppContext(),"0092_CreditType","Other"));
		creditTypeNames.put("0093",AppUtil.getMobileText(FPLApplication.getAppContext(),"0093_CreditType","Other"));
		creditTypeNames.put("0094",AppUtil.getMobileText(FPLApplication.getAppContext(),"0094_CreditType","Charge Correction"));
		creditTypeNames.put("0095",AppUtil.getMobileText(FPLApplication.getAppContext(),"0095_CreditType","Transferred Credit"));
		creditTypeNames.put("0096",AppUtil.getMobileText(FPLApplication.getAppContext(),"0096_CreditType","Over Payment"));
		creditTypeNames.put("0097",AppUtil.getMobileText(FPLApplication.getAppContext(),"0097_CreditType","Final Bill Refund"));
		creditTypeNames.put("0098",AppUtil.getMobileText(FPLApplication.getAppContext(),"0098_CreditType","Other"));
		creditTypeNames.put("0099",AppUtil.getMobileText(FPLApplication.getAppContext(),"0099_CreditType","Other"));
		// "000" is a three-character key, separate from every four-digit "00xx" key.
		creditTypeNames.put("000",AppUtil.getMobileText(FPLApplication.getAppContext(),"000_CreditType","Other"));
		// The "Pay Agent" codes are single listed values, not a range. For example, "101" between
		// "100" and "105" has no entry.
		creditTypeNames.put("100",AppUtil.getMobileText(FPLApplication.getAppContext(),"100_CreditType","Pay Agent"));
		creditTypeNames.put("105",AppUtil.getMobileText(FPLApplication.getAppContext(),"105_CreditType","Pay Agent"));
		creditTypeNames.put("106",AppUtil.getMobileText(FPLApplication.getAppContext(),"106_CreditType","Pay Agent"));
		creditTypeNames.put("110",AppUtil.getMobileText(FPLApplication.getAppContext(),"110_CreditType","Pay Agent"));
		creditTypeNames.put("120",AppUtil.getMobileText(FPLApplication.getAppContext(),"120_CreditType","Pay Agent"));
		creditTypeNames.put("130",AppUtil.getMobileText(FPLApplication.getAppContext(),"130_CreditType","Pay Agent"));
		creditTypeNames.put("156",AppUtil.getMobileText(FPLApplication.getAppContext(),"156_CreditType","Pay Agent"));
		creditTypeNames.put("157",AppUtil.getMobileText(FPLApplication.getAppContext(),"157_CreditType","Pay Agent"));
		creditTypeNames.put("158",AppUtil.getMobileText(FPLApplication.getAppContext(),"158_CreditType","Pay Agent"));
		creditTypeNames.put("180",AppUtil.getMobileText(FPLApplication.getAppContext(),"180_CreditType","Pay Agent"));
		creditTypeNames.put("181",AppUtil.getMobileText(FPLApplication.getAppContext(),"181_CreditType","Pay Agent"));
		creditTypeNames.put("182",AppUtil.getMobileText(FPLApplication.getAppContext(),"182_CreditType","Pay Agent"));
		creditTypeNames.put("210",AppUtil.getMobileText(FPLApplication.getAppContext(),"210_CreditType","Pay Agent"));
		creditTypeNames.put("211",AppUtil.getMobileText(FPLApplication.getAppContext(),"211_CreditType","Pay Agent"));
		creditTypeNames.put("220",AppUtil.getMobileText(FPLApplication.getAppContext(),"220_CreditType","Pay Agent"));
		creditTypeNames.put("230",AppUtil.getMobileText(FPLApplication.getAppContext(),"230_CreditType","Pay Agent"));
		creditTypeNames.put("320",AppUtil.getMobileText(FPLApplication.getAppContext(),"320_CreditType","Pay Agent"));
		creditTypeNames.put("340",AppUtil.getMobileText(FPLApplication.getAppContext(),"340_CreditType","Pay Agent"));
		creditTypeNames.put("410",AppUtil.getMobileText(FPLApplication.getAppContext(),"410_CreditType","Pay Agent"));
		creditTypeNames.put("411",AppUtil.getMobileText(FPLApplication.getAppContext(),"411_CreditType","Pay Agent"));
		creditTypeNames.put("413",AppUtil.getMobileText(FPLApplication.getAppContext(),"413_CreditType","Pay Agent"));
		creditTypeNames.put("420",AppUtil.getMobileText(FPLApplication.getAppContext(),"420_CreditType","Pay Agent"));
		creditTypeNames.put("430",AppUtil.getMobileText(FPLApplication.getAppContext(),"430_CreditType","Pay Agent"));
		creditTypeNames.put("440",AppUtil.getMobileText(FPLApplication.getAppContext(),"440_CreditType","Pay Agent"));
		creditTypeNames.put("442",AppUtil.getMobileText(FPLApplication.getAppContext(),"442_CreditType","Pay Agent"));
		creditTypeNames.put("450",AppUtil.getMobileText(FPLApplication.getAppContext(),"450_CreditType","Pay Agent"));
		creditTypeNames.put("451",AppUtil.getMobileText(FPLApplication.getAppContext(),"451_CreditType","Pay Agent"));
		creditTypeNames.put("460",AppUtil.getMobileText(FPLApplication.getAppContext(),"460_CreditType","Pay Agent"));
		creditTypeNames.put("461",AppUtil.getMobileText(FPLApplication.getAppContext(),"461_CreditType","Pay Agent"));
		creditTypeNames.put("462",AppUtil.getMobileText(FPLApplication.getAppContext(),"462_CreditType","Pay Agent"));
		creditTypeNames.put("500",AppUtil.getMobileText(FPLApplication.getAppContext(),"500_CreditType","Pay Agent"));
		creditTypeNames.put("510",AppUtil.getMobileText(FPLApplication.getAppContext(),"510_CreditType","Pay Agent"));
		creditTypeNames.put("520",AppUtil.getMobileText(FPLApplication.getAppContext(),"520_CreditType","Pay Agent"));
		creditTypeNames.put("530",AppUtil.getMobileText(FPLApplication.getAppContext(),"530_CreditType","Pay Agent"));
		creditTypeNames.put("531",AppUtil.getMobileText(FPLApplication.getAppContext(),"531_CreditType","Pay Agent"));
		creditTypeNames.put("540",AppUtil.getMobileText(FPLApplication.getAppContext(),"540_CreditType","Pay Agent"));
		creditTypeNames.put("541",AppUtil.getMobileText(FPLApplication.getAppContext(),"541_CreditType","Pay Agent"));
		creditTypeNames.put("542",AppUtil.getMobileText(FPLApplication.getAppContext(),"542_CreditType","Pay Agent"));
		creditTypeNames.put("550",AppUtil.getMobileText(FPLApplication.getAppContext(),"550_CreditType","Pay Agent"));
		creditTypeNames.put("560",AppUtil.getMobileText(FPLApplication.getAppContext(),"560_CreditType","Pay Agent"));
		creditTypeNames.put("570",AppUtil.getMobileText(FPLApplication.getAppContext(),"570_CreditType","Pay Agent"));
		creditTypeNames.put("700",AppUtil.getMobileText(FPLApplication.getAppContext(),"700_CreditType","Pay Agent"));
		creditTypeNames.put("710",AppUtil.getMobileText(FPLApplication.getAppContext(),"710_CreditType","Pay Agent"));
		creditTypeNames.put("720",AppUtil.getMobileText(FPLApplication.getAppContext(),"720_CreditType","Pay Agent"));
		creditTypeNames.put("730",AppUtil.getMobileText(FPLApplication.getAppContext(),"730_CreditType","Pay Agent"));
		creditTypeNames.put("740",AppUtil.getMobileText(FPLApplication.getAppContext(),"740_CreditType","Pay Agent"));
		creditTypeNames.put("800",AppUtil.getMobileText(FPLApplication.getAppContext(),"800_CreditType","Pay Agent"));
		creditTypeNames.put("810",AppUtil.getMobileText(FPLApplication.getAppContext(),"810_CreditType","Pay Agent"));
		creditTypeNames.put("811",AppUtil.getMobileText(FPLApplication.getAppContext(),"811_CreditType","Pay Agent"));
		creditTypeNames.put("812",AppUtil.getMobileText(FPLApplication.getAppContext(),"812_CreditType","Pay Agent"));
		creditTypeNames.put("813",AppUtil.getMobileText(FPLApplication.getAppContext(),"813_CreditType","Pay Agent"));
		creditTypeNames.put("820",AppUtil.getMobileText(FPLApplication.getAppContext(),"820_CreditType","Pay Agent"));
		creditTypeNames.put("830",AppUtil.getMobileText(FPLApplication.getAppContext(),"830_CreditType","Pay Agent"));
		creditTypeNames.put("840",AppUtil.getMobileText(FPLApplication.getAppContext(),"840_CreditType","Pay Agent"));
		creditTypeNames.put("850",AppUtil.getMobileText(FPLApplication.getAppContext(),"850_CreditType","Pay Agent"));
		creditTypeNames.put("851",AppUtil.getMobileText(FPLApplication.getAppContext(),"851_CreditType","Pay Agent"));
		creditTypeNames.put("852",AppUtil.getMobileText(FPLApplication.getAppContext(),"852_CreditType","Pay Agent"));
		creditTypeNames.put("853",AppUtil.getMobileText(FPLApplication.getAppContext(),"853_CreditType","Pay Agent"));
		creditTypeNames.put("855",AppUtil.getMobileText(FPLApplication.getAppContext(),"855_CreditType","Pay Agent"));
		creditTypeNames.put("860",AppUtil.getMobileText(FPLApplication.getAppContext(),"860_CreditType","Pay Agent"));
		creditTypeNames.put("898",AppUtil.getMobileText(FPLApplication.getAppContext(),"898_CreditType","Pay Agent"));
		// 904, 905, 907, 950 and 951 pass "Bank".
		creditTypeNames.put("904",AppUtil.getMobileText(FPLApplication.getAppContext(),"904_CreditType","Bank"));
		creditTypeNames.put("905",AppUtil.getMobileText(FPLApplication.getAppContext(),"905_CreditType","Bank"));
		creditTypeNames.put("907",AppUtil.getMobileText(FPLApplication.getAppContext(),"907_CreditType","Bank"));
		creditTypeNames.put("925",AppUtil.getMobileText(FPLApplication.getAppContext(),"925_CreditType","Other"));
		// Code 927 passes "Phone". Code 925 next to it passes "Other".
		creditTypeNames.put("927",AppUtil.getMobileText(FPLApplication.getAppContext(),"927_CreditType","Phone"));
		creditTypeNames.put("928",AppUtil.getMobileText(FPLApplication.getAppContext(),"928_CreditType","Other"));
		creditTypeNames.put("950",AppUtil.getMobileText(FPLApplication.getAppContext(),"950_CreditType","Bank"));
		creditTypeNames.put("951",AppUtil.getMobileText(FPLApplication.getAppContext(),"951_CreditType","Bank"));
		// 960 is the only code that passes "Credit Card".
		creditTypeNames.put("960",AppUtil.getMobileText(FPLApplication.getAppContext(),"960_CreditType","Credit Card"));
		creditTypeNames.put("990",AppUtil.getMobileText(FPLApplication.getAppContext(),"990_CreditType","Other"));
		creditTypeNames.put("998",AppUtil.getMobileText(FPLApplication.getAppContext(),"998_CreditType","Other"));
		creditTypeNames.put("999",AppUtil.getMobileText(FPLApplication.getAppContext(),"999_CreditType","Other"));
		// One-letter codes follow. Most pass "Other"; O passes "Pay Agent", V a phone label, and M
		// "Mobile".
		creditTypeNames.put("A",AppUtil.getMobileText(FPLApplication.getAppContext(),"A_CreditType","Other"));
		creditTypeNames.put("C",AppUtil.getMobileText(FPLApplication.getAppContext(),"C_CreditType","Other"));
		creditTypeNames.put("F",AppUtil.getMobileText(FPLApplication.getAppContext(),"F_CreditType","Other"));
		creditTypeNames.put("I",AppUtil.getMobileText(FPLApplication.getAppContext(),"I_CreditType","Other"));
		creditTypeNames.put("O",AppUtil.getMobileText(FPLApplication.getAppContext(),"O_CreditType","Pay Agent"));
		creditTypeNames.put("P",AppUtil.getMobileText(FPLApplication.getAppContext(),"P_CreditType","Other"));
		creditTypeNames.put("R",AppUtil.getMobileText(FPLApplication.getAppContext(),"R_CreditType","Other"));
		creditTypeNames.put("V",AppUtil.getMobileText(FPLApplication.getAppContext(),"V_CreditType","Phone "));
		// The last credit entry. M passes "Mobile".
		creditTypeNames.put("M",AppUtil.getMobileText(FPLApplication.getAppContext(),"M_CreditType","Mobile"));

		// Thirteen residential action keys, each a base name plus "Residential". The same base
		// names key the button and description maps, so the base viewBill finds
		// "viewBillResidential", "viewBillButtonResidential" and "viewBillDescriptionResidential".
		payActionLabels.put("payOnlineResidential", "Pay Online");
		payActionLabels.put("payByCardResidential", "Pay with Credit/Debit");
		payActionLabels.put("walkInPayLocationsResidential", "Pay in Person");
		// Text matching this label is quoted inside several balanceDescriptions templates.
		// Changing it here does not update those templates.
		payActionLabels.put("debitsAndCreditsResidential", "View Billing & Payment History");
		payActionLabels.put("assistResidential", "Get Assistance");
		// This label is quoted word for word in the DFAC template.
		payActionLabels.put("pextResidential", "Request More Time to Pay");
		// The base name is energyDashBoard with a capital B. Keys built with "energyDashboard"
		// find nothing.
		payActionLabels.put("energyDashBoardResidential", "Visit Energy Dashboard");
		payActionLabels.put("depositPolicyResidential", "View Deposit Information");
		payActionLabels.put("managedOrderResidential", "View Service Order Status");
		payActionLabels.put("viewBillResidential", "View Bill Statement");
		payActionLabels.put("helpfulLinksResidential", "View Helpful Links");
		payActionLabels.put("finalNoticeResidential", "View Final Notice");
		payActionLabels.put("preferenceResidential", "View Contact Preferences");

		// The commercial entries use the same thirteen base names and, for now, the same texts as
		// the residential ones. A change meant for both segments has to be made in both blocks.
		payActionLabels.put("payOnlineCommercial", "Pay Online");
		payActionLabels.put("payByCardCommercial", "Pay with Credit/Debit");
		payActionLabels.put("walkInPayLocationsCommercial", "Pay in Person");
		// Same history label as the residential entry, which the balance templates quote.
		payActionLabels.put("debitsAndCreditsCommercial", "View Billing & Payment History");
		payActionLabels.put("assistCommercial", "Get Assistance");
		// Commercial copy of the extension label, which is also quoted in the DFAC template.
		payActionLabels.put("pextCommercial", "Request More Time to Pay");
		payActionLabels.put("energyDashBoardCommercial", "Visit Energy Dashboard");
		payActionLabels.put("depositPolicyCommercial", "View Deposit Information");
		payActionLabels.put("managedOrderCommercial", "View Service Order Status");
		payActionLabels.put("viewBillCommercial", "View Bill Statement");
		payActionLabels.put("helpfulLinksCommercial", "View Helpful Links");
		payActionLabels.put("finalNoticeCommercial", "View Final Notice");
		payActionLabels.put("preferenceCommercial", "View Contact Preferences");

		// Button keys put "Button" before the segment. Several actions share a caption: both pay
		// actions use "Pay Now", and depositPolicy and helpfulLinks use "Learn More".
		payButtonLabels.put("payOnlineButtonResidential", "Pay Now");
		payButtonLabels.put("payByCardButtonResidential", "Pay Now");
		payButtonLabels.put("walkInPayLocationsButtonResidential", "Find a Location");
		payButtonLabels.put("debitsAndCreditsButtonResidential", "View History");
		payButtonLabels.put("assistButtonResidential", "Find an Agency");
		payButtonLabels.put("pextButtonResidential", "Check Qualification");
		payButtonLabels.put("energyDashBoardButtonResidential", "View My Usage");
		// Deposit-policy button, one of the two that read "Learn More".
		payButtonLabels.put("depositPolicyButtonResidential", "Learn More");
		payButtonLabels.put("managedOrderButtonResidential", "View My Order");
		payButtonLabels.put("viewBillButtonResidential", "View My Bill");
		payButtonLabels.put("helpfulLinksButtonResidential", "Learn More");
		payButtonLabels.put("finalNoticeButtonResidential", "View Notice");
		payButtonLabels.put("preferenceButtonResidential", "View Preferences");
		
		// The commercial button captions repeat the residential ones entry for entry.
		payButtonLabels.put("payOnlineButtonCommercial", "Pay Now");
		payButtonLabels.put("payByCardButtonCommercial", "Pay Now");
		payButtonLabels.put("walkInPayLocationsButtonCommercial", "Find a Location");
		payButtonLabels.put("debitsAndCreditsButtonCommercial", "View History");
		payButtonLabels.put("assistButtonCommercial", "Find an Agency");
		payButtonLabels.put("pextButtonCommercial", "Check Qualification");
		payButtonLabels.put("energyDashBoardButtonCommercial", "View My Usage");
		// "Learn More" again, as in the residential block.
		payButtonLabels.put("depositPolicyButtonCommercial", "Learn More");
		payButtonLabels.put("managedOrderButtonCommercial", "View My Order");
		payButtonLabels.put("viewBillButtonCommercial", "View My Bill");
		payButtonLabels.put("helpfulLinksButtonCommercial", "Learn More");
		payButtonLabels.put("finalNoticeButtonCommercial", "View Notice");
		payButtonLabels.put("preferenceButtonCommercial", "View Preferences");

		// Description keys put "Description" before the segment. The residential and commercial
		// blocks below hold identical texts.
		payActionDescriptions.put("payOnlineDescriptionResidential", "Acme Electric Pay Online is a free way to pay your bill using your bank account. You will receive an immediate confirmation online.");
		// The text contains the HTML character reference "&#174;". It shows as the registered mark
		// only where the string is rendered as HTML. In a plain text view the entity appears
		// literally.
		payActionDescriptions.put("payByCardDescriptionResidential", "We partner with Western Union&#174; Speedpay&#174; to provide an easy way to pay your bill using your credit or debit card. A convenience fee will apply.");
		// A plain sentence with no markup or placeholder.
		payActionDescriptions.put("walkInPayLocationsDescriptionResidential", "Authorized walk-in payment locations are conveniently located throughout our service territory and accept payments in cash.");
		payActionDescriptions.put("debitsAndCreditsDescriptionResidential", "View all items billed and payments made in a convenient audit-style view.");
		payActionDescriptions.put("assistDescriptionResidential", "We can help refer you to an agency that will be able to determine whether you're eligible for federally-funded assistance.");
		// Pairs with the "Request More Time to Pay" label and the "Check Qualification" button
		// under the same pext base name.
		payActionDescriptions.put("pextDescriptionResidential", "Check to see if you qualify for a payment extension to temporarily extend the due date of your bill.");
		// Pairs with the "Visit Energy Dashboard" label under the same base name.
		payActionDescriptions.put("energyDashBoardDescriptionResidential", "Your Energy Dashboard can help you save energy and money. See how much energy you're using by the month, day or hour.");
		// Deposit-policy description, paired with the "View Deposit Information" label.
		payActionDescriptions.put("depositPolicyDescriptionResidential", "Get information on Acme Electric's Deposit Policy.");
		payActionDescriptions.put("managedOrderDescriptionResidential", "Get information on any pending new service order.");
		payActionDescriptions.put("viewBillDescriptionResidential", "View your recent bill(s).");
		payActionDescriptions.put("helpfulLinksDescriptionResidential", "View a list of online services and tools available to you.");
		// Final-notice description, paired with the "View Notice" button.
		payActionDescriptions.put("finalNoticeDescriptionResidential", "View your recent Final Notice(s).");
		// Last residential entry. The commercial block follows with the same thirteen base names.
		payActionDescriptions.put("preferenceDescriptionResidential", "View and edit your contact preferences.");
		
		// Commercial copy of the pay-online description, with text identical to the residential
		// one.
		payActionDescriptions.put("payOnlineDescriptionCommercial", "Acme Electric Pay Online is a free way to pay your bill using your bank account. You will receive an immediate confirmation online.");
		// The commercial copy carries the same "&#174;" character references as the residential
		// entry, so it needs the same HTML rendering.
		payActionDescriptions.put("payByCardDescriptionCommercial", "We partner with Western Union&#174; Speedpay&#174; to provide an easy way to pay your bill using your credit or debit card. A convenience fee will apply.");
		payActionDescriptions.put("walkInPayLocationsDescriptionCommercial", "Authorized walk-in payment locations are conveniently located throughout our service territory and accept payments in cash.");
		payActionDescriptions.put("debitsAndCreditsDescriptionCommercial", "View all items billed and payments made in a convenient audit-style view.");
		payActionDescriptions.put("assistDescriptionCommercial", "We can help refer you to an agency that will be able to determine whether you're eligible for federally-funded assistance.");
		// Commercial copy of the extension description.
		payActionDescriptions.put("pextDescriptionCommercial", "Check to see if you qualify for a payment extension to temporarily extend the due date of your bill.");
		payActionDescriptions.put("energyDashBoardDescriptionCommercial", "Your Energy Dashboard can help you save energy and money. See how much energy you're using by the month, day or hour.");
		payActionDescriptions.put("depositPolicyDescriptionCommercial", "Get information on Acme Electric's Deposit Policy.");
		payActionDescriptions.put("managedOrderDescriptionCommercial", "Get information on any pending new service order.");
		payActionDescriptions.put("viewBillDescriptionCommercial", "View your recent bill(s).");
		payActionDescriptions.put("helpfulLinksDescriptionCommercial", "View a list of online services and tools available to you.");
		payActionDescriptions.put("finalNoticeDescriptionCommercial", "View your recent Final Notice(s).");
		// Last entry in the initializer. After this every map is fully populated for all readers.
		payActionDescriptions.put("preferenceDescriptionCommercial", "View and edit your contact preferences.");
	
	}
}
