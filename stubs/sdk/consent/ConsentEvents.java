package consent;

import com.adobe.marketing.mobile.AdobeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adobe Mobile Core event hub (registerEventListener / dispatch), under the name
 * the app imports. Listeners get every event dispatched with their type and source.
 */
public class ConsentEvents {

    private static final List<Subscription> subscriptions = new ArrayList<>();

    public static synchronized void subscribe(String type, String source, AdobeCallback<ConsentResponse> listener) {
        subscriptions.add(new Subscription(type, source, listener));
    }

    public static void dispatch(ConsentResponse event) {
        List<Subscription> current;
        synchronized (ConsentEvents.class) {
            current = new ArrayList<>(subscriptions);
        }
        for (Subscription subscription : current) {
            if (subscription.type.equals(event.getType()) && subscription.source.equals(event.getSource())) {
                subscription.listener.call(event);
            }
        }
    }

    private static class Subscription {

        final String type;

        final String source;

        final AdobeCallback<ConsentResponse> listener;

        Subscription(String type, String source, AdobeCallback<ConsentResponse> listener) {
            this.type = type;
            this.source = source;
            this.listener = listener;
        }
    }
}
