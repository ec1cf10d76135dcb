/*
 * Fills the mobileWeblabClient field of an already constructed metrics recorder. It takes the
 * value either from a held Provider through injectMembers, or directly through the static
 * injectMobileWeblabClient, which the recorder factory calls right after construction.
 */
package com.amazon.aca.avt.metrics;

import com.amazon.aca.common.weblab.AcaMobileWeblabClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AVTMonitorMetricsRecorder_MembersInjector implements MembersInjector<AVTMonitorMetricsRecorder> {
  private final Provider<AcaMobileWeblabClient> mobileWeblabClientProvider;

  public AVTMonitorMetricsRecorder_MembersInjector(
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider) {
    this.mobileWeblabClientProvider = mobileWeblabClientProvider;
  }

  public static MembersInjector<AVTMonitorMetricsRecorder> create(
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider) {
    return new AVTMonitorMetricsRecorder_MembersInjector(mobileWeblabClientProvider);
  }

  @Override
  public void injectMembers(AVTMonitorMetricsRecorder instance) {
    injectMobileWeblabClient(instance, mobileWeblabClientProvider.get());
  }

  public static void injectMobileWeblabClient(AVTMonitorMetricsRecorder instance,
      AcaMobileWeblabClient mobileWeblabClient) {
    // A plain field write, so the field cannot be private to the recorder; a second call simply
    // overwrites the earlier value.
    instance.mobileWeblabClient = mobileWeblabClient;
  }
}
