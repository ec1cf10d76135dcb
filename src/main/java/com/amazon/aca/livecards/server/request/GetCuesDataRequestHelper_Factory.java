/*
 * Supplies GetCuesDataRequestHelper instances to the injection graph from three providers held as
 * final fields. Every get() builds a new helper and hands it each dependency as a Lazy, so no
 * provider is called while the helper is constructed. Each value is resolved on the helper's first
 * use of it and then reused by that helper. create() builds the factory from the same providers.
 */
package com.amazon.aca.livecards.server.request;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCuesDataRequestHelper_Factory implements Factory<GetCuesDataRequestHelper> {
  private final Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AcaServerInfoProvider> acaServerInfoProvider;

  public GetCuesDataRequestHelper_Factory(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaServerInfoProvider> acaServerInfoProvider) {
    this.liveCardsServerRequestHelperProvider = liveCardsServerRequestHelperProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.acaServerInfoProvider = acaServerInfoProvider;
  }

  @Override
  public GetCuesDataRequestHelper get() {
    // No dependency is fetched eagerly here. The three Lazy wrappers are new per call, so helpers
    // from two get() calls each call the providers on their own.
    return new GetCuesDataRequestHelper(
        DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(monitorMetricsRecorderProvider),
        DoubleCheck.lazy(acaServerInfoProvider));
  }

  public static Factory<GetCuesDataRequestHelper> create(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaServerInfoProvider> acaServerInfoProvider) {
    return new GetCuesDataRequestHelper_Factory(
        liveCardsServerRequestHelperProvider, monitorMetricsRecorderProvider, acaServerInfoProvider);
  }
}
