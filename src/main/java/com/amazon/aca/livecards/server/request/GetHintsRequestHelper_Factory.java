/*
 * Supplies GetHintsRequestHelper instances from three providers kept as final fields. Each get()
 * creates a separate helper and gives it the request helper, metrics recorder and server info
 * provider wrapped as Lazy, so none of them is obtained until that helper first reads it. After
 * that first read the helper reuses the value. create() is the static route that wraps the
 * providers in this factory.
 */
package com.amazon.aca.livecards.server.request;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetHintsRequestHelper_Factory implements Factory<GetHintsRequestHelper> {
  /**
   * Only wrapped, never called, by this class. Its get() is left to the Lazy handed to each
   * helper.
   */
  private final Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AcaServerInfoProvider> acaServerInfoProvider;

  public GetHintsRequestHelper_Factory(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaServerInfoProvider> acaServerInfoProvider) {
    this.liveCardsServerRequestHelperProvider = liveCardsServerRequestHelperProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.acaServerInfoProvider = acaServerInfoProvider;
  }

  @Override
  public GetHintsRequestHelper get() {
    // Three separate DoubleCheck.lazy wrappers, each calling its provider at most once for the
    // helper that owns it.
    return new GetHintsRequestHelper(
        DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(monitorMetricsRecorderProvider),
        DoubleCheck.lazy(acaServerInfoProvider));
  }

  public static Factory<GetHintsRequestHelper> create(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaServerInfoProvider> acaServerInfoProvider) {
    return new GetHintsRequestHelper_Factory(
        liveCardsServerRequestHelperProvider, monitorMetricsRecorderProvider, acaServerInfoProvider);
  }
}
