/*
 * Builds LiveCardsServerRequestHelper, the first dependency of the other request helper factories
 * in this package, from a server info provider and a metrics recorder. Each get() returns a new
 * helper whose two dependencies are Lazy, resolved on first use and then kept.
 */
package com.amazon.aca.livecards.server.request;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveCardsServerRequestHelper_Factory
    implements Factory<LiveCardsServerRequestHelper> {
  private final Provider<AcaServerInfoProvider> acaServerInfoProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public LiveCardsServerRequestHelper_Factory(
      Provider<AcaServerInfoProvider> acaServerInfoProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.acaServerInfoProvider = acaServerInfoProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  @Override
  public LiveCardsServerRequestHelper get() {
    // Neither provider is called here, only wrapped. Building this helper therefore triggers no
    // server info or metrics lookup.
    return new LiveCardsServerRequestHelper(
        DoubleCheck.lazy(acaServerInfoProvider), DoubleCheck.lazy(monitorMetricsRecorderProvider));
  }

  public static Factory<LiveCardsServerRequestHelper> create(
      Provider<AcaServerInfoProvider> acaServerInfoProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new LiveCardsServerRequestHelper_Factory(
        acaServerInfoProvider, monitorMetricsRecorderProvider);
  }
}
