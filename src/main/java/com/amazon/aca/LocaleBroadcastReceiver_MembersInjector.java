/*
 * Field injector for LocaleBroadcastReceiver: it holds one Provider and, when injectMembers runs,
 * assigns its current ConfigurationSyncManager to the receiver's configSyncManager field.
 */
package com.amazon.aca;

import com.amazon.aca.avt.configuration.ConfigurationSyncManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleBroadcastReceiver_MembersInjector implements MembersInjector<LocaleBroadcastReceiver>  {
  private final Provider<ConfigurationSyncManager> configSyncManagerProvider;

  public LocaleBroadcastReceiver_MembersInjector(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
    this.configSyncManagerProvider = configSyncManagerProvider;
  }

  public static MembersInjector<LocaleBroadcastReceiver> create(Provider<ConfigurationSyncManager> configSyncManagerProvider) {  
      return new LocaleBroadcastReceiver_MembersInjector(configSyncManagerProvider);
  }

  @Override
  public void injectMembers(LocaleBroadcastReceiver instance) {  
    // The provider is asked on every injection, so each receiver instance gets whatever object the
    // provider returns at that moment.
    injectConfigSyncManager(instance, configSyncManagerProvider.get());
  }

  public static void injectConfigSyncManager(LocaleBroadcastReceiver instance, ConfigurationSyncManager configSyncManager) {
    instance.configSyncManager = configSyncManager;
  }
}
