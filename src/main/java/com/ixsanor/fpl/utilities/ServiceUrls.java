/*
 * Builds the endpoint URLs the app calls, as fixed strings keyed by integer API codes.
 * getEndpointUrl picks one of two URL tables by the stored user type: a regional host for "GULF",
 * and the main origin and rs hosts for everyone else. resolveEndpointUrl sends a code either there
 * or to URLUtil.getCQUrls, depending on two static flags set by the enable methods. Many returned
 * URLs hold %s placeholders that the caller must fill in the order of that table. In
 * getEndpointUrl and the service URL methods, a code with no case yields an empty string.
 * toBackendUrl can rewrite any result's host when a system property is set.
 */
package com.ixsanor.fpl.utilities;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.common.URLUtil;
import app.res.ResourceIds2;

public abstract class ServiceUrls {

    // resolveEndpointUrl uses URLUtil.getCQUrls only when cloud is enabled and local is not
    private static boolean cloudEnabled = false;
    /**
     * This flag is checked negated, so once set it keeps isCloudEnvironment false whatever
     * cloudEnabled holds; no code here clears either flag.
     */
    private static boolean localEnabled = false;

    public static final String baseUrl = ServiceUrls.getFplBaseUrl() + "/";
    public static String overrideUrl = "";

    public static String getRsAppUrl() {
        return "https://rsapp.utility.example/";
    }

    public static String getWwwUrl() {
        return "https://www.utility.example/";
    }

    public static String getNorthwestUrl() {
        return "https://www.utility.example/northwest/";
    }

    public static String getGulfUrl() {
        return "https://api.regional-utility.example/";
    }

    public static String getFplOriginUrl() {
        return "https://www.utility.example";
    }

    public static String getAppUrl() {
        return "https://app.utility.example/";
    }

    public static String getFplBaseUrl() {
        return "https://www.utility.example";
    }

    public static String getNorthwestBaseUrl() {
        return "https://www.utility.example/northwest";
    }

