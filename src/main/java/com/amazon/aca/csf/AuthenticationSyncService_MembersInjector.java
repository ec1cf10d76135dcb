/*
 * Fills five fields of an AuthenticationSyncService from Dagger providers, for an object the
 * framework did not construct itself. The constructor, or create, stores one provider per
 * dependency. injectMembers then asks each provider for a value and passes it to a matching static
 * setter, which writes the field directly. The static setters are public, so callers can also set
 * any single field without touching the others.
 */
package com.amazon.aca.csf;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.persistence.AVTDatabase;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationSyncService_MembersInjector implements MembersInjector<AuthenticationSyncService> {
  private final Provider<ConfigurationSyncManager> configurationSyncManagerProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<AVTDatabase> avtDBProvider;

  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  public AuthenticationSyncService_MembersInjector(
      Provider<ConfigurationSyncManager> configurationSyncManagerProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AVTDatabase> avtDBProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    this.configurationSyncManagerProvider = configurationSyncManagerProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.avtDBProvider = avtDBProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
  }

  /**
   * Does the same as the constructor, but is declared to return the MembersInjector interface
   * rather than this class.
   */
  public static MembersInjector<AuthenticationSyncService> create(
      Provider<ConfigurationSyncManager> configurationSyncManagerProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<AVTDatabase> avtDBProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    return new AuthenticationSyncService_MembersInjector(configurationSyncManagerProvider, acaAuthUtilityProvider, monitorMetricsRecorderProvider, avtDBProvider, cuesConfigSharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(AuthenticationSyncService instance) {
    // Each provider is asked exactly once per injectMembers call, so an unscoped provider gives
    // every injected service its own dependency objects.
    injectConfigurationSyncManager(instance, configurationSyncManagerProvider.get());
    injectAcaAuthUtility(instance, acaAuthUtilityProvider.get());
    injectMonitorMetricsRecorder(instance, monitorMetricsRecorderProvider.get());
    injectAvtDB(instance, avtDBProvider.get());
    injectCuesConfigSharedPrefHelper(instance, cuesConfigSharedPrefHelperProvider.get());
  }

  public static void injectConfigurationSyncManager(AuthenticationSyncService instance,
      ConfigurationSyncManager configurationSyncManager) {
    // This direct assignment compiles only because the field is not private and the service sits
    // in the same package.
    instance.configurationSyncManager = configurationSyncManager;
  }

  public static void injectAcaAuthUtility(AuthenticationSyncService instance,
      AcaAuthUtility acaAuthUtility) {
    instance.acaAuthUtility = acaAuthUtility;
  }

  public static void injectMonitorMetricsRecorder(AuthenticationSyncService instance,
      AVTMonitorMetricsRecorder monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }

  public static void injectAvtDB(AuthenticationSyncService instance, AVTDatabase avtDB) {
    instance.avtDB = avtDB;
  }

  public static void injectCuesConfigSharedPrefHelper(AuthenticationSyncService instance,
      CuesConfigSharedPrefHelper cuesConfigSharedPrefHelper) {
    instance.cuesConfigSharedPrefHelper = cuesConfigSharedPrefHelper;
  }
}
