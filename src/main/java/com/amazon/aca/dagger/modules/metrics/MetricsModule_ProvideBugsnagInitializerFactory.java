/*
 * Supplies a BugsnagInitializer by calling MetricsModule.provideBugsnagInitializer on each get()
 * and throws NullPointerException if the module returns null; create() only wraps the constructor.
 */
package com.amazon.aca.dagger.modules.metrics;

import com.amazon.aca.common.bugsnag.BugsnagInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideBugsnagInitializerFactory implements Factory<BugsnagInitializer> {
  private final MetricsModule module;

  public MetricsModule_ProvideBugsnagInitializerFactory(MetricsModule module) {
    this.module = module;
  }

  @Override
  public BugsnagInitializer get() {
    // No instance is kept, so each get() calls the module method again.
    return Preconditions.checkNotNull(module.provideBugsnagInitializer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BugsnagInitializer> create(MetricsModule module) {
    return new MetricsModule_ProvideBugsnagInitializerFactory(module);
  }
}