    /**
     * Each call reads the user type from app-wide preferences through the application context, so
     * that context must be available, and compares it case-sensitively with "GULF". The regional
     * branch assigns and breaks so its result flows to the final return, while the other branch
     * returns from each case directly; both give "" for a code without a case. Some codes exist in
     * one table only: 55 and 56 only for GULF, and 25, 34 or 53 only for other users.
     */
    public static String getEndpointUrl(int apiCode) {
        String url = "";
        String userType = AppWidePreferences.getUserType(FPLApplication.getAppContext());
        if (userType.equals("GULF")) {
            String host = ServiceUrls.getGulfUrl();
            switch (apiCode) {
                case 1:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/account/login-account-summary?mediaChannel=ANDRD";
                    break;
                case 3:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/account/%s/energy-usage?mediaChannel=ANDRD";
                    break;
                case 4:
                    url = host + "cs/regional/ssp/v1/profile/mobile/programs/ebill?mediaChannel=ANDRD";
                    break;
                case 5:
                    url = host + "cs/regional/ssp/v1/payonline/account/mobile/account/%s/payment-options?mediaChannel=ANDRD";
                    break;
                case 6:
                    url = host + "cs/regional/ssp/v1/payonline/account/mobile/account/%s/payment?mediaChannel=ANDRD";
                    break;
                case 7:
                    // Two placeholders: the account inside the path, then the segment after
                    // bank-info.
                    url = host + "cs/regional/ssp/v1/payonline/account/mobile/%s/bank-info/%s?mediaChannel=ANDRD";
                    break;
                case 8:
                    // Five placeholders, filled in the order path account, billDate, accountId,
                    // printDate, contactType. The other table's code 8 takes only three, so
                    // callers must format per user type.
                    url = host + "cs/regional/ssp/v1/accountservices/account/%s/downloadPdf?billDate=%s&docExtn=pdf&accountId=%s&docType=VBIL&printDate=%s&contactType=%s&mediaChannel=ANDRD";
                    break;
                case 12:
                    url = host + "cs/regional/ssp/v1/payonline/account/mobile/account/%s/update-payment?mediaChannel=ANDRD";
                    break;
                case 16:
                    // The order here is account number, command type, zip. The non-GULF code 16
                    // expects zip, account number, command type, so the same argument list cannot
                    // be passed to both unchanged.
                    url = host + "cs/regional/ssp/v1/outage/mobile/outage/ticket-status?accountNumber=%s&commandType=%s&searchType=ACCOUNTSEARCH&zip=%s&mediaChannel=ANDRD";
                    break;
                case 18:
                    url = host + "cs/regional/ssp/v1/outage/mobile/report-outage?mediaChannel=ANDRD";
                    break;
                case 20:
                    url = host + "service/through/profile-api/public/usermobile/%s?mediaChannel=ANDRD";
                    break;
                case 22:
                    url = host + "cs/regional/ssp/v1/profile/mobile/%s/update-phone?mediaChannel=ANDRD";
                    break;
                case 23:
                    url = host + "cs/regional/ssp/v1/profile/mobile/validate-email/%s?mediaChannel=ANDRD";
                    break;
                case 24:
                    url = host + "cs/regional/ssp/v1/profile/mobile/%s/contract-account/%s/update-email?mediaChannel=ANDRD";
                    break;
                case 26:
                    url = host + "cs/regional/ssp/v1/profile/mobile/%s/update-mailing-address?mediaChannel=ANDRD";
                    break;
                case 28:
                    url = host + "cs/regional/ssp/v1/accountservices/account/%s/letterPdf?letterCode=EFNR&accountId=%s&docType=LT&printDate=%s&billDate=%s&contactType=%s&mediaChannel=ANDRD";
                    break;
                case 30:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/account/login-lite?mediaChannel=ANDRD";
                    break;
                case 40:
                // Codes 40 and 41 share one URL here but map to two different services in the
                // other table.
                case 41:
                    url = host + "cs/regional/ssp/v1/profile/mobile/programs/bbl?mediaChannel=ANDRD";
                    break;
                case 45:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/account/%s/bbGraph?mediaChannel=ANDRD";
                    break;
                case 54:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/account/account-summary?mediaChannel=ANDRD";
                    break;
                case 55:
                    url = host + "cs/regional/ssp/v1/payonline/account/mobile/account/%s/cancel-payment?mediaChannel=ANDRD";
                    break;
                case 56:
                    url = host + "cs/regional/ssp/v1/accountservices/mobile/create/ccin-logging?mediaChannel=ANDRD";
                    break;
                case 57:
                    url = host + "cs/regional/ssp/v1/rem/resources/mobile/customer/accounts/disagg?mediaChannel=ANDRD";
                    break;
                default:
                    break;
            }
        } else {
            // Fetched once per call. Cases 16 and 18 compare this value to pick the outage host,
            // and codes 20, 25, 28, 35, 36 and 41 append paths to it that rely on its trailing
            // slash.
            String rsAppUrl = ServiceUrls.getRsAppUrl();
            // This has no trailing slash, so every path appended to it begins with "/".
            String fplOriginUrl = ServiceUrls.getFplOriginUrl();
            switch (apiCode) {
                case 1:
                // Codes 1 and 51 return the same login URL; 30 and 52, and 27 and 29, pair up the
                // same way below.
                case 51:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/loginNew?mediaChannel=ANDRD";
                case 3:
                    return fplOriginUrl + "/cs/customer/v1/energydashboard/resources/energy-usage/account/%s/mobile-energy-service?mediaChannel=ANDRD";
                case 4:
                    return fplOriginUrl + "/cs/customer/v1/programenrollment/resources/account/%s/ebill/EBL?mediaChannel=ANDRD";
                case 5:
                    return fplOriginUrl + "/cs/customer/v1/paymentservices/resources/account/%s/payment-postoption?mediaChannel=ANDRD";
                case 6:
                    return fplOriginUrl + "/cs/customer/v1/paymentservices/resources/account/%s/payment?mediaChannel=ANDRD";
                case 7:
                    return fplOriginUrl + "/cs/customer/v1/paymentservices/resources/account/%s/programEnrollment/payOnline?mediaChannel=ANDRD";
                case 8:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/getPostBill?billDate=%s&printDate=%s&mediaChannel=ANDRD";
                case 12:
                    return fplOriginUrl + "/cs/customer/v1/paymentservices/resources/account/%s/payment/scheduled?mediaChannel=ANDRD";
                case 16:
                    // the outage search host depends on which environment the rs host points to
                    if (rsAppUrl.equalsIgnoreCase("https://rsapp.utility.example/")) {
                        return "https://api-dee.utility.example" + "/cs/customer/v1/wors/public/accountPostSearchM?searchType=ACCOUNTSEARCH&zip=%s&accountNumber=%s&commandType=%s&mediaChannel=ANDRD";
                    } else if (rsAppUrl.equalsIgnoreCase("https://rstest.utility.example/")) {
                        return "https://api-aws-test.utility.example" + "/cs/customer/v1/wors/public/accountPostSearchM?searchType=ACCOUNTSEARCH&zip=%s&accountNumber=%s&commandType=%s&mediaChannel=ANDRD";
                    } else if (rsAppUrl.equalsIgnoreCase("https://rsqa.utility.example/")) {
                        return "https://api-qa-dee.utility.example" + "/cs/customer/v1/wors/public/accountPostSearchM?searchType=ACCOUNTSEARCH&zip=%s&accountNumber=%s&commandType=%s&mediaChannel=ANDRD";
                    }
                    // No listed host matched, so the break leaves url as "" for the final return.
                    break;
                case 18:
                    if (rsAppUrl.equalsIgnoreCase("https://rsapp.utility.example/")) {
                        return "https://api-dee.utility.example" + "/cs/customer/v1/wors/public/worsmobileservice?mediaChannel=ANDRD";
                    } else if (rsAppUrl.equalsIgnoreCase("https://rstest.utility.example/")) {
                        return "https://api-aws-test.utility.example" + "/cs/customer/v1/wors/public/worsmobileservice?mediaChannel=ANDRD";
                    } else if (rsAppUrl.equalsIgnoreCase("https://rsqa.utility.example/")) {
                        return "https://api-qa-dee.utility.example" + "/cs/customer/v1/wors/public/worsmobileservice?mediaChannel=ANDRD";
                    }
                    // Same host choice as code 16, with the same empty result when no host
                    // matches.
                    break;
                case 20:
                    return rsAppUrl + "service/through/profile-api/public/usermobile/%s?mediaChannel=ANDRD";
                case 22:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/mobile-phonenumber?mediaChannel=ANDRD";
                case 23:
                    return fplOriginUrl + "/cs/customer/v1/registration/user/mobileEmailDomainValidation/%s?mediaChannel=ANDRD";
                case 24:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/mobile-email?mediaChannel=ANDRD";
                case 25:
                    return rsAppUrl + "service/profile-api/resources/preferences/%s?mediaChannel=ANDRD";
                case 26:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/mobile-mail-address?mediaChannel=ANDRD";
                case 27:
                case 29:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/ccin?mediaChannel=ANDRD";
                case 28:
                    // Three placeholders: the account, the segment after downloadPost, and the
                    // channel value.
                    return rsAppUrl + "service/document-api/resources/account/%s/downloadPost/%s?channel=%s&requestedDocType=FNTCPDF&letterCode=EFNR,EFNM&jobType=RB,LT&mediaChannel=ANDRD";
                case 30:
                case 52:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/loginLite/mobile?mediaChannel=ANDRD";
                case 32:
                    return fplOriginUrl + "/cs/customer/v1/wiredownservice/submit/reports?mediaChannel=ANDRD";
                case 33:
                    return fplOriginUrl + "/cs/customer/v1/wiredownservice/get/reports?mediaChannel=ANDRD";
                case 34:
                    // The placeholder is the address to look up while the components filter stays
                    // fixed; toBackendUrl percent-encodes its "|" when a backend is set.
                    return "https://maps.googleapis.com/maps/api/geocode/json?address=%s&components=administrative_area:FL|country:US&key=";
                case 35:
                    return rsAppUrl + "service/customer-support-api/resources/account/%s/payment/mextension/get?mediaChannel=ANDRD";
                case 36:
                    return rsAppUrl + "service/customer-support-api/resources/account/%s/payment/mextension/data?mediaChannel=ANDRD";
                case 37:
                    return fplOriginUrl + "/cs/customer/v1/wiredownservice/get/vicinityReports?mediaChannel=ANDRD";
                case 38:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/balance?accountType=%s&mediaChannel=ANDRD";
                case 39:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/account/%s/bbCrossSell?mediaChannel=ANDRD";
                case 40:
                    return fplOriginUrl + "/cs/customer/v1/budgetbillingapi/resources/account/%s/programEnrollment/MBBL?mediaChannel=ANDRD";
                case 41:
                    return rsAppUrl + "service/peltano-api/resources/account/%s/bblPreferences/mobile?mediaChannel=ANDRD";
                case 42:
                    return fplOriginUrl + "/cs/customer/v1/accountservices/resources/jwtToken?mediaChannel=ANDRD";
                case 43:
                    return fplOriginUrl + "/cs/customer/v1/wiredownservice/bradenorTicketStatus?mediaChannel=ANDRD";
                case 45:
                    return fplOriginUrl + "/cs/customer/v1/budgetbillingapi/resources/account/%s/peltaNoGraph?mediaChannel=ANDRD";
                case 47:
                    return fplOriginUrl + "/cs/customer/v1/energydashboard/resources/energy-usage/account/%s/mobile-hourly-usage?mediaChannel=ANDRD";
                case 53:
                    return ServiceUrls.getFplBaseUrl() + "/data/FL_county.zip";
                case 57:
                    return fplOriginUrl + "/cs/customer/v1/energyanalyzer/resources/mobile/account/premise?mediaChannel=ANDRD";
                default:
                    break;
            }
        }
        // Reached by every GULF code, and by a non-GULF code that breaks, for which url is still
        // "".
        return url;
    }

