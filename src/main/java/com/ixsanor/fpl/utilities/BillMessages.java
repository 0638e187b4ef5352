/*
 * Holds fixed HTML snippets for bill and payment screens, plus two enums that map payment results
 * and account states to their codes. The link targets come from URLUtil and ServiceUrls. They are
 * read once, when the class is first loaded, so later changes to those URLs do not reach these
 * strings.
 */
package com.ixsanor.fpl.utilities;

import com.ixsanor.fpl.common.URLUtil;

public abstract class BillMessages {

    /**
     * Items are separated with <br> breaks and HTML entities. extensionNoteList below carries the
     * same text as <li> items.
     */
    public static final String extensionNote = "<b>Please Note:</b>" +
            "<br><br>&#149;&nbsp;This Extension does not include any special program or unbilled charges." +
            "<br><br>&#149;&nbsp;Amount is still considered late." +
            "<a href=" + URLUtil.getLink(URLUtil.WebEndPoint.PEXT_LEARN_MORE) + "><b> Learn More.</b></a>" +
            "<br><br>&#149;&nbsp;Any payments made will be applied to this extension if it is  your oldest balance.";

    public static final String extensionNoteList = "<b>Please Note:</b>" +
            "<li>&nbsp;This Extension does not include any special program or unbilled charges.</li>\n\n" +
            "<li>&nbsp;Amount is still considered late." +
            "<a href=" + URLUtil.getLink(URLUtil.WebEndPoint.PEXT_LEARN_MORE) + "><b> Learn More.</b></a></li>\n\n" +
            "<li>&nbsp;Any payments made will be applied to this extension if it is  your oldest balance.</li>";

    public static final String otherPaymentOptions = "Need other ways to pay your bill? Visit any of these options below for more details or learn more about some of Northwind Energy's " +
            "<a href="+ URLUtil.getLink(URLUtil.WebEndPoint.PAYMENT_ASSISTANCE) + ">Bill Payment Assistance</a> programs.";

    public static final String oldestBalanceNote =  "All payments received will be applied to the oldest debit. Need more time to pay? " +
            "<a href=" + URLUtil.getLink(URLUtil.WebEndPoint.PEXT_LEARN_MORE) + "><b> Learn More.</b></a>";

    public static final String supportNote =  "If you require further assistance, please use our " +
            "<a href=" + URLUtil.getLink(URLUtil.WebEndPoint.FAQ_URL) + ">support categories</a> to find what you need or a phone number if you need to contact us.";

    /**
     * The href uses single quotes so it can sit inside the Java string. Its target is
     * ServiceUrls.getAppUrl() followed by the financial controller path.
     */
    public static final String automaticPayNote =  "Please note, making changes to your banking account information will only update Northwind Energy Pay Online. " +
            "You are currently enrolled in Northwind Energy Automatic Bill Pay." +
            " You can update your banking information for that payment option <a href='"+ ServiceUrls.getAppUrl() +"financial" +
            "/HtmlController?command=displayAftChange'>here</a>.";

    public enum PaymentCode {
        /**
         * toString returns the code, not the enum name, so concatenating SUCCESS gives "0" and
         * SPLIT_PAYMENT gives "Y".
         */
        SUCCESS("0"), FAILURE1("1"), FAILURE2("2"), FAILURE3("3"), SPLIT_PAYMENT("Y"), DONT_SPLIT_PAYMENT("N"), PAST_DUE_BALANCE("P"), OUTSTANDING_BALANCE("O");

        private final String code;

        private PaymentCode(String s) {
            code = s;
        }

        @Override
        public String toString() {
            return this.code;
        }
    }

    public enum AccountStatus {
        /**
         * The codes run 1 to 7 and then 97, 98 and 99, so ordinal() does not match getCode().
         */
        PENDING_ACTIVE(1), ACTIVE(2), PENDING_FINAL_BILL(3), FINAL_BILLED(4),
        VOID(5), UNCOLLECTABLE(6), ESCHEATED(7), PEND(97), OPEN(98), CLOSED(99);

        private final int code;

        private AccountStatus(int i) {
            this.code = i;
        }

        public int getCode() {
            return this.code;
        }
    }
}
