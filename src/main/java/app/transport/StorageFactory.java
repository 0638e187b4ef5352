/*
 * Supplies an Uploader built by UploaderFactory.create from a context, event store, backend and
 * clock. Each get() resolves all four providers anew. provideStorage rejects a null result through
 * Checks.requireNonNull.
 */
package app.transport;

import android.content.Context;

import di.scope.Checks;
import di.scope.SupplierFactory;

import javax.inject.Provider;

import scheduling.Backend;
import scheduling.Uploader;

import persistence.EventStore;

import time.Clock;

public final class StorageFactory implements SupplierFactory {
  private final Provider contextProvider;

  private final Provider eventStoreProvider;

  private final Provider backendProvider;

  private final Provider clockProvider;

  public StorageFactory(
      Provider contextProvider,
      Provider eventStoreProvider,
      Provider backendProvider,
      Provider clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.backendProvider = backendProvider;
    this.clockProvider = clockProvider;
  }

  public static StorageFactory create(
      Provider contextProvider,
      Provider eventStoreProvider,
      Provider backendProvider,
      Provider clockProvider) {
    return new StorageFactory(contextProvider, eventStoreProvider, backendProvider, clockProvider);
  }

  public static Uploader provideStorage(
      Context context, EventStore eventStore, Backend backend, Clock clock) {
    return (Uploader) Checks.requireNonNull(
        UploaderFactory.create(context, eventStore, backend, clock));
  }

  @Override
  public Uploader get() {
    return provideStorage(
        (Context) contextProvider.get(),
        (EventStore) eventStoreProvider.get(),
        (Backend) backendProvider.get(),
        (Clock) clockProvider.get());
  }
}
