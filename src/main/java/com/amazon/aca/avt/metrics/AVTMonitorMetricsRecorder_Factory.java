/*
 * Builds the metrics recorder in two steps. Constructor injection supplies a Context, and then the
 * members injector in this package assigns the mobileWeblabClient field.
 * newAVTMonitorMetricsRecorder performs only the first step.
 */
package com.amazon.aca.avt.metrics;

import android.content.Context;

import com.amazon.aca.common.weblab.AcaMobileWeblabClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AVTMonitorMetricsRecorder_Factory implements Factory<AVTMonitorMetricsRecorder> {
  private final Provider<Context> contextProvider;

  private final Provider<AcaMobileWeblabClient> mobileWeblabClientProvider;

  public AVTMonitorMetricsRecorder_Factory(Provider<Context> contextProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider) {
    this.contextProvider = contextProvider;
    this.mobileWeblabClientProvider = mobileWeblabClientProvider;
  }

  @Override
  public AVTMonitorMetricsRecorder get() {
    AVTMonitorMetricsRecorder instance = new AVTMonitorMetricsRecorder(contextProvider.get());
    // Between construction and this line the recorder's mobileWeblabClient is unassigned. Callers
    // of get receive it already filled with whatever the provider returned.
    AVTMonitorMetricsRecorder_MembersInjector.injectMobileWeblabClient(instance, mobileWeblabClientProvider.get());
    return instance;
  }

  public static Factory<AVTMonitorMetricsRecorder> create(Provider<Context> contextProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider) {
    return new AVTMonitorMetricsRecorder_Factory(contextProvider, mobileWeblabClientProvider);
  }

  /**
   * Skips field injection. A recorder from here keeps mobileWeblabClient unassigned until
   * injectMobileWeblabClient or injectMembers runs on it.
   */
  public static AVTMonitorMetricsRecorder newAVTMonitorMetricsRecorder(Context context) {
    return new AVTMonitorMetricsRecorder(context);
  }
}
