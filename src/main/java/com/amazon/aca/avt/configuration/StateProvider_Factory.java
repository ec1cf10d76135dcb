package com.amazon.aca.avt.configuration;

import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.persistence.AppConfigDao;
import com.amazon.aca.avt.persistence.AppStateDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new StateProvider on every get() and keeps no instance. The two DAO providers each
 * resolve on their own, so they share a database only if the binding behind them does.
 */
public final class StateProvider_Factory implements Factory<StateProvider> {
  private final Provider<AppConfigDao> appConfigDaoProvider;

  private final Provider<AppStateDao> appStateDaoProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public StateProvider_Factory(Provider<AppConfigDao> appConfigDaoProvider,
      Provider<AppStateDao> appStateDaoProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.appConfigDaoProvider = appConfigDaoProvider;
    this.appStateDaoProvider = appStateDaoProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  @Override
  public StateProvider get() {
    // Arguments follow the StateProvider constructor's parameter order.
    return new StateProvider(appConfigDaoProvider.get(), appStateDaoProvider.get(), monitorMetricsRecorderProvider.get());
  }

  public static Factory<StateProvider> create(Provider<AppConfigDao> appConfigDaoProvider,
      Provider<AppStateDao> appStateDaoProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new StateProvider_Factory(appConfigDaoProvider, appStateDaoProvider, monitorMetricsRecorderProvider);
  }
}
