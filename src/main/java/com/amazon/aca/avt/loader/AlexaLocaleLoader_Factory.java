/*
 * Builds a locale loader for Dagger's object graph by holding one Provider per constructor
 * dependency and pulling a value from each whenever get is called. The static create method is how
 * the graph wires those providers in. The factory keeps no loader of its own, so whether instances
 * are shared depends only on what each Provider returns.
 */
package com.amazon.aca.avt.loader;

import android.content.Context;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaLocaleLoader_Factory implements Factory<AlexaLocaleLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  private final Provider<ConfigurationSyncManager> configurationSyncManagerProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AlexaLocaleUtils> alexaLocaleUtilsProvider;

  public AlexaLocaleLoader_Factory(Provider<Context> contextProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<ConfigurationSyncManager> configurationSyncManagerProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AlexaLocaleUtils> alexaLocaleUtilsProvider) {
    this.contextProvider = contextProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
    this.configurationSyncManagerProvider = configurationSyncManagerProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.alexaLocaleUtilsProvider = alexaLocaleUtilsProvider;
  }

  @Override
  public AlexaLocaleLoader get() {
    // Dependencies are resolved in the constructor's parameter order: context, shared-preferences
    // helper, sync manager, metrics recorder, locale utils. Every call resolves all five providers
    // again and builds a new loader.
    return new AlexaLocaleLoader(contextProvider.get(), cuesConfigSharedPrefHelperProvider.get(), configurationSyncManagerProvider.get(), monitorMetricsRecorderProvider.get(), alexaLocaleUtilsProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly, but returns the result typed as a Factory for
   * the graph to hold.
   */
  public static Factory<AlexaLocaleLoader> create(Provider<Context> contextProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<ConfigurationSyncManager> configurationSyncManagerProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AlexaLocaleUtils> alexaLocaleUtilsProvider) {
    return new AlexaLocaleLoader_Factory(contextProvider, cuesConfigSharedPrefHelperProvider, configurationSyncManagerProvider, monitorMetricsRecorderProvider, alexaLocaleUtilsProvider);
  }
}
