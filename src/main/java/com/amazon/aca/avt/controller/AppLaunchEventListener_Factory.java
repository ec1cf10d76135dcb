package com.amazon.aca.avt.controller;

import android.content.Context;

import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.StateProvider;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.persistence.AppStateDao;
import com.amazon.aca.avt.runnable.ShowAppLaunchTip;
import com.amazon.aca.avt.validator.AVTValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an AppLaunchEventListener from eight providers. Each get() asks every provider again and
 * returns a new listener. The class is @Singleton, but this factory caches nothing: the component
 * must wrap it in DoubleCheck.provider to keep one listener.
 */
public final class AppLaunchEventListener_Factory implements Factory<AppLaunchEventListener> {
  private final Provider<Context> contextProvider;

  private final Provider<AppStateDao> appStateDaoProvider;

  private final Provider<AVTCoreManager> avtCoreManagerProvider;

  private final Provider<AVTValidator> avtValidatorProvider;

  private final Provider<ConfigurationProvider> configProvider;

  private final Provider<StateProvider> stateProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<ShowAppLaunchTip> showAppLaunchTipProvider;

  public AppLaunchEventListener_Factory(Provider<Context> contextProvider,
      Provider<AppStateDao> appStateDaoProvider,
      Provider<AVTCoreManager> avtCoreManagerProvider,
      Provider<AVTValidator> avtValidatorProvider,
      Provider<ConfigurationProvider> configProvider,
      Provider<StateProvider> stateProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<ShowAppLaunchTip> showAppLaunchTipProvider) {
    this.contextProvider = contextProvider;
    this.appStateDaoProvider = appStateDaoProvider;
    this.avtCoreManagerProvider = avtCoreManagerProvider;
    this.avtValidatorProvider = avtValidatorProvider;
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.showAppLaunchTipProvider = showAppLaunchTipProvider;
  }

  @Override
  public AppLaunchEventListener get() {
    // Arguments are evaluated left to right, so the providers are asked in constructor-parameter
    // order. If one throws, the later providers are never asked and no listener is made.
    return new AppLaunchEventListener(contextProvider.get(), appStateDaoProvider.get(), avtCoreManagerProvider.get(), avtValidatorProvider.get(), configProvider.get(), stateProvider.get(), monitorMetricsRecorderProvider.get(), showAppLaunchTipProvider.get());
  }

  public static Factory<AppLaunchEventListener> create(Provider<Context> contextProvider,
      Provider<AppStateDao> appStateDaoProvider,
      Provider<AVTCoreManager> avtCoreManagerProvider,
      Provider<AVTValidator> avtValidatorProvider,
      Provider<ConfigurationProvider> configProvider,
      Provider<StateProvider> stateProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<ShowAppLaunchTip> showAppLaunchTipProvider) {
    return new AppLaunchEventListener_Factory(contextProvider, appStateDaoProvider, avtCoreManagerProvider, avtValidatorProvider, configProvider, stateProvider, monitorMetricsRecorderProvider, showAppLaunchTipProvider);
  }
}
