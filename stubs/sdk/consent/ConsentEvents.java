package consent;

import com.adobe.marketing.mobile.AdobeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adobe Mobile Core event hub (registerEventListener / dispatch), under the name
 * the app imports. Listeners get every event dispatched with their type and source.
 */
public class ConsentEvents {

    private static final List<Object[]> listeners = new ArrayList<>();

    public static synchronized void subscribe(String type, String source, AdobeCallback<ConsentResponse> listener) {
        listeners.add(new Object[]{type, source, listener});
    }

    @SuppressWarnings("unchecked")
    public static void dispatch(ConsentResponse event) {
        List<Object[]> current;
        synchronized (ConsentEvents.class) {
            current = new ArrayList<>(listeners);
        }
        for (Object[] entry : current) {
            if (entry[0].equals(event.getType()) && entry[1].equals(event.getSource())) {
                ((AdobeCallback<ConsentResponse>) entry[2]).call(event);
            }
        }
    }
}
