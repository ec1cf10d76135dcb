/*
 * Adapts BackendServerModule.provideBackendExecutorService to Dagger's Factory interface, so each
 * get() call asks the module for an ExecutorService and rejects a null result.
 */
package com.amazon.aca.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class BackendServerModule_ProvideBackendExecutorServiceFactory implements Factory<ExecutorService> {
  private final BackendServerModule module;

  public BackendServerModule_ProvideBackendExecutorServiceFactory(BackendServerModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Nothing is cached here, so every get() calls the module method again. A null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideBackendExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(BackendServerModule module) {
    return new BackendServerModule_ProvideBackendExecutorServiceFactory(module);
  }
}
