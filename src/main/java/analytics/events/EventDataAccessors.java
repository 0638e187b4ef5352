/*
 * Reads typed values from an event holder's payload map, one fixed key per value. Each public
 * getter delegates to a private reader that calls getPayload() on every call, looks up its key and
 * returns the value only if it has the expected type, otherwise null. No state is kept between
 * calls, so results track whatever map the holder returns at that moment. A null holder fails at
 * getPayload(), before any key lookup.
 */
package analytics.events;

import java.util.Map;

public abstract class EventDataAccessors {
    public static final String getType(EventPayloadHolder holder) {
        return readType(holder);
    }

    public static final String getSource(EventPayloadHolder holder) {
        return readSource(holder);
    }

    /**
     * The returned map is the payload's own value under "eventdata", with its keys and values
     * unchecked.
     */
    public static final Map getEventData(EventPayloadHolder holder) {
        return readEventData(holder);
    }

    public static final String getEventDataAction(EventPayloadHolder holder) {
        return readEventDataAction(holder);
    }

    private static final String readType(EventPayloadHolder $this$readType) {
        Map payload = $this$readType.getPayload();
        String fallback = null;
        Object value;

        if (payload != null) {
            value = payload.get("type");
        } else {
            value = null;
        }

        String result;
        // instanceof is false for null, so a missing key and a value of another type both fall
        // through to null, e.g. an Integer under "type" returns null.
        if (value instanceof String) {
            result = (String) value;
        } else {
            result = fallback;
        }

        return result;
    }

    private static final String readSource(EventPayloadHolder $this$readSource) {
        Map payload = $this$readSource.getPayload();
        String fallback = null;
        Object value;

        value = null;
        if (payload != null) {
            value = payload.get("source");
        }

        String result;
        if (value instanceof String) {
            result = (String) value;
        } else {
            result = fallback;
        }

        return result;
    }

    private static final Map readEventData(EventPayloadHolder $this$readEventData) {
        Map payload = $this$readEventData.getPayload();
        Map fallback = null;
        Object value;

        value = null;
        if (payload != null) {
            value = payload.get("eventdata");
        }

        Map result;
        // A String stored under "eventdata" yields null here, not a ClassCastException.
        if (value instanceof Map) {
            result = (Map) value;
        } else {
            result = fallback;
        }

        return result;
    }

    private static final String readEventDataAction(EventPayloadHolder $this$readEventDataAction) {
        Map payload = $this$readEventDataAction.getPayload();
        String fallback = null;
        Object value;

        value = null;
        if (payload != null) {
            value = payload.get("eventdataaction");
        }

        String result;
        if (value instanceof String) {
            result = (String) value;
        } else {
            result = fallback;
        }

        return result;
    }
}
