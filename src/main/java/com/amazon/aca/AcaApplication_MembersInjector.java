/*
 * Dagger-style field injector for AcaApplication: it holds one Provider per dependency and, in
 * injectMembers, assigns each result straight to the matching application field. Four dependencies
 * are resolved eagerly at injection time. The weblab client and auth utility are handed over as
 * Lazy wrappers, so they are not created until first used. Each field assignment is also exposed
 * as a static method. Because the setters write the fields directly from another class, those
 * fields must be visible within the package.
 */
package com.amazon.aca;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.loader.AlexaLocaleLoader;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.utils.OobeUtils;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AcaApplication_MembersInjector implements MembersInjector<AcaApplication>  {
  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AcaMobileWeblabClient> acaMobileWeblabClientProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<ConfigurationSyncManager> syncManagerProvider;

  private final Provider<AlexaLocaleLoader> alexaLocaleLoaderProvider;

  private final Provider<OobeUtils> oobeUtilsProvider;

  /**
   * Providers are only stored here; none is called until injectMembers runs.
   */
  public AcaApplication_MembersInjector(Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider, Provider<AcaMobileWeblabClient> acaMobileWeblabClientProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider, Provider<ConfigurationSyncManager> syncManagerProvider, Provider<AlexaLocaleLoader> alexaLocaleLoaderProvider, Provider<OobeUtils> oobeUtilsProvider) {  
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.acaMobileWeblabClientProvider = acaMobileWeblabClientProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.alexaLocaleLoaderProvider = alexaLocaleLoaderProvider;
    this.oobeUtilsProvider = oobeUtilsProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the six providers in the same order.
   */
  public static MembersInjector<AcaApplication> create(Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider, Provider<AcaMobileWeblabClient> acaMobileWeblabClientProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider, Provider<ConfigurationSyncManager> syncManagerProvider, Provider<AlexaLocaleLoader> alexaLocaleLoaderProvider, Provider<OobeUtils> oobeUtilsProvider) {  
      return new AcaApplication_MembersInjector(monitorMetricsRecorderProvider, acaMobileWeblabClientProvider, acaAuthUtilityProvider, syncManagerProvider, alexaLocaleLoaderProvider, oobeUtilsProvider);
  }

  @Override
  public void injectMembers(AcaApplication instance) {  
    injectMonitorMetricsRecorder(instance, monitorMetricsRecorderProvider.get());
    // DoubleCheck.lazy wraps the provider so the first Lazy.get() creates the client and later
    // calls return that same object. The wrapper uses double-checked locking, so one object is
    // kept even when threads race.
    injectAcaMobileWeblabClient(instance, DoubleCheck.lazy(acaMobileWeblabClientProvider));
    injectAcaAuthUtility(instance, DoubleCheck.lazy(acaAuthUtilityProvider));
    injectSyncManager(instance, syncManagerProvider.get());
    injectAlexaLocaleLoader(instance, alexaLocaleLoaderProvider.get());
    injectOobeUtils(instance, oobeUtilsProvider.get());
  }

  /**
   * Each static setter does a single field assignment with no null check, so the value passed is
   * stored exactly as given.
   */
  public static void injectMonitorMetricsRecorder(AcaApplication instance, AVTMonitorMetricsRecorder monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }

  public static void injectAcaMobileWeblabClient(AcaApplication instance, Lazy<AcaMobileWeblabClient> acaMobileWeblabClient) {
    instance.acaMobileWeblabClient = acaMobileWeblabClient;
  }

  public static void injectAcaAuthUtility(AcaApplication instance, Lazy<AcaAuthUtility> acaAuthUtility) {
    instance.acaAuthUtility = acaAuthUtility;
  }

  public static void injectSyncManager(AcaApplication instance, ConfigurationSyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectAlexaLocaleLoader(AcaApplication instance, AlexaLocaleLoader alexaLocaleLoader) {
    instance.alexaLocaleLoader = alexaLocaleLoader;
  }

  public static void injectOobeUtils(AcaApplication instance, OobeUtils oobeUtils) {
    instance.oobeUtils = oobeUtils;
  }
}
