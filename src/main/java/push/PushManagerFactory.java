/*
 * Builds PushManager objects for dependency injection from three providers: the Context and two
 * ConfigValue settings, an app key and a channel id. get() asks every provider again on each call
 * and hands the values to newInstance, which calls the constructor, so each call yields a new
 * manager. create() is a static shortcut for the constructor.
 */
package push;

import android.content.Context;

import config.ConfigValue;
import inject.Factory;

import javax.inject.Provider;

public final class PushManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<ConfigValue> appKeyProvider;

    private final Provider<ConfigValue> channelIdProvider;

    public PushManagerFactory(Provider<Context> contextProvider,
                              Provider<ConfigValue> appKeyProvider, Provider<ConfigValue> channelIdProvider) {
        this.contextProvider = contextProvider;
        this.appKeyProvider = appKeyProvider;
        this.channelIdProvider = channelIdProvider;
    }

    @Override
    public PushManager get() {
        // The arguments are evaluated left to right, so the context is fetched first, then the app
        // key, then the channel id.
        return newInstance(contextProvider.get(), appKeyProvider.get(), channelIdProvider.get());
    }

    public static PushManagerFactory create(Provider<Context> contextProvider,
                                            Provider<ConfigValue> appKeyProvider, Provider<ConfigValue> channelIdProvider) {
        return new PushManagerFactory(contextProvider, appKeyProvider, channelIdProvider);
    }

    public static PushManager newInstance(Context context, ConfigValue appKey,
                                          ConfigValue channelId) {
        return new PushManager(context, appKey, channelId);
    }
}
