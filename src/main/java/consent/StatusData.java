/*
 * Pairs a PreferenceState with a raw Map in final fields; the map reference is stored and returned
 * as given, without copying.
 */
package consent;

import java.util.Map;

public class StatusData {

    private final PreferenceState status;

    private final Map data;

    public StatusData(PreferenceState status, Map data) {
        this.status = status;
        this.data = data;
    }

    public PreferenceState getStatus() {
        return status;
    }

    public Map getData() {
        return data;
    }
}
