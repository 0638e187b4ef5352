/*
 * Turns numeric service ids and WebEndPoint constants into URLs for the app. getCQUrls maps an id
 * to an API endpoint. It pairs a fixed key string with the ServiceUrls endpoint for the same id
 * and hands both to LoginUtil.getURLFromSP. getLink picks a page path by the user type stored in
 * AppWidePreferences and resolves it through AppUtil.getNavigationUrlFromHost and then
 * prependWebHost. getLoginPageLink does the same for login-area pages, but it is steered by a
 * company string from the caller and ends in prependWebHostDefault or prependWebHostGulf. Nothing
 * is cached, so each call reads the app context, the preferences and the AppUtil helpers afresh.
 */
package com.ixsanor.fpl.common;

import com.ixsanor.fpl.uimodule.loginfingerprint.LoginUtil;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.ServiceUrls;

/**
 * Has no fields and only static methods, so every result depends on the application context, the
 * stored user type and the AppUtil helpers as they are at the moment of the call.
 */
public class URLUtil {
    /**
     * Produces a Gulf-host link by passing the path straight to AppUtil.prependWebHostGulf.
     * getLink and getLoginPageLink use it to build some of their default arguments, so those
     * defaults have already been through prependWebHostGulf before the caller's own final prepend
     * step runs.
     */
    public static String constructWebLink(String menuItemUrl)
    {
        // The path goes in exactly as given; how an empty or slash-less path is joined is decided
        // inside prependWebHostGulf, not here.
        String constructUrl = AppUtil.prependWebHostGulf(menuItemUrl);

        return constructUrl;
    }

