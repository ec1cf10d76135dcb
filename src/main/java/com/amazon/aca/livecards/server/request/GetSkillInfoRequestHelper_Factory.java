/*
 * Supplies GetSkillInfoRequestHelper instances from two providers: the shared server request
 * helper and the metrics recorder. Each get() call builds a new helper with both dependencies
 * wrapped as Lazy, so neither is obtained until the helper first needs it.
 */
package com.amazon.aca.livecards.server.request;

import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSkillInfoRequestHelper_Factory
    implements Factory<GetSkillInfoRequestHelper> {
  private final Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public GetSkillInfoRequestHelper_Factory(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.liveCardsServerRequestHelperProvider = liveCardsServerRequestHelperProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  @Override
  public GetSkillInfoRequestHelper get() {
    // Fresh Lazy wrappers per call. A value resolved by one helper is cached only in that helper's
    // wrapper.
    return new GetSkillInfoRequestHelper(
        DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(monitorMetricsRecorderProvider));
  }

  public static Factory<GetSkillInfoRequestHelper> create(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new GetSkillInfoRequestHelper_Factory(
        liveCardsServerRequestHelperProvider, monitorMetricsRecorderProvider);
  }
}
