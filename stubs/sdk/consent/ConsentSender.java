package consent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Adobe Campaign Classic device registration (registerDevice), under the name the
 * app imports. There is no Campaign server here, so a registration never succeeds: the response
 * event carries registrationstatus false, as Campaign sends when its server does not accept it.
 */
public class ConsentSender {

    public static void send(String token, String userKey, Map<String, Object> additionalParameters) {
        Map<String, Object> data = new HashMap<>();
        data.put("registrationstatus", false);
        ConsentEvents.dispatch(new ConsentResponse("com.adobe.eventType.campaign",
                "com.adobe.eventSource.responseContent", data));
    }
}
