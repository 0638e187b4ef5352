/*
 * Creates DefaultScheduler instances for the injector. The five providers are stored at
 * construction but resolved only when get() runs, and each call builds a new scheduler with
 * nothing cached. newInstance can also be called directly with concrete dependencies. All three
 * entry points take the executor, registry, uploader, event store and guard in the same order.
 */
package app.transport;

import di.scope.SupplierFactory;

import backends.TransportBackendRegistry;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import scheduling.Uploader;

import persistence.EventStore;

import synchronization.WorkGuard;

public final class SchedulerFactory implements SupplierFactory {
  private final Provider executorProvider;

  private final Provider registryProvider;

  private final Provider uploaderProvider;

  private final Provider eventStoreProvider;

  private final Provider guardProvider;

  public SchedulerFactory(
      Provider executorProvider,
      Provider registryProvider,
      Provider uploaderProvider,
      Provider eventStoreProvider,
      Provider guardProvider
      ) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.uploaderProvider = uploaderProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.guardProvider = guardProvider;
  }

  public static SchedulerFactory create(
      Provider executorProvider,
      Provider registryProvider,
      Provider uploaderProvider,
      Provider eventStoreProvider,
      Provider guardProvider
      ) {
    return new SchedulerFactory(executorProvider, registryProvider, uploaderProvider, eventStoreProvider, guardProvider);
  }

  public static DefaultScheduler newInstance(
      Executor executor,
      TransportBackendRegistry registry,
      Uploader uploader,
      EventStore eventStore,
      WorkGuard guard
      ) {
    return new DefaultScheduler(executor,registry,uploader,eventStore,guard);
  }

  @Override
  public DefaultScheduler get() {
    return newInstance(
        (Executor) executorProvider.get(),
        (TransportBackendRegistry) registryProvider.get(),
        (Uploader) uploaderProvider.get(),
        (EventStore) eventStoreProvider.get(),
        (WorkGuard) guardProvider.get());
  }
}
