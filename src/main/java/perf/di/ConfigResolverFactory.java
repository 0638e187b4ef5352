/*
 * Dagger factory that supplies the a_2 value from PerfModule. Both get and the static
 * provideConfigResolver call the module's getter and pass the result through checkNotNull. That
 * check throws NullPointerException with the shown message when the module returns null.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} which provides the config resolver from the {@link PerfModule}, rejecting null.
 */
public final class ConfigResolverFactory implements Factory<com.google.firebase.perf.config.a_2> {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.perf.config.a_2 get() {
        return provideConfigResolver(module);
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    public static com.google.firebase.perf.config.a_2 provideConfigResolver(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
