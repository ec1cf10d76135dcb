/*
 * Assigns three Lazy fields on an InstaHintsProvider that already exists: its helper, its
 * shared-pref config helper and its metrics recorder. injectMembers wraps each stored provider in
 * DoubleCheck.lazy, so each dependency is built on the first get() of that field and then cached
 * for that instance only. The static inject methods take ready-made lazies, and
 * DaggerInstaHintsProviderComponent calls them directly instead of going through injectMembers.
 */
package com.amazon.aca.instahints.provider;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class InstaHintsProvider_MembersInjector implements MembersInjector<InstaHintsProvider> {
  private final Provider<InstaHintsHelper> instaHintsHelperProvider;

  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public InstaHintsProvider_MembersInjector(Provider<InstaHintsHelper> instaHintsHelperProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.instaHintsHelperProvider = instaHintsHelperProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  public static MembersInjector<InstaHintsProvider> create(
      Provider<InstaHintsHelper> instaHintsHelperProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new InstaHintsProvider_MembersInjector(instaHintsHelperProvider, cuesConfigSharedPrefHelperProvider, monitorMetricsRecorderProvider);
  }

  @Override
  public void injectMembers(InstaHintsProvider instance) {
    // A fresh lazy is created on every call. Injecting the same object twice therefore drops any
    // value the earlier lazies had cached, and nothing is built until a field's get() runs.
    injectInstaHintsHelper(instance, DoubleCheck.lazy(instaHintsHelperProvider));
    injectCuesConfigSharedPrefHelper(instance, DoubleCheck.lazy(cuesConfigSharedPrefHelperProvider));
    injectMonitorMetricsRecorder(instance, DoubleCheck.lazy(monitorMetricsRecorderProvider));
  }

  /**
   * Assigns the field directly, so the field cannot be private in InstaHintsProvider. Any earlier
   * value is overwritten.
   */
  public static void injectInstaHintsHelper(InstaHintsProvider instance,
      Lazy<InstaHintsHelper> instaHintsHelper) {
    instance.instaHintsHelper = instaHintsHelper;
  }

  public static void injectCuesConfigSharedPrefHelper(InstaHintsProvider instance,
      Lazy<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelper) {
    instance.cuesConfigSharedPrefHelper = cuesConfigSharedPrefHelper;
  }

  public static void injectMonitorMetricsRecorder(InstaHintsProvider instance,
      Lazy<AVTMonitorMetricsRecorder> monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }
}
