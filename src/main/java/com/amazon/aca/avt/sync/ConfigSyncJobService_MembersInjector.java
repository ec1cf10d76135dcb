/*
 * Fills the injectable fields of an existing ConfigSyncJobService rather than constructing one.
 * The injector keeps one provider per field; injectMembers resolves them in a fixed order and
 * hands each value to a static setter that writes the field directly. Those setters are public and
 * static, so other code can set a single field without building the injector. The service's fields
 * hold null until injectMembers runs, so it must be called before the service reads them.
 */
package com.amazon.aca.avt.sync;

import android.os.HandlerThread;

import com.amazon.aca.avt.configuration.ConfigurationProvider;
import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.common.auth.AcaAuthUtility;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ConfigSyncJobService_MembersInjector implements MembersInjector<ConfigSyncJobService> {
  private final Provider<ConfigurationSyncManager> configSyncManagerProvider;

  private final Provider<HandlerThread> handlerThreadProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AcaMobileWeblabClient> mobileWeblabClientProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<ConfigurationProvider> configProviderProvider;

  /**
   * Only stores the six providers; nothing is resolved here, so creating the injector has no
   * effect on the dependencies.
   */
  public ConfigSyncJobService_MembersInjector(
      Provider<ConfigurationSyncManager> configSyncManagerProvider,
      Provider<HandlerThread> handlerThreadProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<ConfigurationProvider> configProviderProvider) {
    this.configSyncManagerProvider = configSyncManagerProvider;
    this.handlerThreadProvider = handlerThreadProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.mobileWeblabClientProvider = mobileWeblabClientProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.configProviderProvider = configProviderProvider;
  }

  public static MembersInjector<ConfigSyncJobService> create(
      Provider<ConfigurationSyncManager> configSyncManagerProvider,
      Provider<HandlerThread> handlerThreadProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<ConfigurationProvider> configProviderProvider) {
    return new ConfigSyncJobService_MembersInjector(configSyncManagerProvider, handlerThreadProvider, monitorMetricsRecorderProvider, mobileWeblabClientProvider, acaAuthUtilityProvider, configProviderProvider);
  }

  @Override
  public void injectMembers(ConfigSyncJobService instance) {
    injectConfigSyncManager(instance, configSyncManagerProvider.get());
    injectHandlerThread(instance, handlerThreadProvider.get());
    injectMonitorMetricsRecorder(instance, monitorMetricsRecorderProvider.get());
    // Unlike the others, the weblab client is wrapped by DoubleCheck.lazy, so its provider is not
    // called now but on the first Lazy.get, after which later calls return that same value.
    injectMobileWeblabClient(instance, DoubleCheck.lazy(mobileWeblabClientProvider));
    injectAcaAuthUtility(instance, acaAuthUtilityProvider.get());
    injectConfigProvider(instance, configProviderProvider.get());
  }

  public static void injectConfigSyncManager(ConfigSyncJobService instance,
      ConfigurationSyncManager configSyncManager) {
    instance.configSyncManager = configSyncManager;
  }

  public static void injectHandlerThread(ConfigSyncJobService instance,
      HandlerThread handlerThread) {
    instance.handlerThread = handlerThread;
  }

  public static void injectMonitorMetricsRecorder(ConfigSyncJobService instance,
      AVTMonitorMetricsRecorder monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }

  /**
   * Takes a Lazy rather than the client itself, so the service holds a Lazy and the client is
   * created only when the service first asks for it.
   */
  public static void injectMobileWeblabClient(ConfigSyncJobService instance,
      Lazy<AcaMobileWeblabClient> mobileWeblabClient) {
    instance.mobileWeblabClient = mobileWeblabClient;
  }

  public static void injectAcaAuthUtility(ConfigSyncJobService instance,
      AcaAuthUtility acaAuthUtility) {
    instance.acaAuthUtility = acaAuthUtility;
  }

  public static void injectConfigProvider(ConfigSyncJobService instance,
      ConfigurationProvider configProvider) {
    instance.configProvider = configProvider;
  }
}
