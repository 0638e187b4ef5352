package di.scope;

import java.util.Objects;

import javax.inject.Provider;

/**
 * A wrapper for a {@link Provider javax.inject.Provider&lt;T&gt;} that only allows
 * the {@link Provider javax.inject.Provider#get} to be invoked once, its result is
 * stored and returned on every subsequent invocation of {@link Provider javax.inject.Provider#get}.
 * <p>
 * This class is thread-safe.
 *
 * @param <T> the type of the instance to be held by this provider.
 */
public final class ScopedProvider<T> implements Provider<T>
{
    /**
     * Sentinel that no delegate result can equal, so a null result is cached like any other
     * instead of calling the delegate again.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private ScopedProvider(Provider<T> delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Passing a provider that is already scoped returns it unchanged, so it is never wrapped
     * twice.
     */
    public static <T> Provider<T> of(Provider<T> provider)
    {
        Objects.requireNonNull(provider);
        if (provider instanceof ScopedProvider)
        {
            return provider;
        }
        return new ScopedProvider(provider);
    }

    /**
     * Throws only if the instance was already stored and differs from the new result; an equal
     * result is accepted.
     */
    private static Object checkReentrancy(Object instance, Object newInstance)
    {
        if (instance != UNINITIALIZED && instance != newInstance)
        {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + instance + " & " + newInstance + ". " + "This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public T get()
    {
        Object instance = this.instance;
        // Double-checked locking. The volatile read skips the lock once a value is stored.
        if (instance == UNINITIALIZED)
        {
            synchronized (this)
            {
                // Re-read under the lock, since another thread may have stored the value while
                // this one waited.
                instance = this.instance;
                if (instance == UNINITIALIZED)
                {
                    instance = delegate.get();
                    // The delegate can call back into this get() on the same thread, since the
                    // lock is reentrant. That inner call may already have stored a value, so it is
                    // compared with this result.
                    this.instance = checkReentrancy(this.instance, instance);

                    // the instance is stored, so the delegate is no longer needed
                    delegate = null;
                }
            }
        }
        return (T) instance;
    }
}
