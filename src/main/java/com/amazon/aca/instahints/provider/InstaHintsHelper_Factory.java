/*
 * Constructs an InstaHintsHelper with its constructor, passing six dependencies taken from
 * providers: context, database, hint manager, shared-pref config helper, auth utility and metrics
 * recorder. DaggerInstaHintsProviderComponent builds one instance of this factory. It wraps that
 * factory in a DoubleCheck lazy for each injection, so no helper is built until the provider's
 * field is first read. Each get() on this factory calls the constructor again, and the factory
 * keeps no instance of its own.
 */
package com.amazon.aca.instahints.provider;

import android.content.Context;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstaHintsHelper_Factory implements Factory<InstaHintsHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<AVTDatabase> avtDbProvider;

  private final Provider<CuesHintManager> cuesHintManagerProvider;

  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public InstaHintsHelper_Factory(
      Provider<Context> contextProvider,
      Provider<AVTDatabase> avtDbProvider,
      Provider<CuesHintManager> cuesHintManagerProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.contextProvider = contextProvider;
    this.avtDbProvider = avtDbProvider;
    this.cuesHintManagerProvider = cuesHintManagerProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  @Override
  public InstaHintsHelper get() {
    // Providers are called left to right in the constructor's parameter order. Unlike the
    // module-backed factories, this one does not null-check anything, neither the supplied values
    // nor the constructed result.
    return new InstaHintsHelper(contextProvider.get(), avtDbProvider.get(), cuesHintManagerProvider.get(), cuesConfigSharedPrefHelperProvider.get(), acaAuthUtilityProvider.get(), monitorMetricsRecorderProvider.get());
  }

  /**
   * The component calls this static entry point. Its parameter order must match the constructor's,
   * because all six arguments are Providers of distinct types wired by position.
   */
  public static Factory<InstaHintsHelper> create(Provider<Context> contextProvider,
      Provider<AVTDatabase> avtDbProvider, Provider<CuesHintManager> cuesHintManagerProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new InstaHintsHelper_Factory(contextProvider, avtDbProvider, cuesHintManagerProvider, cuesConfigSharedPrefHelperProvider, acaAuthUtilityProvider, monitorMetricsRecorderProvider);
  }
}