    /**
     * Resolves an API endpoint for a numeric service id. Each handled id calls getURLFromSP with
     * the application context, a fixed key and ServiceUrls.getEndpointUrl for the same id, and
     * returns what that call gives. For example, 16 passes the key OUTAGE_STATUS_CHECK_URL
     * together with getEndpointUrl(16). The ids 2, 17, 19, 44, 46, 48 and 49 have no case. Neither
     * do 0, negative ids or ids above 57, so all of these return the empty string.
     */
    public static String getCQUrls(int serviceId){
        // Starting from the empty string means an unmatched id yields "" rather than null, so
        // callers testing for an unknown id have to check for emptiness.
        String cqUrl="";
        // An id matches only its exact case label. In every case the label and the argument to
        // getEndpointUrl are the same number, so a new or changed entry must keep the label, the
        // key and that number in step, or it would pair a key with another service's endpoint.
        switch (serviceId)
        {
            // Java evaluates arguments before the call, so ServiceUrls.getEndpointUrl runs on
            // every matched id even when getURLFromSP ends up returning something based on the
            // key.
            case 1:
                // The key is a bare string literal that is not shared with any constant in this
                // file, so renaming it here changes which stored entry is read, while the
                // ServiceUrls argument stays the same.
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "LOGIN_URL", ServiceUrls.getEndpointUrl(1));
                break;
            case 3:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "DASHBOARD_URL", ServiceUrls.getEndpointUrl(3));
                break;
            case 4:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "AUTO_EMB_ENROLL_URL", ServiceUrls.getEndpointUrl(4));
                break;
            case 5:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PAYMENT_OPTIONS_URL", ServiceUrls.getEndpointUrl(5));
                break;
            case 6:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PAYMENT_URL", ServiceUrls.getEndpointUrl(6));
                break;
            case 7:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "BANK_ENROLL_URL", ServiceUrls.getEndpointUrl(7));
                break;
            case 8:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "VIEW_BILL_ACCOUNT_BILL_URL", ServiceUrls.getEndpointUrl(8));
                break;
            case 9:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PUSH_MOBILE_DATA_URL", ServiceUrls.getEndpointUrl(9));
                break;
            case 10:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PUSH_REGISTER_MOBILE_URL", ServiceUrls.getEndpointUrl(10));
                break;
            case 11:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PUSH_DEREGISTER_MOBILE_URL", ServiceUrls.getEndpointUrl(11));
                break;
            case 12:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PAYMENT_SCH_URL", ServiceUrls.getEndpointUrl(12));
                break;
            case 13:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "NOTIFICATION_LIST_URL", ServiceUrls.getEndpointUrl(13));
                break;
            case 14:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "NOTIFICATION_READ_URL", ServiceUrls.getEndpointUrl(14));
                break;
            case 15:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "NOTIFICATION_DELETE_URL", ServiceUrls.getEndpointUrl(15));
                break;
            case 16:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "OUTAGE_STATUS_CHECK_URL", ServiceUrls.getEndpointUrl(16));
                break;
            // 17 is skipped between 16 and 18, so getCQUrls(17) falls to the default and returns
            // the empty string. The same holds for 19, just before case 20.
            case 18:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "OUTAGE_REPORT_URL", ServiceUrls.getEndpointUrl(18));
                break;
            case 20:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_VALIDATE_USER_ID_URL", ServiceUrls.getEndpointUrl(20));
                break;
            case 21:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_UPDATE_PASSWORD_OR_USER_ID_URL", ServiceUrls.getEndpointUrl(21));
                break;
            case 22:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_UPDATE_PHONE_NUMBER_URL", ServiceUrls.getEndpointUrl(22));
                break;
            case 23:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_VALIDATE_EMAIL_URL", ServiceUrls.getEndpointUrl(23));
                break;
            case 24:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_UPDATE_EMAIL_URL", ServiceUrls.getEndpointUrl(24));
                break;
            case 25:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_DO_NOT_SOLICIT_URL", ServiceUrls.getEndpointUrl(25));
                break;
            case 26:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_MAILING_ADDRESS_URL", ServiceUrls.getEndpointUrl(26));
                break;
            case 27:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PROFILE_CCIN_LOG_URL", ServiceUrls.getEndpointUrl(27));
                break;
            case 28:
                // Key names do not share one suffix pattern: this one and several later keys lack
                // _URL. Copy a key exactly rather than deriving it from the case or from the
                // ServiceUrls id.
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "FINAL_NOTICE_PDF_SERVICE", ServiceUrls.getEndpointUrl(28));
                break;
            case 29:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "FNOTICE_CCIN_LOG_URL", ServiceUrls.getEndpointUrl(29));
                break;
            case 30:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "LOGIN_LITE_URL", ServiceUrls.getEndpointUrl(30));
                break;
            case 31:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PHONE_LOGIN_URL", ServiceUrls.getEndpointUrl(31));
                break;
            case 32:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "REPORT_WIRE_DOWN_URL", ServiceUrls.getEndpointUrl(32));
                break;
            case 33:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "GET_REPORTS_URL", ServiceUrls.getEndpointUrl(33));
                break;
            case 34:
                // no stored override for this endpoint
                cqUrl=ServiceUrls.getEndpointUrl(34);
                break;
            // After the single direct lookup for 34, the cases return to pairing a key with the
            // endpoint of the same id.
            case 35:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "GET_PEXT_INFORMATION", ServiceUrls.getEndpointUrl(35));
                break;
            case 36:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "ACCEPT_PEXT_REQUEST", ServiceUrls.getEndpointUrl(36));
                break;
            case 37:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "WIRE_DOWN_VICINITY_URL", ServiceUrls.getEndpointUrl(37));
                break;
            case 38:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "SMART_BINQ_DETAILS_URL", ServiceUrls.getEndpointUrl(38));
                break;
            case 39:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "BBCROSSSELL_REQUEST", ServiceUrls.getEndpointUrl(39));
                break;
            case 40:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "BBENROLLMENT_REQUEST", ServiceUrls.getEndpointUrl(40));
                break;
            case 41:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "BBNOTHANKS_REQUEST", ServiceUrls.getEndpointUrl(41));
                break;
            case 42:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "JWSTOKEN_REQUEST_URL", ServiceUrls.getEndpointUrl(42));
                break;
            case 43:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "TICKET_STATUS_URL", ServiceUrls.getEndpointUrl(43));
                break;
            // 44 has no case, so getCQUrls(44) returns the empty string. 46 before 47 is skipped
            // in the same way.
            case 45:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "BB_DETAILS_REQUEST", ServiceUrls.getEndpointUrl(45));
                break;
            case 47:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "HOURLY_USAGE_URL", ServiceUrls.getEndpointUrl(47));
                break;
            // 48 and 49 are also absent, so the next match after 47 is 50.
            case 50:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "JWT_TO_LTPA_TOKEN_URL", ServiceUrls.getEndpointUrl(50));
                break;
            case 51:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "ACCOUNT_SUMMARY_CLOUD_URL", ServiceUrls.getEndpointUrl(51));
                break;
            case 52:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "LITE_ACCOUNT_SUMMARY_CLOUD_URL", ServiceUrls.getEndpointUrl(52));
                break;
            case 53:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "KML_FILE_URL", ServiceUrls.getEndpointUrl(53));
                break;
            case 54:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "ACCOUNT_SUMMARY_UPDATE_URL", ServiceUrls.getEndpointUrl(54));
                break;
            case 55:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "PAYMENT_CANCEL_SCH_URL", ServiceUrls.getEndpointUrl(55));
                break;
            case 56:
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "GULF_CCIN", ServiceUrls.getEndpointUrl(56));
                break;
            case 57:
                // 57 is the highest id with a case; any larger id reaches default.
                cqUrl=LoginUtil.getURLFromSP(FPLApplication.getAppContext(), "ENERGY_ANALYZER_URL", ServiceUrls.getEndpointUrl(57));
                break;
            // Leaves cqUrl as the empty string from its declaration; nothing is thrown or logged
            // for an id that is not handled.
            default:
                break;
        }
        return cqUrl;
    }

    /**
     * Builds a full web-page link for an endpoint. It picks a path, or in one case an absolute
     * URL, by user type, passes a key and that value to AppUtil.getNavigationUrlFromHost, and
     * sends the result through AppUtil.prependWebHost. For example, a Gulf user asking for
     * PAY_AGENTS_URL leads to getNavigationUrlFromHost("PAY_AGENTS_URL",
     * "/account/bill/payment-location.html"). Any other user gets
     * "/account/bill/pay-agents.html?cid=fplMobileApp" as the second argument. Both results then
     * reach prependWebHost.
     */
    public static String getLink(WebEndPoint endPoint) {
        // Stays empty when the selected switch has no case. In the Gulf branch that happens for
        // FORGOT_PASSWORD_URL, FORGOT_EMAIL_USERNAME, ACCOUNT_REGISTER, FEEDBACK_SHAKE,
        // LOGIN_CHANGE_PASSWORD_URL, HELPFUL and CUSTOMER_SUPPORT. The first five are served by
        // getLoginPageLink instead.
        String pageUrl = "";
        String returnUrl = "";
        // The user type is read from AppWidePreferences on every call and compared to "GULF" with
        // a case-sensitive equals, so any other value, including a lowercase spelling, selects the
        // second switch. Because equals is called on the returned value, getUserType must not
        // return null here.
        boolean isGulfUser = AppWidePreferences.getUserType(FPLApplication.getAppContext()).equals
                ("GULF");
        if (isGulfUser) {
            // Gulf defaults are mostly site-relative paths. Each /fpl-app/ path is wrapped in
            // constructWebLink, and PRIVACY_NEXTERA carries an absolute https URL. None of these
            // cases has a default label, so an unlisted constant leaves pageUrl empty.
            switch (endPoint) {
                // Key and default are exactly the same as in the non-Gulf case for
                // ACCOUNT_SUMMARY, so the branch choice does not change the arguments for this
                // endpoint.
                case ACCOUNT_SUMMARY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ACCOUNT_SUMMARY_URL", "/my-account/account-summary.html?cid=fplMobileApp#accountSummary");
                    break;
                case ACCOUNT_SETTING_PROFILE:
                    // constructWebLink runs before getNavigationUrlFromHost is called, so the Gulf
                    // host prefix is computed whether or not the key lookup returns something
                    // else.
                    pageUrl = AppUtil.getNavigationUrlFromHost("ACCOUNT_SETTING_PROFILE_URL", constructWebLink("/fpl-app/my-account/account-summary/account-settings/"));
                    break;
                case EXCEPTION_PAY_BILL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EXCEPTION_PAY_BILL_URL", "/account/bill/pay-online.html");
                    break;
                case PAY_AGENTS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAY_AGENTS_URL", "/account/bill/payment-location.html");
                    break;
                // ABP_VIEW_MAKE_CHANGES_URL reads the ABP_URL key with the same default as ABP_URL
                // itself, so in this branch the two endpoints always pass identical arguments. The
                // non-Gulf branch pairs them the same way with its own default.
                case ABP_VIEW_MAKE_CHANGES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_URL", "/my-account/auto-pay/update");
                    break;
                case ABP_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_URL", "/my-account/auto-pay/update");
                    break;
                case BBL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BBL_URL", "/my-account/budget-bill/enroll");
                    break;
                case PAY_BY_ANOTHER_WAY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAY_BY_ANOTHER_WAY_URL", "/account/bill/credit-card.html?cid=fplMobileApp");
                    break;
                case EMB_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EMB_URL", constructWebLink("/fpl-app/my-account/ebill/enrollment"));
                    break;
                case MOVING_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MOVING_URL", constructWebLink("/fpl-app/account/service-orders/region-selector?cid=fplMobileApp"));
                    break;
                case FAQ_URL:
                    // The FAQ_URL key is shared with the non-Gulf branch but the defaults differ:
                    // /support/contact-us.html# here, /support/contact.html?cid=fplMobileApp
                    // there.
                    pageUrl = AppUtil.getNavigationUrlFromHost("FAQ_URL", "/support/contact-us.html#");
                    break;
                case PRIVACY_NEXTERA:
                    // Its default is the only absolute URL in getLink (https here, http in the
                    // other branch). It still goes through prependWebHost at the end like every
                    // relative path.
                    pageUrl = AppUtil.getNavigationUrlFromHost("PRIVACY_NEXTERA_URL", "https://www.utility.example/privacy-policy.html");
                    break;
                case MANAGEACCOUNT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MANAGEACCOUNT_URL", "/my-account/account-lander");
                    break;
                case ADDACCOUNT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ADDACCOUNT_URL", constructWebLink("/fpl-app/my-account/account-lander/add-account"));
                    break;
                case BUDGET_BILL_DISCONTINUE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BUDGET_BILL_DISCONTINUE_URL", "/my-account/budget-bill/discontinue/reason");
                    break;
                case PROFILE_PREF:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PROFILE_PREF_URL", constructWebLink("/fpl-app/my-account/account-summary/account-settings/"));
                    break;
                // Not the same endpoint as MANAGEACCOUNT above. That one uses the
                // MANAGEACCOUNT_URL key and the account-lander path; this one uses
                // MANAGE_ACCOUNTS_URL and account-landing.html with a cid parameter.
                case MANAGE_ACCOUNTS:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MANAGE_ACCOUNTS_URL",
                            "/my-account/account-landing.html?cid=fplMobileApp");
                    break;

                // PEXT_LEARN_MORE, PAYMENT_ASSISTANCE and MENU_PAYMENT_ASSISTANCE_URL all default
                // to /help/payment-assistance.html in this branch, but each passes its own key, so
                // each can resolve differently through getNavigationUrlFromHost.
                case PEXT_LEARN_MORE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PEXT_LEARN_MORE_URL",
                            "/help/payment-assistance.html");
                    break;

                case PAYMENT_ASSISTANCE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAYMENT_ASSISTANCE_URL",
                            "/help/payment-assistance.html");
                    break;
                case OTHER_PAYMENT_OPTIONS:
                    pageUrl = AppUtil.getNavigationUrlFromHost("OTHER_PAYMENT_OPTIONS_URL",
                            "/account/bill/ways-to-pay.html");
                    break;
                case DEBIT_OR_CREDIT_CARD_PAYMENT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("DEBIT_OR_CREDIT_CARD_PAYMENT_URL",
                            "/account/bill/credit-card.html?cid=fplMobileApp");
                    break;
                // The key names here do not follow the enum names. BILLING_PAYMENT_HISTORY_PEXT
                // reads BILLING_PAYMENT_EXTENSION_HISTORY_URL, and BILLING_AND_PAYMENT_HISTORY
                // below reads BILLING_PAYMENT_HISTORY_URL.
                case BILLING_PAYMENT_HISTORY_PEXT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BILLING_PAYMENT_EXTENSION_HISTORY_URL",
                            "/my-account/statement-history");
                    break;
                case BILLING_AND_PAYMENT_HISTORY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BILLING_PAYMENT_HISTORY_URL",
                            "/my-account/billing-payment-history");
                    break;
                // Key and default match the non-Gulf PELTANO_LEARNMORE case exactly, so both user
                // types pass the same arguments.
                case PELTANO_LEARNMORE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PELTANO_LEARNMORE_URL",
                            "/my-account/account-summary.html?cid=fplMobileApp#budgetBillEnrollLink");
                    break;
                // DASHBOARDENERGY_SURVEY, MENU_UNDERSTAND_MY_USGE_URL and MENU_ENERGY_ANALYZER_URL
                // share /save/programs/energy-checkup.html as their Gulf default.
                // ENERGY_ANALYZER_RESIDENTIAL_URL uses the same page with an added cid query.
                case DASHBOARDENERGY_SURVEY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("DASHBOARDENERGY_SURVEY_URL",
                            "/save/programs/energy-checkup.html");
                    break;
                case STORM_BANNER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("STORM_BANNER_URL",
                            "/storm/app-welcome-banner.html");
                    break;

                // RESET_URL reads the key OUTAGE_RESET_URL, not RESET_URL, in both branches.
                case RESET_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("OUTAGE_RESET_URL",
                            "/outage/reset-your-breakers.html");
                    break;
                case MENU_FOR_BUSINESS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_FOR_BUSINESS_URL",
                            "/business.html");
                    break;
                case ENERGY_ANALYZER_RESIDENTIAL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_RESIDENTIAL_URL",
                            "/save/programs/energy-checkup.html?cid=fplMobileApp");
                    break;
                case ENERGY_ANALYZER_SURVEY_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_SURVEY_URL",
                            "/my-account/energy-manager/survey?cid=fplMobileAppEnSurveyNW");
                    break;
                case VISIT_ENERGY_ANALYZER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("VISIT_ENERGY_ANALYZER_URL",
                            "/my-account/energy-manager/energy-analyzer?cid=fplMobileAppEnAnalyzerNW");
                    break;
                // The key here is EA_BUSINESS_ENERGY_MANAGER, with no _URL suffix. The Gulf
                // default is wrapped in constructWebLink, while the non-Gulf branch passes the
                // same /fpl-app/ path bare.
                case EA_BUSINESS_ENERGY_MANAGER:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EA_BUSINESS_ENERGY_MANAGER",
                            constructWebLink("/fpl-app/my-account/business-energy-manager/account-summary/energy-breakdown/energy-analyzer"));
                    break;
                case MENU_LOWER_MY_BILL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_LOWER_MY_BILL_URL",
                            "/save/lower-bill.html");
                    break;
                case MENU_UNDERSTAND_MY_BILL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_UNDERSTAND_MY_BILL_URL",
                            "/rates/understanding-your-bill.html");
                    break;
                case MENU_UNDERSTAND_MY_USGE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_UNDERSTAND_MY_USGE_URL",
                            "/save/programs/energy-checkup.html");
                    break;
                case MENU_BILLING_PAY_OPTIONS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_BILLING_PAY_OPTIONS_URL",
                            "/account/bill.html?cid=fplMobileApp");
                    break;
                case MENU_PROGRAMS_RESOURCES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_PROGRAMS_RESOURCES_URL",
                            "/save/programs.html");
                    break;
                case MENU_INDUSTRY_RESOURCES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_INDUSTRY_RESOURCES_URL",
                            "/business/grow.html");
                    break;
                case MENU_SAVE_ENERGY_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_SAVE_ENERGY_URL",
                            "/business/save.html");
                    break;
                case MENU_POWER_REL_CONCERNS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_POWER_REL_CONCERNS_URL",
                            "/support/power-related-concerns.html");
                    break;
                case MENU_STORM_CENTER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_STORM_CENTER_URL",
                            "/storm.html");
                    break;
                case MENU_ENERGY_ANALYZER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_ENERGY_ANALYZER_URL",
                            "/save/programs/energy-checkup.html");
                    break;
                case MENU_ASK_ENERGY_EXP_BLOG_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_ASK_ENERGY_EXP_BLOG_URL",
                            "/business/grow/energy-experts.html");
                    break;
                case POL_DISCONTINUE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("POL_DISCONTINUE_URL",
                            "/my-account/pay/discontinue");
                    break;
                case PAYMENT_EXTENSION_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAYMENT_EXTENSION_URL",
                            "/my-account/pext-request");
                    break;
                case ENERGY_ANALYZER_COMMERCIAL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_COMMERCIAL_URL",
                            "/business/save/programs/energy-checkup.html?cid=fplMobileApp");
                    break;
                case MENU_CONTACT_US_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_CONTACT_US_URL",
                            "/support/contact-us.html");
                    break;
                // The enrollment default points to the bank-info step. ABP_UPDATE_URL below reuses
                // the same update path as ABP_URL but under its own key.
                case ABP_ENROLL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_ENROLL_URL",
                            "/my-account/auto-pay/enroll/bank-info");
                    break;
                case ABP_UPDATE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_UPDATE_URL",
                            "/my-account/auto-pay/update");
                    break;
                case PELTANO_EDIT_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PELTANO_EDIT_URL",
                            "/my-account/budget-bill/update?cid=fplMobileApp");
                    break;
                case POL_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("POL_LEARNMORE_URL",
                            "/account/bill/pay-online.html");
                    break;
                case POL_BUSINESS_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("POL_BUSINESS_LEARNMORE_URL",
                            "/business/bill/pay-online.html");
                    break;
                case ABP_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_LEARNMORE_URL",
                            "/account/bill/auto-pay.html");
                    break;
                case ABP_BUSINESS_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_BUSINESS_LEARNMORE_URL",
                            "/business/bill/auto-pay.html");
                    break;
                case EMB_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EMB_LEARNMORE_URL",
                            "/account/bill/email-bill.html");
                    break;
                case EMB_BUSINESS_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EMB_BUSINESS_LEARNMORE_URL",
                            "/business/bill/email-bill.html");
                    break;
                case EMB_EDIT_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EMB_EDIT_URL",
                            constructWebLink("/fpl-app/my-account/ebill/edit"));
                    break;
                case BBL_BUSINESS_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BBL_BUSINESS_LEARNMORE_URL",
                            "/business/bill/budget-billing.html");
                    break;
                case BBL_LEARNMORE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BBL_LEARNMORE_URL",
                            "/account/bill/budget-billing.html");
                    break;
                case MENU_HELPFUL_LINKS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_HELPFUL_LINKS_URL",
                            "/support/helpful-links.html");
                    break;
                case MENU_PAYMENT_ASSISTANCE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_PAYMENT_ASSISTANCE_URL",
                            "/help/payment-assistance.html");
                    break;
                case COMM_PREF_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("COMM_PREF_URL",
                            "/my-account/account-settings");
                    break;
            }
        } else {
            // This branch covers fewer endpoints than the Gulf one. BBL_URL,
            // BUDGET_BILL_DISCONTINUE, POL_DISCONTINUE_URL, PAYMENT_EXTENSION_URL, ABP_ENROLL_URL,
            // ABP_UPDATE_URL, PELTANO_EDIT_URL, EMB_EDIT_URL and the *_LEARNMORE_URL pages
            // have no case here. For non-Gulf users they reach prependWebHost with an empty path.
            switch (endPoint) {
                // Non-Gulf defaults are site-relative paths except PRIVACY_NEXTERA's http URL.
                // None of them goes through constructWebLink, so the /fpl-app/ paths for
                // MOVING_URL and EA_BUSINESS_ENERGY_MANAGER are passed as bare paths.
                case PRIVACY_NEXTERA:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PRIVACY_NEXTERA_URL", "http://www.utility.example/privacy_policy.shtml");
                    break;
                case FAQ_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("FAQ_URL", "/support/contact.html?cid=fplMobileApp");
                    break;
                case MOVING_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MOVING_URL", "/fpl-app/account/service-orders/region-selector?cid=fplMobileApp");
                    break;
                case RESET_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("OUTAGE_RESET_URL", "/reliability/power-disturbances/reset-your-breakers.html?cid=fplMobileApp");
                    break;
                case PROFILE_PREF:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PROFILE_PREF_URL", "/my-account/profile-account-settings.html?cid=fplMobileApp#preferences");
                    break;
                case ACCOUNT_SETTING_PROFILE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ACCOUNT_SETTING_PROFILE_URL", "/my-account/profile-account-settings.html?cid=fplMobileApp#globalProfile");
                    break;
                case ACCOUNT_SUMMARY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ACCOUNT_SUMMARY_URL", "/my-account/account-summary.html?cid=fplMobileApp#accountSummary");
                    break;
                case COMM_PREF_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("COMM_PREF_URL", "/my-account/profile-account-settings.html?cid=fplMobileApp#profile");
                    break;
                case PAY_BY_ANOTHER_WAY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAY_BY_ANOTHER_WAY_URL", "/account/bill/credit-card.html?cid=fplMobileApp");
                    break;
                case EXCEPTION_PAY_BILL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EXCEPTION_PAY_BILL_URL", "/my-account/pay-online.html?cid=fplMobileApp#waysToPay");
                    break;
                case PAY_AGENTS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAY_AGENTS_URL", "/account/bill/pay-agents.html?cid=fplMobileApp");
                    break;
                case ABP_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_URL", "/my-account/autobillpay.html?cid=fplMobileApp");
                    break;
                case ABP_VIEW_MAKE_CHANGES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ABP_URL", "/my-account/autobillpay.html?cid=fplMobileApp");
                    break;
                case EMB_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EMB_URL", "/my-account/emb-enrollment.html?cid=fplMobileApp#emailBillEnrollment");
                    break;
                case MANAGEACCOUNT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MANAGEACCOUNT_URL", "/my-account/multi-manage-accounts.html?cid=fplMobileApp#accountinformation");
                    break;
                case ADDACCOUNT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ADDACCOUNT_URL", "/my-account/add-account.html?cid=fplMobileApp");
                    break;
                case DEBIT_OR_CREDIT_CARD_PAYMENT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("DEBIT_OR_CREDIT_CARD_PAYMENT_URL", "/account/bill/credit-card.html?cid=fplMobileApp");
                    break;
                case OTHER_PAYMENT_OPTIONS:
                    pageUrl = AppUtil.getNavigationUrlFromHost("OTHER_PAYMENT_OPTIONS_URL", "/account/bill/ways-to-pay.html?cid=fplMobileApp");
                    break;
                case MANAGE_ACCOUNTS:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MANAGE_ACCOUNTS_URL", "/my-account/account-landing.html?cid=fplMobileApp");
                    break;
                case PEXT_LEARN_MORE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PEXT_LEARN_MORE_URL", "/account/bill/payment-extension.html?cid=fplMobileApp");
                    break;
                case DASHBOARDENERGY_SURVEY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("DASHBOARDENERGY_SURVEY_URL", "/save/programs/online-energy-survey-new.html?cid=fplMobileApp-ohes");
                    break;
                case PAYMENT_ASSISTANCE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PAYMENT_ASSISTANCE_URL", "/help/payment-assistance.html?cid=fplMobileApp");
                    break;
                case BILLING_PAYMENT_HISTORY_PEXT:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BILLING_PAYMENT_EXTENSION_HISTORY_URL", "/my-account/billing-and-payments.html?cid=fplMobileApp#extensionTab");
                    break;
                case BILLING_AND_PAYMENT_HISTORY:
                    pageUrl = AppUtil.getNavigationUrlFromHost("BILLING_PAYMENT_HISTORY_URL", "/my-account/account-history.html?cid=fplMobileApp");
                    break;
                case PELTANO_LEARNMORE:
                    pageUrl = AppUtil.getNavigationUrlFromHost("PELTANO_LEARNMORE_URL", "/my-account/account-summary.html?cid=fplMobileApp#budgetBillEnrollLink");
                    break;
                case STORM_BANNER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("STORM_BANNER_URL", "/data/app-welcome-banner.html?cid=fplMobileApp");
                    break;
                // The non-Gulf MENU_* defaults mostly point at the site root with cid=fplMobileApp
                // and differ only in the fragment. A menu target changes by editing the text after
                // #, not the path.
                case MENU_LOWER_MY_BILL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_LOWER_MY_BILL_URL", "/?cid=fplMobileApp#lowerBillContent");
                    break;
                case MENU_UNDERSTAND_MY_BILL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_UNDERSTAND_MY_BILL_URL", "/?cid=fplMobileApp#understandBillContent");
                    break;
                case MENU_UNDERSTAND_MY_USGE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_UNDERSTAND_MY_USGE_URL", "/?cid=fplMobileApp#energyDashContent");
                    break;
                case MENU_ENERGY_ANALYZER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_ENERGY_ANALYZER_URL", "/save/programs/energy-manager.html");
                    break;
                case MENU_ASK_ENERGY_EXP_BLOG_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_ASK_ENERGY_EXP_BLOG_URL", "/?cid=fplMobileApp#blog");
                    break;
                case MENU_BILLING_PAY_OPTIONS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_BILLING_PAY_OPTIONS_URL", "/account/bill.html?cid=fplMobileApp");
                    break;
                case MENU_PROGRAMS_RESOURCES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_PROGRAMS_RESOURCES_URL", "?cid=fplMobileApp#programsResourcesContent");
                    break;
                case MENU_PAYMENT_ASSISTANCE_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_PAYMENT_ASSISTANCE_URL", "/?cid=fplMobileApp#payAssistContent");
                    break;
                case MENU_FOR_BUSINESS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_FOR_BUSINESS_URL", "/?cid=fplMobileApp#businessContent");
                    break;
                case MENU_INDUSTRY_RESOURCES_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_INDUSTRY_RESOURCES_URL", "/?cid=fplMobileApp#busResourcesContent");
                    break;
                case MENU_SAVE_ENERGY_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_SAVE_ENERGY_URL", "/?cid=fplMobileApp#busSaveContent");
                    break;
                case MENU_HELPFUL_LINKS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_HELPFUL_LINKS_URL", "/?cid=fplMobileApp#helpfulLinksContent");
                    break;
                case MENU_POWER_REL_CONCERNS_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_POWER_REL_CONCERNS_URL", "/?cid=fplMobileApp#reportConcernsContent");
                    break;
                case MENU_STORM_CENTER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_STORM_CENTER_URL", "/?cid=fplMobileApp#stormContent");
                    break;
                case MENU_CONTACT_US_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("MENU_CONTACT_US_URL", "/?cid=fplMobileApp#customerSupport");
                    break;
                case ENERGY_ANALYZER_COMMERCIAL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_COMMERCIAL_URL", "/business/save/bus-energy-manager.html?cid=fplMobileApp");
                    break;
                // ENERGY_ANALYZER_RESIDENTIAL_URL and VISIT_ENERGY_ANALYZER_URL share the
                // #energyAnalyzer default here, but read separate keys.
                case ENERGY_ANALYZER_RESIDENTIAL_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_RESIDENTIAL_URL", "/my-account/account-summary.html#energyAnalyzer");
                    break;
                case ENERGY_ANALYZER_SURVEY_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("ENERGY_ANALYZER_SURVEY_URL", "/my-account/account-summary.html#survey");
                    break;
                case VISIT_ENERGY_ANALYZER_URL:
                    pageUrl = AppUtil.getNavigationUrlFromHost("VISIT_ENERGY_ANALYZER_URL", "/my-account/account-summary.html#energyAnalyzer");
                    break;
                case EA_BUSINESS_ENERGY_MANAGER:
                    pageUrl = AppUtil.getNavigationUrlFromHost("EA_BUSINESS_ENERGY_MANAGER", "/fpl-app/my-account/business-energy-manager/account-summary/energy-breakdown/energy-analyzer");
                    break;
            }
        }
        // This is the single exit for both branches: the chosen value, or the empty string when
        // nothing matched, always goes through prependWebHost. getLoginPageLink instead chooses
        // between prependWebHostDefault and prependWebHostGulf.
        returnUrl = AppUtil.prependWebHost(pageUrl);
        return returnUrl;
    }

    /**
     * Builds links to login-area pages, selected by a company string from the caller rather than
     * the stored user type. Each case picks a key and default by company, fetches through
     * AppUtil.getNavigationUrlAndLog with company as a third argument, and then prefixes a host
     * chosen by company. For example, FORGOT_PASSWORD_URL with "FPL" passes
     * "/my-account/forgot-password.html?cid=fplMobileApp#forgotPassStep1" and ends in
     * prependWebHostDefault. Any other company passes
     * constructWebLink("/fpl-app/my-account/profile/forgot-password") and ends in
     * prependWebHostGulf.
     */
    public static String getLoginPageLink(WebEndPoint endPoint, String company) {
        // Endpoints without a case here, which includes everything getLink handles, keep this
        // empty path, and the host prefix below is still applied to it.
        String pageUrl = "";
        switch (endPoint) {
            // This is the only case where the key itself changes with company (FEEDBACK_SHAKE_URL
            // or FEEDBACK_SHAKE_GULF_URL). Both sides pass the same absolute survey URL as
            // default.
            case FEEDBACK_SHAKE:
                // equals is called on company, so it must be non-null. The match is exact and
                // case-sensitive, and any value other than "FPL" takes the Gulf side.
                if (company.equals("FPL")) {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FEEDBACK_SHAKE_URL", "https://survey.example/jfe/form/SURVEY_ID_PLACEHOLDER", company);
                } else {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FEEDBACK_SHAKE_GULF_URL", "https://survey.example/jfe/form/SURVEY_ID_PLACEHOLDER", company);
                }
                break;
            case FORGOT_PASSWORD_URL:
                if (company.equals("FPL")) {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FORGOT_PASSWORD_URL", "/my-account/forgot-password.html?cid=fplMobileApp#forgotPassStep1", company);
                } else {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FORGOT_PASSWORD_URL", constructWebLink("/fpl-app/my-account/profile/forgot-password"), company);
                }
                break;
            case LOGIN_CHANGE_PASSWORD_URL:
                // Both companies use /password-update.html. The non-FPL side wraps it in
                // constructWebLink, so that value has already passed through prependWebHostGulf
                // before the prependWebHostGulf call at the end of the method.
                if (company.equals("FPL")) {
                    pageUrl = AppUtil.getNavigationUrlAndLog("LOGIN_CHANGE_PASSWORD_URL", "/password-update.html", company
                    );
                } else {
                    pageUrl = AppUtil.getNavigationUrlAndLog("LOGIN_CHANGE_PASSWORD_URL", constructWebLink("/password-update.html"), company);
                }
                break;
            // The FPL default is a fragment on the registration page, the same page
            // ACCOUNT_REGISTER uses with a different fragment. The other company gets a separate
            // /fpl-app/ profile route.
            case FORGOT_EMAIL_USERNAME:
                if (company.equals("FPL")) {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FORGOT_EMAIL_USERNAME_URL", "/my-account/registration.html?cid=fplMobileApp#forgot-userid", company);
                } else {
                    pageUrl = AppUtil.getNavigationUrlAndLog("FORGOT_EMAIL_USERNAME_URL", constructWebLink("/fpl-app/my-account/profile/forgot-user-id"), company);
                }
                break;
            case ACCOUNT_REGISTER:
                if (company.equals("FPL")) {
                    pageUrl = AppUtil.getNavigationUrlAndLog("ACCOUNT_REGISTER_URL", "/my-account/registration.html?cid=fplMobileApp#registration/1", company);
                } else {
                    pageUrl = AppUtil.getNavigationUrlAndLog("ACCOUNT_REGISTER_URL", constructWebLink("/fpl-app/my-account/registration/step1a"), company);
                }
                break;
        }
        // The same company test picks the host helper, so the prefix comes from the same side as
        // the key and default chosen above. An unmatched endpoint arrives here with the empty
        // path.
        if (company.equals("FPL")) {
            pageUrl = AppUtil.prependWebHostDefault(pageUrl);
        } else {
            pageUrl = AppUtil.prependWebHostGulf(pageUrl);
        }
        return pageUrl;
    }

    /**
     * Shared by getLink and getLoginPageLink, which handle disjoint sets of constants. The
     * login-page method covers FEEDBACK_SHAKE, FORGOT_PASSWORD_URL, LOGIN_CHANGE_PASSWORD_URL,
     * FORGOT_EMAIL_USERNAME and ACCOUNT_REGISTER. getLink's Gulf switch covers all the rest except
     * HELPFUL and CUSTOMER_SUPPORT, which appear in no switch. A new constant needs a case in
     * every branch that should serve it, or it resolves from an empty path.
     */
    public enum WebEndPoint {
        FORGOT_PASSWORD_URL, ACCOUNT_SUMMARY, ACCOUNT_SETTING_PROFILE, PAY_BY_ANOTHER_WAY,
        EXCEPTION_PAY_BILL, PAY_AGENTS_URL, ABP_VIEW_MAKE_CHANGES_URL, ABP_URL, BBL_URL,
        EMB_URL, MOVING_URL, FAQ_URL, FORGOT_EMAIL_USERNAME, ACCOUNT_REGISTER, HELPFUL,
        FEEDBACK_SHAKE, ADDACCOUNT, BUDGET_BILL_DISCONTINUE, MANAGEACCOUNT, RESET_URL,
        PRIVACY_NEXTERA, PROFILE_PREF, MANAGE_ACCOUNTS, PEXT_LEARN_MORE, DEBIT_OR_CREDIT_CARD_PAYMENT,
        OTHER_PAYMENT_OPTIONS, CUSTOMER_SUPPORT, PAYMENT_ASSISTANCE, BILLING_PAYMENT_HISTORY_PEXT,
        BILLING_AND_PAYMENT_HISTORY, PELTANO_LEARNMORE, DASHBOARDENERGY_SURVEY, STORM_BANNER_URL,
        MENU_LOWER_MY_BILL_URL, MENU_UNDERSTAND_MY_BILL_URL, MENU_UNDERSTAND_MY_USGE_URL, MENU_ENERGY_ANALYZER_URL,
        MENU_ASK_ENERGY_EXP_BLOG_URL, MENU_BILLING_PAY_OPTIONS_URL, MENU_PROGRAMS_RESOURCES_URL, MENU_PAYMENT_ASSISTANCE_URL,
        MENU_FOR_BUSINESS_URL, MENU_INDUSTRY_RESOURCES_URL, MENU_SAVE_ENERGY_URL, MENU_HELPFUL_LINKS_URL, MENU_POWER_REL_CONCERNS_URL,
        MENU_STORM_CENTER_URL, MENU_CONTACT_US_URL, COMM_PREF_URL, PELTANO_EDIT_URL, POL_DISCONTINUE_URL,
        ABP_ENROLL_URL, ABP_UPDATE_URL, EMB_EDIT_URL, EMB_LEARNMORE_URL, EMB_BUSINESS_LEARNMORE_URL, ABP_LEARNMORE_URL,
        ABP_BUSINESS_LEARNMORE_URL, POL_LEARNMORE_URL, POL_BUSINESS_LEARNMORE_URL, BBL_LEARNMORE_URL, BBL_BUSINESS_LEARNMORE_URL,
        PAYMENT_EXTENSION_URL, ENERGY_ANALYZER_COMMERCIAL_URL, ENERGY_ANALYZER_RESIDENTIAL_URL, ENERGY_ANALYZER_SURVEY_URL,
        VISIT_ENERGY_ANALYZER_URL, EA_BUSINESS_ENERGY_MANAGER, LOGIN_CHANGE_PASSWORD_URL
    }
}
