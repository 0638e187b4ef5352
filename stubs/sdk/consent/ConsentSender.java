package consent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Adobe Campaign Classic device registration (registerDevice), under the name the
 * app imports. There is no Campaign server here, so it keeps the registrations itself: a
 * registration with a device token, a user key (the subscription code) and the company code,
 * sub-codes and opt-out flags (0 or 1) is recorded under its token (a later one replaces it) and
 * answered with registrationstatus true; any other is answered false, as Campaign refuses it.
 */
public class ConsentSender {

    /** The registrations accepted, by device token. */
    private static final Map<String, Map<String, Object>> registrations = new HashMap<>();

    public static void send(String token, String userKey, Map<String, Object> additionalParameters) {
        boolean accepted = token != null && !token.isEmpty() && userKey != null && !userKey.isEmpty()
                && additionalParameters != null && additionalParameters.get("CompanyCode") != null
                && additionalParameters.get("zzSubCode") != null && additionalParameters.get("zzSubCodenw") != null
                && isFlag(additionalParameters.get("optout")) && isFlag(additionalParameters.get("optoutnw"));
        if (accepted) {
            Map<String, Object> registration = new HashMap<>(additionalParameters);
            registration.put("userKey", userKey);
            synchronized (registrations) {
                registrations.put(token, registration);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("registrationstatus", accepted);
        ConsentEvents.dispatch(new ConsentResponse("com.adobe.eventType.campaign",
                "com.adobe.eventSource.responseContent", data));
    }

    private static boolean isFlag(Object value) {
        return value != null && (value.toString().equals("0") || value.toString().equals("1"));
    }
}
