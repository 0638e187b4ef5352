package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import perf.inject.ComponentSupplier;

/**
 * A {@link Factory} which provides the app state monitor {@link ComponentSupplier} from the
 * {@link PerfModule}, rejecting null.
 */
public final class AppStateMonitorFactory implements Factory<ComponentSupplier> {
    private final PerfModule module;

    public AppStateMonitorFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public ComponentSupplier get() {
        return provideAppStateMonitor(module);
    }

    public static AppStateMonitorFactory create(PerfModule module) {
        return new AppStateMonitorFactory(module);
    }

    /**
     * A null supplier given to the module fails here with NullPointerException, not at
     * construction.
     */
    public static ComponentSupplier provideAppStateMonitor(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getAppStateMonitor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
