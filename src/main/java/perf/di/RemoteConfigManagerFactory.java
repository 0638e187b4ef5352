/*
 * Dagger factory whose get and static provideRemoteConfigManager both return what PerfModule gets
 * from RemoteConfigManager.getInstance(). checkNotNull throws NullPointerException with the shown
 * message if that is null. Nothing is cached here, so each get asks the module again.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} which provides the {@link RemoteConfigManager} from the {@link PerfModule},
 * rejecting null.
 */
public final class RemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public RemoteConfigManager get() {
        return provideRemoteConfigManager(module);
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