    public static String getPageJsonUrl() {
        return "https://www.utility.example/content.getPageJSON.json?param=one-app";
    }

    public static String getDotcomMergerUrl() {
        return ServiceUrls.getFplBaseUrl() + "/data/dotcom-merger.json";
    }

    private static String getPreloadUrl() {
        // getServiceUrl hands this out for code 2; the %s takes a version string from the caller.
        return ServiceUrls.getFplOriginUrl() + "/cs/customer/v1/accountservices/public/preload?version=%s&mediaChannel=ANDRD";
    }

    private static String getGulfPreloadUrl() {
        // getGulfUrl already ends in a slash, so this path starts without one;
        // getNorthwestServiceUrl returns it for code 2.
        return ServiceUrls.getGulfUrl() + "cs/regional/ssp/v1/preloadservices/public/preload?version=%s&mediaChannel=ANDRD";
    }

    public static String getLoginMigrationUrl() {
        return ServiceUrls.getFplOriginUrl() + "/cs/customer/v1/registration/loginAndUseMigration?migrationToggle=%s&mediaChannel=ANDRD";
    }

    /**
     * Cloud URLs come from URLUtil.getCQUrls only when isCloudEnvironment holds. With both flags
     * at their starting false, every code goes to getEndpointUrl and so depends on the stored user
     * type.
     */
    public static String resolveEndpointUrl(int apiCode) {
        String url;
        if (isCloudEnvironment()) {
            url = URLUtil.getCQUrls(apiCode);
        } else {
            url = getEndpointUrl(apiCode);
        }
        return url;
    }

