/*
 * get forwards to the static provideGaugeCollector, which reads the module field on every call. It
 * throws NullPointerException with the shown message if that field is null, so a module built with
 * a null supplier fails only when this value is first requested.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import perf.inject.ComponentSupplier;

/**
 * A {@link Factory} which provides the gauge collector {@link ComponentSupplier} from the
 * {@link PerfModule}, rejecting null.
 */
public final class GaugeCollectorFactory implements Factory<ComponentSupplier> {
    private final PerfModule module;

    public GaugeCollectorFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public ComponentSupplier get() {
        return provideGaugeCollector(module);
    }

    public static GaugeCollectorFactory create(PerfModule module) {
        return new GaugeCollectorFactory(module);
    }

    public static ComponentSupplier provideGaugeCollector(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getGaugeCollector(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
