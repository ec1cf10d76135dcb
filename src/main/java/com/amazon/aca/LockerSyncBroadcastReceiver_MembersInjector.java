/*
 * Field injector for LockerSyncBroadcastReceiver: it keeps one ConfigurationSyncManager provider
 * and, on injectMembers, writes the provided manager into the receiver's package-visible
 * configSyncManager field.
 */
package com.amazon.aca;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockerSyncBroadcastReceiver_MembersInjector implements MembersInjector<LockerSyncBroadcastReceiver>  {
  private final Provider<ConfigurationSyncManager> configSyncManagerProvider;

  public LockerSyncBroadcastReceiver_MembersInjector(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
    this.configSyncManagerProvider = configSyncManagerProvider;
  }

  public static MembersInjector<LockerSyncBroadcastReceiver> create(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
      return new LockerSyncBroadcastReceiver_MembersInjector(configSyncManagerProvider);
  }

  @Override
  public void injectMembers(LockerSyncBroadcastReceiver instance) {  
    // get() is called once per injected instance, and the result is assigned without any null
    // check.
    injectConfigSyncManager(instance, configSyncManagerProvider.get());
  }

  public static void injectConfigSyncManager(LockerSyncBroadcastReceiver instance, ConfigurationSyncManager configSyncManager) {
    instance.configSyncManager = configSyncManager;
  }
}
