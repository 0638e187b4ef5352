/*
 * Dagger factory that hands out the f_2 value PerfModule was constructed with. get forwards to the
 * static provideFirebaseApp, which throws NullPointerException with the shown message when the
 * module holds null.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} which provides the app instance from the {@link PerfModule}, rejecting null.
 */
public final class FirebaseAppFactory implements Factory<com.google.firebase.f_2> {
    private final PerfModule module;

    public FirebaseAppFactory(PerfModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.f_2 get() {
        return provideFirebaseApp(module);
    }

    public static FirebaseAppFactory create(PerfModule module) {
        return new FirebaseAppFactory(module);
    }

    public static com.google.firebase.f_2 provideFirebaseApp(PerfModule instance) {
        return Preconditions.checkNotNull(instance.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
