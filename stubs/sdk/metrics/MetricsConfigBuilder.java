package metrics;

import android.content.Context;

/**
 * Stand-in for the AppDynamics agent configuration (AgentConfiguration and its builder), under
 * the name the app imports: the context, app key and collector URL handed to
 * instrumentation.MetricsReporter.start.
 */
public class MetricsConfigBuilder {

    private Context context;

    private String appKey;

    private String collectorUrl;

    public static MetricsConfigBuilder builder() {
        return new MetricsConfigBuilder();
    }

    public MetricsConfigBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public MetricsConfigBuilder withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public MetricsConfigBuilder withCollectorUrl(String collectorUrl) {
        this.collectorUrl = collectorUrl;
        return this;
    }

    public MetricsConfigBuilder build() {
        return this;
    }

}
