/*
 * Requests Adobe Target location content for two uses: a banner per account type and an
 * interstitial. loadBanner first checks whether a non-empty banner is already stored for the user
 * type and account type, and it sends no request if one is found. Otherwise it asks for the
 * banner, and its callback saves any non-empty result through saveAnalyzerResult. showInterstitial
 * sends the region, the eligibility flags and the days since a stored no-thanks date, and it
 * forwards non-empty replies to the static listener. That listener is shared by all instances, so
 * only the last one set receives replies.
 */
package app.ui.gauge;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.uimodule.loginfingerprint.AESHelper;
import com.ixsanor.fpl.utilities.AppWidePreferences;
import com.ixsanor.fpl.utilities.AppUtil;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AutoEnrollStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import consent.TargetRequestManager;

public class TargetOffers {

    static TargetCallback listener;

    public static void loadBanner(String accountType, Context context) {
        // The user type is compared with a fixed literal ignoring case. A match selects the
        // analyzer banner stores, and any other type selects the checkup ones.
        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("FPL")) {
            if ((accountType.equals("COMMERCIAL") && AutoEnrollStore.getCommercialAnalyzerBanner(context) != null && !
                    AutoEnrollStore.getCommercialAnalyzerBanner(context).isEmpty()) || (accountType.equals("RESIDENTIAL") && AutoEnrollStore.getResidentialAnalyzerBanner(context) != null
                    && !AutoEnrollStore.getResidentialAnalyzerBanner(context).isEmpty())) {
                return;
            }
        } else {
            if ((accountType.equals("COMMERCIAL") && AutoEnrollStore.getCommercialCheckupBanner(context) != null && !
                    AutoEnrollStore.getCommercialCheckupBanner(context).isEmpty()) || (accountType.equals("RESIDENTIAL") && AutoEnrollStore.getResidentialCheckupBanner(context) != null
                    && !AutoEnrollStore.getResidentialCheckupBanner(context).isEmpty())) {
                return;
            }
        }

        final Map<String, String> parameters = new HashMap<>();
        String aaAcctType = "";
        // Matching is case-sensitive. Any account type other than these two sends an empty type
        // parameter and is never skipped by the stored-banner check above.
        if (accountType.equals("COMMERCIAL")) {
            aaAcctType = "B";
        } else if (accountType.equals("RESIDENTIAL")) {
            aaAcctType = "R";
        }
        parameters.put("MOBILEAPPENV", "PROD");
        parameters.put("MOBILEAPPACCTTYPE", aaAcctType);
        TargetParameters targetParameters = new TargetParameters.Builder().parameters(parameters).build();

        String bannerName = "";

        if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("FPL")) {
            bannerName = "target-energyAnalyzer-banner";
        } else {
            bannerName = "target-energyCheckup-banner";
        }

        final TargetRequest request = new TargetRequest(bannerName, targetParameters,
                "", (content) -> saveAnalyzerResult(accountType, content));
        final List<TargetRequest> requests = new ArrayList<>();
        requests.add(request);
        TargetRequestManager.retrieveLocationContent(requests, targetParameters);
    }

    public static void showInterstitial(Context context, String accountNumber, Boolean isBBModeEligible, boolean isSurgeShieldEligible,
                                        String region) {

        final Map<String, String> parameters = new HashMap<>();
        parameters.put("MOBILEAPPENV", "PROD");
        parameters.put("FPLMOBILEAPP_REGION", region);
        // A null Boolean is sent as the text "null".
        parameters.put("FPLMOBILEAPP_BB_ELIGIBLE", String.valueOf(isBBModeEligible));
        parameters.put("FPLMOBILEAPP_SURGESHIELD_ELIGIBLE", String.valueOf(isSurgeShieldEligible));
        if (isSurgeShieldEligible) {
            // The no-thanks date is stored per user and account, under the user id, a dash and the
            // account number.
            String date = AutoEnrollStore.getNoThanksDate(context, AESHelper.getUserID(context).concat("-").concat(accountNumber));
            if (!TextUtils.isEmpty(date)) {
                Date noThanksDate = AppUtil.parseSlashDate(date);
                // Today is formatted and parsed back with the same date parser as the stored
                // value, so both are compared as parsed dates. An unparseable value skips the
                // parameter.
                Date currentDate = AppUtil.parseSlashDate(AppUtil.formatMillisToDate(System.currentTimeMillis()));
                if (currentDate != null && noThanksDate != null) {
                    long diffInMillis = currentDate.getTime() - noThanksDate.getTime();
                    // A stored date later than today sends no parameter. The same day gives 1, and
                    // the next day gives 2.
                    if (diffInMillis >= 0) {
                        // Days are rounded, so a daylight-saving hour does not change the count.
                        long diffInDays = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1));
                        parameters.put("FPLMOBILEAPP_FRAGMENT_NO_THANKS", String.valueOf(diffInDays + 1));
                    }
                }
            }
        }

        TargetParameters targetParameters = new TargetParameters.Builder().parameters(parameters).build();

        final TargetRequest request = new TargetRequest("target-fplmobileapp-interstitial", targetParameters,
                "", (content) -> notifyListener(content));
        final List<TargetRequest> requests = new ArrayList<>();
        requests.add(request);

        TargetRequestManager.retrieveLocationContent(requests, targetParameters);
    }

    private static void saveAnalyzerResult(String accountNumber, String value) {
        AppLog.logVerbose("Energy Analyzer From Target", value);
        // Every response is logged, but an empty one is not stored, so the next loadBanner sends
        // the request again. Only "COMMERCIAL" writes the commercial store, and anything else
        // writes the residential one.
        if (!value.isEmpty()) {
            if (AppWidePreferences.getUserType(FPLApplication.getAppContext()).equalsIgnoreCase("FPL")) {
                if (accountNumber.equals("COMMERCIAL")) {
                    AutoEnrollStore.setCommercialAnalyzerBanner(FPLApplication.getAppContext(), value);
                } else {
                    AutoEnrollStore.setResidentialAnalyzerBanner(FPLApplication.getAppContext(), value);
                }
            } else {
                if (accountNumber.equals("COMMERCIAL")) {
                    AutoEnrollStore.setCommercialCheckupBanner(FPLApplication.getAppContext(), value);
                } else {
                    AutoEnrollStore.setResidentialCheckupBanner(FPLApplication.getAppContext(), value);
                }
            }
        }
    }

    private static void notifyListener(String message) {
        AppLog.logVerbose("AdobeInterstitialsResponse", message);
        // Replies are dropped when empty or when no listener has been set.
        if (!message.isEmpty() && listener != null) {
            listener.onResponse(message);
        }
    }

    public interface TargetCallback {
         void onResponse(String value);
    }

    /**
     * Although an instance method, this writes the static field, replacing any listener set
     * earlier through any instance.
     */
    public void setListener(TargetCallback listener) {
        TargetOffers.listener = listener;
    }
}