    public static String getAdobeAppId() {
        // Reads a string resource through the application context on each call, so that context
        // must be set up; nothing is cached.
        return FPLApplication.getAppContext().getResources().getString(ResourceIds2.URL_CONFIG_RUNTIME_STRING_1);
    }

    public static String getConfiguredStringTwo() {
        return FPLApplication.getAppContext().getResources().getString(ResourceIds2.URL_CONFIG_RUNTIME_STRING_2);
    }

    public static boolean isCloudEnvironment() {
        // Local wins: calling enableCloudEnvironment then enableLocalEnvironment, in either order,
        // gives true && !true, which is false.
        return cloudEnabled && !localEnabled;
    }

    public static String getServiceUrl(int apiCode) {
        String urlValue = "";
        if (apiCode == 2) {
            urlValue = ServiceUrls.getPreloadUrl();
        } else if (apiCode == 48) {
            urlValue = ServiceUrls.getWwwUrl() + "data/mobileMessages/MobileURL.json";
        }
        return urlValue;
    }

    public static String getNorthwestServiceUrl(int apiCode) {
        String urlValue = "";
        if (apiCode == 2) {
            urlValue = ServiceUrls.getGulfPreloadUrl();
        } else if (apiCode == 48) {
            urlValue = ServiceUrls.getNorthwestUrl() + "data/mobileMessages/MobileURL.json";
        }
        return urlValue;
    }

    /**
     * With the Java system property "fpl.backend" set (for example http://127.0.0.1:8089), returns
     * the URL with its scheme and host replaced by that backend, path and query kept (a "|", as in
     * the geocode URL's components, escaped as a phone's HTTP client sends it); unset, the URL as
     * given.
     */
    public static String toBackendUrl(String url) {
        String backend = System.getProperty("fpl.backend");
        return backend == null || backend.isEmpty() || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]+", backend).replace("|", "%7C");
    }

    public static void enableCloudEnvironment() {
        // The flag is set before the event is sent and stays set; isCloudEnvironment still reports
        // false if enableLocalEnvironment has been called.
        cloudEnabled = true;
        AnswerWrapper.CustomEvent("ENVIRONMENT_CLOUD_URLS");
    }

    public static void enableLocalEnvironment() {
        // Once set, every later resolveEndpointUrl call goes to getEndpointUrl, whatever the cloud
        // flag holds.
        localEnabled = true;
        AnswerWrapper.CustomEvent("ENVIRONMENT_LOCAL_URLS");
    }
}
