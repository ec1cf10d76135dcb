/*
 * Builds an AcaAuthUtility through AuthModule.acaAuthUtility. On each get() call it pulls a
 * Context and a PlatformMonitorMetricsRecorder from its two providers and refuses a null result.
 * The static create() is a shortcut to the constructor, and DaggerInstaHintsProviderComponent uses
 * it when wiring its graph.
 */
package com.amazon.aca.dagger.modules.auth;

import android.content.Context;

import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_AcaAuthUtilityFactory implements Factory<AcaAuthUtility> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public AuthModule_AcaAuthUtilityFactory(
      AuthModule module,
      Provider<Context> contextProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  @Override
  public AcaAuthUtility get() {
    // Both providers are asked on every call, context first, and nothing is memoized in this
    // factory. If the module returns null, checkNotNull throws NullPointerException instead of
    // handing null to dependents such as the database or weblab client factories.
    return Preconditions.checkNotNull(module.acaAuthUtility(contextProvider.get(), monitorMetricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AcaAuthUtility> create(AuthModule module, Provider<Context> contextProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new AuthModule_AcaAuthUtilityFactory(module, contextProvider, monitorMetricsRecorderProvider);
  }
}
