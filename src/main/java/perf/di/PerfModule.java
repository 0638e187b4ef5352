/*
 * Stores four values fixed at construction and returns them through package-private getters, which
 * the factories in this package call. The config resolver, remote config manager and session
 * manager are not stored: each getter call goes to a static accessor (a_2.g() or getInstance())
 * instead. No constructor argument is checked for null, so a null surfaces only when the matching
 * factory's checkNotNull runs.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import perf.inject.ComponentSupplier;
import perf.transport.TransportClient;

/**
 * Holds and provides the dependencies used by performance monitoring.
 */
public class PerfModule {
    private final com.google.firebase.f_2 firebaseApp;
    private final TransportClient transport;
    private final ComponentSupplier appStateMonitor;
    private final ComponentSupplier gaugeCollector;

    public PerfModule(
            com.google.firebase.f_2 firebaseApp,
            TransportClient transport,
            ComponentSupplier appStateMonitor,
            ComponentSupplier gaugeCollector) {
        this.firebaseApp = firebaseApp;
        this.transport = transport;
        this.appStateMonitor = appStateMonitor;
        this.gaugeCollector = gaugeCollector;
    }

    com.google.firebase.perf.config.a_2 getConfigResolver() {
        return com.google.firebase.perf.config.a_2.g();
    }

    com.google.firebase.f_2 getFirebaseApp() {
        return this.firebaseApp;
    }

    TransportClient getTransport() {
        return this.transport;
    }

    ComponentSupplier getAppStateMonitor() {
        return this.appStateMonitor;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    ComponentSupplier getGaugeCollector() {
        return this.gaugeCollector;
    }
}
