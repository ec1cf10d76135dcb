/*
 * Puts one value from each of four providers into the matching fields of a service that already
 * exists. The constructor and create only store the providers. Nothing is read from them until
 * injectMembers runs, which passes each value through one of the static inject methods. Those
 * methods write a single field each and can also be called on their own with values that are
 * already to hand.
 */
package com.amazon.aca.avt;

import com.amazon.aca.avt.controller.AppLaunchEventListener;
import com.amazon.aca.avt.controller.AppStoppedEventListener;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of an AppLaunchJobService that already exists rather than creating one, since
 * Android instantiates job services itself. The fields are written directly, so they must stay
 * non-private for this same-package class to compile.
 */
public final class AppLaunchJobService_MembersInjector implements MembersInjector<AppLaunchJobService> {
  /**
   * Each provider is kept as given and is only asked for a value inside injectMembers, so making
   * this injector never builds a dependency.
   */
  private final Provider<AppLaunchJobService.StopSelfTimer> stopSelfTimerProvider;

  private final Provider<AppLaunchEventListener> appLaunchEventListenerProvider;

  private final Provider<AppStoppedEventListener> appStoppedEventListenerProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  public AppLaunchJobService_MembersInjector(
      Provider<AppLaunchJobService.StopSelfTimer> stopSelfTimerProvider,
      Provider<AppLaunchEventListener> appLaunchEventListenerProvider,
      Provider<AppStoppedEventListener> appStoppedEventListenerProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.stopSelfTimerProvider = stopSelfTimerProvider;
    this.appLaunchEventListenerProvider = appLaunchEventListenerProvider;
    this.appStoppedEventListenerProvider = appStoppedEventListenerProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface type, so callers
   * never depend on this class itself.
   */
  public static MembersInjector<AppLaunchJobService> create(
      Provider<AppLaunchJobService.StopSelfTimer> stopSelfTimerProvider,
      Provider<AppLaunchEventListener> appLaunchEventListenerProvider,
      Provider<AppStoppedEventListener> appStoppedEventListenerProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new AppLaunchJobService_MembersInjector(stopSelfTimerProvider, appLaunchEventListenerProvider, appStoppedEventListenerProvider, monitorMetricsRecorderProvider);
  }

  @Override
  public void injectMembers(AppLaunchJobService instance) {
    // Each injectMembers call asks every provider once, in the same order the component uses, and
    // overwrites whatever the fields already hold.
    injectStopSelfTimer(instance, stopSelfTimerProvider.get());
    // If any get() throws, the fields written by earlier lines keep their new values and the later
    // fields keep whatever they held before.
    injectAppLaunchEventListener(instance, appLaunchEventListenerProvider.get());
    injectAppStoppedEventListener(instance, appStoppedEventListenerProvider.get());
    injectMonitorMetricsRecorder(instance, monitorMetricsRecorderProvider.get());
  }

  /**
   * There is no null check, so passing null clears the field on the instance.
   */
  public static void injectStopSelfTimer(AppLaunchJobService instance,
      AppLaunchJobService.StopSelfTimer stopSelfTimer) {
    instance.stopSelfTimer = stopSelfTimer;
  }

  public static void injectAppLaunchEventListener(AppLaunchJobService instance,
      AppLaunchEventListener appLaunchEventListener) {
    instance.appLaunchEventListener = appLaunchEventListener;
  }

  public static void injectAppStoppedEventListener(AppLaunchJobService instance,
      AppStoppedEventListener appStoppedEventListener) {
    instance.appStoppedEventListener = appStoppedEventListener;
  }

  public static void injectMonitorMetricsRecorder(AppLaunchJobService instance,
      AVTMonitorMetricsRecorder monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }
}
