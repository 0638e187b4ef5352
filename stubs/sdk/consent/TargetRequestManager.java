package consent;

import android.util.Log;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Adobe Target extension (Target) under the name the app imports. There is no
 * Target server here, so this class holds the app's activities itself and picks each mbox's offer
 * from the mbox parameters sent: the interstitial from the eligibility flags (surge shield, unless
 * declined in the last 30 days, else budget billing), the usage banners by account type (R or B).
 * An mbox with no offer answers its default content, as Target does.
 */
public class TargetRequestManager {

    private static final String TAG = "TargetRequestManager";

    public static final Class<?> EXTENSION = TargetRequestManager.class;

    /** Where the offers' pages live: the utility's web site. */
    private static final String SITE = "https://www.utility.example";

    public static void retrieveLocationContent(List<TargetRequest> requests, TargetParameters parameters) {
        for (TargetRequest request : requests) {
            Map<String, String> sent = new HashMap<>(parameters.getParameters());
            sent.putAll(request.getTargetParameters().getParameters());
            String offer = offer(request.getMboxName(), sent);
            request.getContentCallback().call(offer != null ? offer : request.getDefaultContent());
        }
    }

    /** The offer of an mbox for these parameters, or null when none applies. */
    static String offer(String mbox, Map<String, String> p) {
        try {
            if (mbox.equals("target-fplmobileapp-interstitial")) {
                String declined = p.get("FPLMOBILEAPP_FRAGMENT_NO_THANKS");
                if ("true".equals(p.get("FPLMOBILEAPP_SURGESHIELD_ELIGIBLE")) && (declined == null || Integer.parseInt(declined) > 30)) {
                    return new JSONObject().put("type", "fragment").put("url", SITE + "/fpl-app/surge-shield-offer.html").toString();
                }
                return "true".equals(p.get("FPLMOBILEAPP_BB_ELIGIBLE")) ? new JSONObject().put("type", "budget_bill").toString() : null;
            }
            boolean business = "B".equals(p.get("MOBILEAPPACCTTYPE"));
            if (!business && !"R".equals(p.get("MOBILEAPPACCTTYPE"))) {
                return null;
            }
            if (mbox.equals("target-energyAnalyzer-banner")) {
                return banner(business ? "Energy Analyzer for business" : "Energy Analyzer",
                        "See what uses the most energy " + (business ? "at your business" : "in your home") + " and how to save.",
                        SITE + (business ? "/business" : "") + "/save/programs/energy-checkup.html?cid=fplMobileApp");
            }
            if (mbox.equals("target-energyCheckup-banner")) {
                return banner(business ? "Business Energy Checkup" : "Home Energy Checkup",
                        "Answer a few questions and get a plan to lower your bill.",
                        SITE + "/northwest" + (business ? "/business" : "") + "/save/programs/energy-checkup.html?cid=fplMobileApp");
            }
        } catch (JSONException | NumberFormatException e) {
            Log.d(TAG, "no offer for " + mbox + ": " + e);
        }
        return null;
    }

    private static String banner(String title, String description, String url) throws JSONException {
        return new JSONObject().put("title", title).put("description", description).put("url", url).toString();
    }

    /**
     * Notifies Target that a location was shown; with no Target server it is only logged.
     */
    public static void trackLocation(String mboxName, TargetParameters parameters) {
        Log.d(TAG, "location " + mboxName);
    }
}
