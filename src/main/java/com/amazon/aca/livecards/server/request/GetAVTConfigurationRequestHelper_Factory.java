/*
 * Builds GetAVTConfigurationRequestHelper instances for injection from three providers held as
 * final fields. Each get() call makes a new helper. The request helper and the metrics recorder
 * are passed as Lazy wrappers, so their providers are not called until that helper first asks for
 * them. The Context, by contrast, is fetched at once. create() is the static way to wrap the same
 * three providers in a factory.
 */
package com.amazon.aca.livecards.server.request;

import android.content.Context;

import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAVTConfigurationRequestHelper_Factory
    implements Factory<GetAVTConfigurationRequestHelper> {
  /**
   * Wrapped in a new Lazy on every get(), so each helper resolves it at most once for itself.
   */
  private final Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider;

  private final Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<Context> contextProvider;

  public GetAVTConfigurationRequestHelper_Factory(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<Context> contextProvider) {
    this.liveCardsServerRequestHelperProvider = liveCardsServerRequestHelperProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetAVTConfigurationRequestHelper get() {
    // DoubleCheck.lazy caches the first value it obtains per wrapper. contextProvider.get() runs
    // now, so any failure to supply the Context shows up while the helper is being built.
    return new GetAVTConfigurationRequestHelper(
        DoubleCheck.lazy(liveCardsServerRequestHelperProvider),
        DoubleCheck.lazy(monitorMetricsRecorderProvider),
        contextProvider.get());
  }

  public static Factory<GetAVTConfigurationRequestHelper> create(
      Provider<LiveCardsServerRequestHelper> liveCardsServerRequestHelperProvider,
      Provider<PlatformMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<Context> contextProvider) {
    return new GetAVTConfigurationRequestHelper_Factory(
        liveCardsServerRequestHelperProvider, monitorMetricsRecorderProvider, contextProvider);
  }
}
