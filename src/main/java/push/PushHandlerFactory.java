/*
 * Builds PushHandler objects for dependency injection. get() asks both providers again on every
 * call and passes their values to newInstance, so each call yields a new handler. create() is a
 * static shortcut for the constructor.
 */
package push;

import android.content.Context;

import inject.Factory;

import javax.inject.Provider;

public final class PushHandlerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<PushManager> dataProvider;

    public PushHandlerFactory(Provider<Context> contextProvider,
                              Provider<PushManager> dataProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public PushHandler get() {
        return newInstance(contextProvider.get(), dataProvider.get());
    }

    public static PushHandlerFactory create(Provider<Context> contextProvider,
                                            Provider<PushManager> dataProvider) {
        return new PushHandlerFactory(contextProvider, dataProvider);
    }

    /**
     * The manager arrives as Object and is cast, so anything other than a PushManager throws
     * ClassCastException.
     */
    public static PushHandler newInstance(Context context, Object data) {
        return new PushHandler(context, (PushManager) data);
    }
}
