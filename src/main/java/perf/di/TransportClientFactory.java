/*
 * Dagger factory for the TransportClient held by PerfModule. get forwards to the static
 * provideTransport, which reads the module's field on each call. It throws NullPointerException
 * with the shown message when the module was built with a null transport.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import perf.transport.TransportClient;

/**
 * A {@link Factory} which provides the {@link TransportClient} from the {@link PerfModule},
 * rejecting null.
 */
public final class TransportClientFactory implements Factory<TransportClient> {
    private final PerfModule module;

    public TransportClientFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public TransportClient get() {
        return provideTransport(module);
    }

    public static TransportClientFactory create(PerfModule module) {
        return new TransportClientFactory(module);
    }

    public static TransportClient provideTransport(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getTransport(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
