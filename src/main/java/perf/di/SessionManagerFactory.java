/*
 * Dagger factory whose get and static provideSessionManager both return what PerfModule gets from
 * SessionManager.getInstance(). A null result makes checkNotNull throw NullPointerException with
 * the shown message. No value is cached in the factory; each get asks the module again.
 */
package perf.di;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} which provides the {@link SessionManager} from the {@link PerfModule},
 * rejecting null.
 */
public final class SessionManagerFactory implements Factory<SessionManager> {
    private final PerfModule module;

    public SessionManagerFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public SessionManager get() {
        return provideSessionManager(module);
    }

    public static SessionManagerFactory create(PerfModule module) {
        return new SessionManagerFactory(module);
    }

    public static SessionManager provideSessionManager(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
