/*
 * Builds a PerfComponent for Dagger from seven providers. get() resolves each provider, casts its
 * value to the matching parameter type, and passes everything through newInstance, so every call
 * constructs a new component. Nothing is cached. The constructor, create and newInstance all take
 * the same positional order. primaryBinder and secondaryBinder share the DeferredProvider type, so
 * swapping those two would still compile but would hand each one the wrong value.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import components.ComponentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import providers.DeferredProvider;

public final class PerfComponentFactory implements Factory {
  private final Provider app;

  private final Provider primaryBinder;

  private final Provider scheduler;

  private final Provider secondaryBinder;

  private final Provider remoteConfig;

  private final Provider configResolver;

  private final Provider sessionManager;

  public PerfComponentFactory(Provider app, Provider primaryBinder,
      Provider scheduler, Provider secondaryBinder, Provider remoteConfig,
      Provider configResolver, Provider sessionManager) {
    this.app = app;
    this.primaryBinder = primaryBinder;
    this.scheduler = scheduler;
    this.secondaryBinder = secondaryBinder;
    this.remoteConfig = remoteConfig;
    this.configResolver = configResolver;
    this.sessionManager = sessionManager;
  }

  @Override
  public PerfComponent get() {
    return newInstance((com.google.firebase.f_2) app.get(), (DeferredProvider) primaryBinder.get(), (ComponentApi) scheduler.get(), (DeferredProvider) secondaryBinder.get(), (RemoteConfigManager) remoteConfig.get(), (com.google.firebase.perf.config.a_2) configResolver.get(), (SessionManager) sessionManager.get());
  }

  public static PerfComponentFactory create(Provider app,
      Provider primaryBinder, Provider scheduler,
      Provider secondaryBinder, Provider remoteConfig,
      Provider configResolver, Provider sessionManager) {
    return new PerfComponentFactory(app, primaryBinder, scheduler, secondaryBinder, remoteConfig, configResolver, sessionManager);
  }

  public static PerfComponent newInstance(com.google.firebase.f_2 app, DeferredProvider primaryBinder, ComponentApi scheduler,
      DeferredProvider secondaryBinder, RemoteConfigManager remoteConfig, com.google.firebase.perf.config.a_2 configResolver,
      SessionManager sessionManager) {
    return new PerfComponent(app, primaryBinder, scheduler, secondaryBinder, remoteConfig, configResolver, sessionManager);
  }
}
