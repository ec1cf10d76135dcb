/*
 * Supplies CuesHintManager objects to the dependency graph. Callers pass four providers to create,
 * and each get() draws a Context, an AcaAuthUtility, an AVTMonitorMetricsRecorder and a
 * CuesConfigSharedPrefHelper from them for the CuesHintManager constructor. It takes the same four
 * dependencies as AVTHintManager_Factory, so the two managers share helper objects only if the
 * bindings behind the providers are scoped.
 */
package com.amazon.aca.avt.hint;

import android.content.Context;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new CuesHintManager on every get(). Nothing is kept between calls, so sharing one
 * manager is up to whoever holds this factory.
 */
public final class CuesHintManager_Factory implements Factory<CuesHintManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  /**
   * Each get() asks this provider last, so a helper is created only after the three earlier
   * providers have succeeded.
   */
  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  public CuesHintManager_Factory(Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    this.contextProvider = contextProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
  }

  @Override
  public CuesHintManager get() {
    // Arguments follow the CuesHintManager constructor's parameter order, Context first.
    return new CuesHintManager(contextProvider.get(), acaAuthUtilityProvider.get(), monitorMetricsRecorderProvider.get(), cuesConfigSharedPrefHelperProvider.get());
  }

  /**
   * Returns a new factory on each call, so two calls with the same providers give two independent
   * factories.
   */
  public static Factory<CuesHintManager> create(Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    return new CuesHintManager_Factory(contextProvider, acaAuthUtilityProvider, monitorMetricsRecorderProvider, cuesConfigSharedPrefHelperProvider);
  }
}
