/*
 * Supplies AcaMobileWeblabClient to the dependency graph by forwarding to
 * WeblabModule.provideAcaMobileWeblabClient. Callers build it through create with the module and
 * six providers, then call get() whenever a client is needed. The only state is the module and the
 * providers, all fixed at construction. Any reuse of one client has to come from a wrapper around
 * this factory.
 */
package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.common.weblab.WeblabCheckInterceptor;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an AcaMobileWeblabClient from the module and six providers. Each get() resolves all six
 * again, in the order of the module method's parameters, and caches nothing here.
 */
public final class WeblabModule_ProvideAcaMobileWeblabClientFactory implements Factory<AcaMobileWeblabClient> {
  /**
   * The module instance whose provide method does the actual construction, called once per get().
   */
  private final WeblabModule module;

  /**
   * The Context provider is asked first on each get(), before any other dependency.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider;

  private final Provider<WeblabCheckInterceptor> weblabCheckInterceptorProvider;

  private final Provider<MobileWeblabClientAttributes> attrProvider;

  private final Provider<MobileWeblabRuntimeConfiguration> configProvider;

  /**
   * Every argument is stored as given with no null check, so a null provider fails with
   * NullPointerException only when get() first uses it.
   */
  public WeblabModule_ProvideAcaMobileWeblabClientFactory(WeblabModule module,
      Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider,
      Provider<WeblabCheckInterceptor> weblabCheckInterceptorProvider,
      Provider<MobileWeblabClientAttributes> attrProvider,
      Provider<MobileWeblabRuntimeConfiguration> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.platformMonitorMetricsRecorderProvider = platformMonitorMetricsRecorderProvider;
    this.weblabCheckInterceptorProvider = weblabCheckInterceptorProvider;
    this.attrProvider = attrProvider;
    this.configProvider = configProvider;
  }

  /**
   * A null from the module throws NullPointerException with the message shown instead of being
   * returned to the caller.
   */
  @Override
  public AcaMobileWeblabClient get() {
    // Arguments follow provideAcaMobileWeblabClient's parameter order. If one provider throws,
    // the later ones are never asked and the module is not called.
    return Preconditions.checkNotNull(module.provideAcaMobileWeblabClient(contextProvider.get(), acaAuthUtilityProvider.get(), platformMonitorMetricsRecorderProvider.get(), weblabCheckInterceptorProvider.get(), attrProvider.get(), configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory typed as Factory, so callers need not name this class; it behaves the
   * same as calling the constructor.
   */
  public static Factory<AcaMobileWeblabClient> create(WeblabModule module,
      Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<PlatformMonitorMetricsRecorder> platformMonitorMetricsRecorderProvider,
      Provider<WeblabCheckInterceptor> weblabCheckInterceptorProvider,
      Provider<MobileWeblabClientAttributes> attrProvider,
      Provider<MobileWeblabRuntimeConfiguration> configProvider) {
    return new WeblabModule_ProvideAcaMobileWeblabClientFactory(module, contextProvider, acaAuthUtilityProvider, platformMonitorMetricsRecorderProvider, weblabCheckInterceptorProvider, attrProvider, configProvider);
  }
}
