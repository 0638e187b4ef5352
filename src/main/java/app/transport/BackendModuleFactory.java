/*
 * Supplies a Backend built from the Clock that the provider returns. provideBackend rejects a null
 * result from BackendModule through Checks.requireNonNull.
 */
package app.transport;

import di.scope.Checks;
import di.scope.SupplierFactory;

import javax.inject.Provider;

import scheduling.Backend;

import time.Clock;

public final class BackendModuleFactory implements SupplierFactory {
  private final Provider provider;

  public BackendModuleFactory(Provider provider) {
    this.provider = provider;
  }

  public static Backend provideBackend(Clock clock) {
    return (Backend) Checks.requireNonNull(BackendModule.provideBackend(clock));
  }

  public static BackendModuleFactory create(Provider provider) {
    return new BackendModuleFactory(provider);
  }

  @Override
  public Backend get() {
    return provideBackend((Clock) provider.get());
  }
}
