package consent;

import java.util.Map;

/**
 * Stand-in for an Adobe Mobile Core Event, under the name the app imports: its type, source and
 * event data.
 */
public class ConsentResponse {

    private final String type;

    private final String source;

    private final Map<String, Object> data;

    public ConsentResponse(String type, String source, Map<String, Object> data) {
        this.type = type;
        this.source = source;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
