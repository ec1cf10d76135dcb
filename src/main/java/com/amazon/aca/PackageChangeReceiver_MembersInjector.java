/*
 * Field injector for PackageChangeReceiver: it stores one ConfigurationSyncManager provider and,
 * when injectMembers runs, sets the receiver's configSyncManager field from it.
 */
package com.amazon.aca;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageChangeReceiver_MembersInjector implements MembersInjector<PackageChangeReceiver>  {
  private final Provider<ConfigurationSyncManager> configSyncManagerProvider;

  public PackageChangeReceiver_MembersInjector(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
    this.configSyncManagerProvider = configSyncManagerProvider;
  }

  public static MembersInjector<PackageChangeReceiver> create(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
      return new PackageChangeReceiver_MembersInjector(configSyncManagerProvider);
  }

  @Override
  public void injectMembers(PackageChangeReceiver instance) {  
    // The manager is fetched at injection time rather than at construction, so one injector can
    // serve many receiver instances.
    injectConfigSyncManager(instance, configSyncManagerProvider.get());
  }

  public static void injectConfigSyncManager(PackageChangeReceiver instance, ConfigurationSyncManager configSyncManager) {
    instance.configSyncManager = configSyncManager;
  }
}
