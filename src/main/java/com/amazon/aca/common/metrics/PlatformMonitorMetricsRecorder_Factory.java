/*
 * Builds a PlatformMonitorMetricsRecorder for Dagger, taking a Context from the stored provider
 * each time get is called.
 */
package com.amazon.aca.common.metrics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlatformMonitorMetricsRecorder_Factory implements Factory<PlatformMonitorMetricsRecorder> {
  private final Provider<Context> contextProvider;

  public PlatformMonitorMetricsRecorder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlatformMonitorMetricsRecorder get() {
    // Nothing is cached here, so every call constructs a fresh recorder and asks the provider for
    // a Context again.
    return new PlatformMonitorMetricsRecorder(contextProvider.get());
  }

  public static Factory<PlatformMonitorMetricsRecorder> create(
      Provider<Context> contextProvider) {
    return new PlatformMonitorMetricsRecorder_Factory(contextProvider);
  }
}
